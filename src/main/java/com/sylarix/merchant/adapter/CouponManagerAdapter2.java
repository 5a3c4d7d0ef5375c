/*
 * Binds coupon entries to rows of a coupon management list, and caches each row's child views in a
 * holder kept as the view's tag. getView formats one entry's spend threshold, face value or
 * discount, name, validity dates and received count. It then shows either an action button or a
 * savings label. The expired flag, fixed at construction, turns every row grey with a disabled
 * button. A tap passes the entry's id to the CouponUseListener registered through
 * setOnUseListener.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.coupon.CouponManagerBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponManagerAdapter2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CouponManagerBean.DataBean> data;
    /**
     * Set only by the constructor, so every row of one adapter takes the same styling branch.
     * Current and expired coupons therefore need separate adapter instances.
     */
    private boolean expired = false;
    private CouponUseListener listener;

    /**
     * Swaps only the list reference. The caller must call notifyDataSetChanged for the list to
     * show the new entries.
     */
    public void setData(List<CouponManagerBean.DataBean> data) {
        this.data = data;
    }

    /**
     * Returns the same list the adapter reads, so edits made through it change the rows at the
     * next redraw.
     */
    public List<CouponManagerBean.DataBean> getData() {
        return data;
    }

    public CouponManagerAdapter2(Context context, List<CouponManagerBean.DataBean> data, boolean expired) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
        this.expired = expired;
    }


    @Override
    public int getCount() {
        // Calls size() directly, so data must be non-null by the time the list asks for its count.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to particular coupons.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CouponItemHolder holder;
        // When there is no recycled row, the layout is inflated once and its child views are
        // cached in a holder set as the tag. Recycled rows get their holder back from getTag.
        if (convertView == null) {
            holder = new CouponItemHolder();
            convertView = inflater.inflate(R.layout.coupon_manager_item_new, null);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);// 面值
            holder.tvExceedCanUsed = (TextView) convertView.findViewById(R.id.tv_coupon_exceed_can_used);// 多少金额可用
            holder.tvCommodity = (TextView) convertView.findViewById(R.id.tv_commodity);// 商品名字
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);// 时间
            holder.btnGet = (Button) convertView.findViewById(R.id.btn_get);// 操作
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);// 多少商品指定使用
            holder.rlBg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);// 背景
            holder.rlMoney = (RelativeLayout) convertView.findViewById(R.id.rl_money);// 左侧面值背景
            holder.rlMiddle = (RelativeLayout) convertView.findViewById(R.id.rl_middle);// 中间部分背景
            holder.tvDiscountMoney = (TextView) convertView.findViewById(R.id.tv_discount_money);
            holder.tvRenminbi = (TextView) convertView.findViewById(R.id.tv_renminbi);
            convertView.setTag(holder);
            ButterKnife.bind(this, convertView);
        } else {
            holder = (CouponItemHolder) convertView.getTag();
        }

        // Only the expired case sets these resources. When the flag is false, rows keep the
        // layout's own backgrounds and colours, and recycling cannot mix the two styles because
        // the flag never changes.
        if (expired) {
            holder.rlBg.setBackgroundResource(R.mipmap.coupon_manager_item_expried_bg);
            holder.rlMoney.setBackgroundResource(R.mipmap.coupon_lfet_expried);
            holder.rlMiddle.setBackgroundResource(R.mipmap.coupon_middle_expried);
            holder.btnGet.setBackgroundResource(R.mipmap.coupon_expried_btn);
            holder.btnGet.setText(context.getResources().getText(R.string.coupon_expired_total));
            holder.btnGet.setTextColor(context.getResources().getColor(R.color.color_d2d3d5));
            holder.tvCommodity.setTextColor(context.getResources().getColor(R.color.color_d2d3d5));
            holder.tvDate.setTextColor(context.getResources().getColor(R.color.color_d2d3d5));
            // Disabling the button keeps taps from reaching the click listener that is attached
            // further down.
            holder.btnGet.setEnabled(false);
            holder.btnGet.setClickable(false);
        }

        final CouponManagerBean.DataBean bean = data.get(position);
        String coupon_amount = bean.getCoupon_amount();// 超过多少可以用
        // Whole amounts with a dot lose their zero decimals, so "100.00" becomes "满100可用" while
        // "99.50" and "100" stay as they are.
        if (coupon_amount.contains(".")) {
            if (coupon_amount.endsWith(".0") || coupon_amount.endsWith(".00")) {
                holder.tvExceedCanUsed.setText("满" + coupon_amount.substring(0, coupon_amount.indexOf(".")) + "可用");
            } else {
                holder.tvExceedCanUsed.setText("满" + coupon_amount + "可用");
            }
        } else {
            holder.tvExceedCanUsed.setText("满" + coupon_amount + "可用");
        }
        String rule = bean.getRule();
        // Rule "0" is a fixed amount off. "100.0" shows "100" with the currency label visible, and
        // an amount with no dot shows unchanged because neither suffix matches.
        if ("0".equals(rule)) { // 金额
            String minus_amount = bean.getMinus_amount();
            if (minus_amount.endsWith(".0") || minus_amount.endsWith(".00")) {
                holder.tvMoney.setText(minus_amount.substring(0, minus_amount.indexOf(".")));
            } else {
                holder.tvMoney.setText(minus_amount);
            }
            holder.tvRenminbi.setVisibility(View.VISIBLE);
        }
        // Rule "1" is a discount. The first two characters are cut off, so "0.85" becomes "85" and
        // is shown as "8.5折", with a dot between each digit. "0.80" becomes "80"; its zeros are
        // removed and it shows "8折". A single digit after the cut, such as "0.8", shows "8折".
        if ("1".equals(rule)) { //折扣
            String discount = bean.getDiscount().substring(2);
            if (discount.length() > 1) {
                if (discount.endsWith("0")) {
                    String str1 = discount.replace("0", "");// 用空去替换0
                    holder.tvMoney.setText(str1 + "折");// 折扣
                } else {
                    StringBuffer strBuffer1 = new StringBuffer();
                    for (int j = 0; j < discount.length(); j++) {
                        char discount_item = discount.charAt(j);
                        strBuffer1.append(discount_item).append(".");
                    }
                    holder.tvMoney.setText(strBuffer1.toString().substring(0, strBuffer1.toString().length() - 1) + "折");// 折扣

                }
            } else {
                holder.tvMoney.setText(discount + "折");// 折扣
            }
            // INVISIBLE hides the currency label for discounts but keeps its space, so the value
            // text stays where it sits for amounts.
            holder.tvRenminbi.setVisibility(View.INVISIBLE);
        }
        holder.tvCommodity.setText(bean.getCoupon_name());
        SimpleDateFormat s = new SimpleDateFormat("yyyy.MM.dd");
        // The times are Unix seconds, multiplied by 1000 for Date's milliseconds and formatted in
        // the default time zone. A non-numeric value makes Long.valueOf throw
        // NumberFormatException.
        String start = s.format(new Date(Long.valueOf(bean.getStart_time()) * 1000));
        String end = s.format(new Date(Long.valueOf(bean.getEnd_time()) * 1000));
        holder.tvDate.setText(start + "-" + end);
        // Shows the entry's received count in the row.
        holder.tvCount.setText(bean.getReceive_num());

        holder.tvDiscountMoney.setText("可优惠" + bean.getDisCountCost() + "元");
        // Both views are set in each branch because a recycled row would otherwise keep the
        // previous entry's choice of button or savings label.
        if (bean.isHasDiscount()) {
            holder.btnGet.setVisibility(View.GONE);
            holder.tvDiscountMoney.setVisibility(View.VISIBLE);
        } else {
            holder.btnGet.setVisibility(View.VISIBLE);
            holder.tvDiscountMoney.setVisibility(View.GONE);
        }
        // The listener is re-attached on each bind, so a recycled button reports the id of the
        // coupon it currently shows. The listener field must be set before the first tap.
        holder.btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.use(bean.getId());
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so they are looked up only once per inflated row.
     */
    static class CouponItemHolder {
        TextView tvRenminbi, tvMoney, tvExceedCanUsed, tvCommodity, tvDate, tvCount, tvDiscountMoney;
        Button btnGet;
        RelativeLayout rlMoney, rlMiddle, rlBg;
    }

    /**
     * Receives the id of the coupon whose button was tapped.
     */
    public interface CouponUseListener {

        void use(String id);

    }

    public void setOnUseListener(CouponUseListener listener) {
        this.listener = listener;
    }
}
