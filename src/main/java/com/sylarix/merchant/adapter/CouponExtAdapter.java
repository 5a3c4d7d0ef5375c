/*
 * Turns a list of coupon entries into rows for an Android list, and reuses each row's child views
 * through a holder stored as the view's tag. getView reads one entry and formats its spend
 * threshold, face value or discount, name and validity dates. It then shows either an action
 * button or a savings label. Tapping the button passes the entry's id to the ExtCouponUseListener
 * registered through setOnUseListener, so that listener must be set before any row is tapped.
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
import com.sylarix.merchant.bean.coupon.CouponExtBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponExtAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor keeps this reference as given. getCount and getView read it directly, so it
     * must be non-null, and changes show only after the owning list is told to redraw.
     */
    private List<CouponExtBean.DataBean.ListBean> data;
    /**
     * Stays null until setOnUseListener is called. The button's click handler reads it at tap
     * time, not at bind time.
     */
    private ExtCouponUseListener listener;

    public CouponExtAdapter(Context context, List<CouponExtBean.DataBean.ListBean> data) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the coupon when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ExtCouponItemHolder holder;
        // A null convertView means no recycled row is available. The layout is then inflated once
        // and its children are cached in a holder, and later binds of that row reuse the holder
        // without looking the views up again.
        if (convertView == null) {
            holder = new ExtCouponItemHolder();
            convertView = inflater.inflate(R.layout.coupon_manager_item_ext, null);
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
            holder = (ExtCouponItemHolder) convertView.getTag();
        }

        final CouponExtBean.DataBean.ListBean bean = data.get(position);
        String coupon_amount = bean.getCoupon_amount();// 超过多少可以用
        // Amounts ending in ".0" or ".00" drop the decimals. "50.0" shows as "满50可用".
        if (coupon_amount.contains(".")) {
            if (coupon_amount.endsWith(".0") || coupon_amount.endsWith(".00")) {
                holder.tvExceedCanUsed.setText("满" + coupon_amount.substring(0, coupon_amount.indexOf(".")) + "可用");
            } else {
                holder.tvExceedCanUsed.setText("满" + coupon_amount + "可用");
            }
        } else {
            holder.tvExceedCanUsed.setText("满" + coupon_amount + "可用");
        }
        // Rule "0" is a fixed amount off. "10.00" shows "10" with the currency label visible,
        // "9.5" shows unchanged, and an amount without a dot also shows unchanged because neither
        // suffix matches.
        String rule = bean.getRule();
        if ("0".equals(rule)) { // 金额
            String minus_amount = bean.getMinus_amount();
            if (minus_amount.endsWith(".0") || minus_amount.endsWith(".00")) {
                holder.tvMoney.setText(minus_amount.substring(0, minus_amount.indexOf(".")));
            } else {
                holder.tvMoney.setText(minus_amount);
            }
            holder.tvRenminbi.setVisibility(View.VISIBLE);
        }
        if ("1".equals(rule)) { //折扣
            // The first two characters are cut off, so a value like "0.85" becomes "85" before
            // formatting.
            String discount = bean.getDiscount().substring(2);
            if (discount.length() > 1) {
                // Two or more digits ending in zero have every zero removed, so "80" shows as
                // "8折".
                if (discount.endsWith("0")) {
                    String str1 = discount.replace("0", "");// 用空去替换0
                    holder.tvMoney.setText(str1 + "折");// 折扣
                } else {
                    // Otherwise a dot is appended after each digit and the last dot is trimmed:
                    // "85" builds "8.5." and shows as "8.5折".
                    StringBuffer strBuffer1 = new StringBuffer();
                    for (int j = 0; j < discount.length(); j++) {
                        char discount_item = discount.charAt(j);
                        strBuffer1.append(discount_item).append(".");
                    }
                    holder.tvMoney.setText(strBuffer1.toString().substring(0, strBuffer1.toString().length() - 1) + "折");// 折扣

                }
            } else {
                // A single digit after the cut, as from "0.8", shows as "8折" with no dot added.
                holder.tvMoney.setText(discount + "折");// 折扣
            }
            // INVISIBLE hides the currency label but keeps its space, so the discount text keeps
            // the same position as an amount would.
            holder.tvRenminbi.setVisibility(View.INVISIBLE);
        }
        holder.tvCommodity.setText(bean.getCoupon_name());
        SimpleDateFormat s = new SimpleDateFormat("yyyy.MM.dd");
        // Start and end times are Unix seconds, multiplied by 1000 for Date's milliseconds and
        // formatted in the device's default time zone. A non-numeric value makes Long.valueOf
        // throw NumberFormatException.
        String start = s.format(new Date(Long.valueOf(bean.getStart_time()) * 1000));
        String end = s.format(new Date(Long.valueOf(bean.getEnd_time()) * 1000));
        holder.tvDate.setText(start + "-" + end);
        holder.tvDiscountMoney.setText("可优惠" + bean.getDisCountCost() + "元");
        // Each branch sets both views because a recycled row keeps whatever visibility its
        // previous entry left behind.
        if (bean.isHasDiscount()) {
            holder.btnGet.setVisibility(View.GONE);
            holder.tvDiscountMoney.setVisibility(View.VISIBLE);
        } else {
            holder.btnGet.setVisibility(View.VISIBLE);
            holder.tvDiscountMoney.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so a recycled button reports the id of the entry
        // it shows now and not the one it was first built for.
        holder.btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.use(bean.getId());
            }
        });

        return convertView;
    }

    /**
     * Holds the row's child views so that findViewById runs only when a row is first inflated.
     */
    static class ExtCouponItemHolder {
        TextView tvRenminbi, tvMoney, tvExceedCanUsed, tvCommodity, tvDate, tvCount, tvDiscountMoney;
        Button btnGet;
        RelativeLayout rlMoney, rlMiddle, rlBg;
    }


    /**
     * Receives the id of the coupon whose button was tapped.
     */
    public interface ExtCouponUseListener {

        void use(String id);

    }

    public void setOnUseListener(ExtCouponUseListener listener) {
        this.listener = listener;
    }
}
