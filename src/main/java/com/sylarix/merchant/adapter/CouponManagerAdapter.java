/*
 * Feeds a list view with a merchant's coupons for one status tab, one row per
 * CouponManagerBean.DataBean. Rows are inflated from coupon_manager_item and cached through a
 * CouponManagerViewHolder stored as the view tag. The status string given at construction never
 * changes for this adapter. It decides, for every row, which buttons show, whether the row is
 * greyed out, and which of three counts fills the count text. Per-coupon binding then formats the
 * amount or discount, threshold and validity dates. A final pass by range type and rule adjusts
 * the money text's size and content. Taps on the row's button are sent to the
 * OnCouponManagerListener's shop method.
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

/**
 * Description：优惠券管理列表的适配器<br>
 */
public class CouponManagerAdapter extends BaseAdapter {
    private Context context;
    private List<CouponManagerBean.DataBean> dataList;
    private LayoutInflater inflater;
    private OnCouponManagerListener listener;
    /**
     * "0", "1" or "2". It is set only in the constructor, so the status styling below is identical
     * on every row.
     */
    private String status;

    public List<CouponManagerBean.DataBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<CouponManagerBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * The inflater is not created here; getView creates it when it first builds a row.
     */
    public CouponManagerAdapter(Context context, List<CouponManagerBean.DataBean> dataList, String status) {
        super();
        this.context = context;
        this.dataList = dataList;
        this.status = status;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponManagerViewHolder holder;
        // A new row inflates and looks up its views once. A recycled row takes its cached holder
        // from the tag.
        if (convertView == null) {
            holder = new CouponManagerViewHolder();

            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.coupon_manager_item, null);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
            holder.exceedText = (TextView) convertView.findViewById(R.id.tv_coupon_exceed_can_used);
            holder.commodityText = (TextView) convertView.findViewById(R.id.tv_commodity);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.getButton = (Button) convertView.findViewById(R.id.btn_get);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_bg);

            holder.moneyLayout = (RelativeLayout) convertView.findViewById(R.id.rl_money);
            holder.middleLayout = (RelativeLayout) convertView.findViewById(R.id.rl_middle);
            holder.shopButton = (Button) convertView.findViewById(R.id.btn_shop);
            holder.renminbiText = (TextView) convertView.findViewById(R.id.tv_renminbi);

            convertView.setTag(holder);

            ButterKnife.bind(this, convertView);
        } else {
            holder = (CouponManagerViewHolder) convertView.getTag();
        }

        // Status "1" swaps the button for the shop button. Because status is fixed, recycled rows
        // never need the swap undone.
        if ("1".equals(status)) {
            holder.getButton.setVisibility(View.GONE);
            holder.shopButton.setVisibility(View.VISIBLE);
        }

        // Status "2" greys the row and turns the button into a disabled expired label. It uses the
        // d2d3d5 colour for the button, name and date text.
        if ("2".equals(status)) {
            holder.background.setBackgroundResource(R.mipmap.coupon_manager_item_expried_bg);

            holder.moneyLayout.setBackgroundResource(R.mipmap.coupon_lfet_expried);
            holder.middleLayout.setBackgroundResource(R.mipmap.coupon_middle_expried);
            holder.getButton.setBackgroundResource(R.mipmap.coupon_expried_btn);
            holder.getButton.setText(context.getResources().getText(R.string.coupon_expired_total));
            holder.getButton.setTextColor(context.getResources().getColor(R.color.color_d2d3d5));
            holder.commodityText.setTextColor(context.getResources().getColor(R.color.color_d2d3d5));
            holder.dateText.setTextColor(context.getResources().getColor(R.color.color_d2d3d5));
            holder.getButton.setEnabled(false);
            holder.getButton.setClickable(false);
        }

        final CouponManagerBean.DataBean bean = dataList.get(position);

        String rule = bean.getRule();
        // Rule "0" is a fixed amount off. "15.00" shows "15", while "15.50" is shown as it is. A
        // value ending in ".0" or ".00" always contains ".", so the indexOf cut is well defined.
        if ("0".equals(rule)) {
            String minus_amount = bean.getMinus_amount();
            if (!(minus_amount.endsWith(".0") || minus_amount.endsWith(".00"))) {
                holder.moneyText.setText(minus_amount);
            } else {
                holder.moneyText.setText(minus_amount.substring(0, minus_amount.indexOf(".")));
            }
            holder.renminbiText.setVisibility(View.VISIBLE);
        }
        if ("1".equals(rule)) {
            String discount = bean.getDiscount();
            // "0.80" shows "8折", "0.85" shows "8.5折", "0.8" shows "8折".
            String sub = discount.substring(2, discount.length());
            if (sub.length() > 1) {
                if (sub.endsWith("0")) {
                    sub = sub.replace("0", "");
                    holder.moneyText.setText(sub + "折");
                } else {
                    StringBuffer buf = new StringBuffer();
                    for (int p = 0; p < sub.length(); ++p) {
                        buf.append(sub.charAt(p)).append(".");
                    }
                    holder.moneyText.setText(buf.toString().substring(0, buf.toString().length() - 1) + "折");
                }

            } else {
                holder.moneyText.setText(sub + "折");
            }
            holder.renminbiText.setVisibility(View.INVISIBLE);
        }
        // The spend threshold gets the same trimming, so "30.00" becomes "满30可用".
        String coupon_amount = bean.getCoupon_amount();
        if (coupon_amount.contains(".")) {
            if (coupon_amount.endsWith(".0") || coupon_amount.endsWith(".00")) {
                holder.exceedText.setText("满" + coupon_amount.substring(0, coupon_amount.indexOf(".")) + "可用");
            } else {
                holder.exceedText.setText("满" + coupon_amount + "可用");
            }
        } else {
            holder.exceedText.setText("满" + coupon_amount + "可用");
        }

        holder.commodityText.setText(bean.getCoupon_name());

        // Times are epoch seconds as strings, multiplied by 1000 for Date. A non-numeric value
        // makes Long.valueOf throw.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        String start = sdf.format(new Date(Long.valueOf(bean.getStart_time()) * 1000));
        String end = sdf.format(new Date(Long.valueOf(bean.getEnd_time()) * 1000));
        holder.dateText.setText(start + "-" + end);

        // The count depends on the tab: the unused number for "0", the used number for "1", and
        // the expired number for "2".
        if ("0".equals(status)) {
            holder.countText.setText(bean.getNouse_num() + "");
        }
        if ("1".equals(status)) {
            holder.countText.setText(bean.getHas_used() + "");
        }
        if ("2".equals(status)) {
            holder.countText.setText(bean.getExpired_num() + "");
        }

        // A new handler on every bind sends the current row's coupon id. On status "2" rows the
        // button is disabled, so it does not fire.
        holder.getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.shop(bean.getId());
            }
        });

        // This runs last, so it overrides the renminbi visibility set above. For range type "3"
        // the coupon name is hidden. Rule "2" replaces the money text with 免单券 at a smaller size.
        if ("3".equals(bean.getRange_type())) {
            holder.commodityText.setVisibility(View.GONE);
            if ("2".equals(rule)) {
                holder.renminbiText.setVisibility(View.INVISIBLE);
                holder.moneyText.setText("免单券");
                // setTextSize takes sp. Every branch sets the size, so a recycled row that once
                // showed the size-20 free-order text goes back to 40.
                holder.moneyText.setTextSize(20);
            } else if ("1".equals(rule)) {
                holder.renminbiText.setVisibility(View.INVISIBLE);
                holder.moneyText.setTextSize(40);
            } else {
                holder.renminbiText.setVisibility(View.VISIBLE);
                holder.moneyText.setTextSize(40);
            }

        } else {
            holder.commodityText.setVisibility(View.VISIBLE);
            if ("1".equals(rule)) {
                holder.renminbiText.setVisibility(View.INVISIBLE);
            } else {
                holder.renminbiText.setVisibility(View.VISIBLE);
            }
            holder.moneyText.setTextSize(40);
        }

        return convertView;
    }

    /**
     * Cached row views, stored in the row's tag when it is first inflated.
     */
    static class CouponManagerViewHolder {
        TextView moneyText;
        TextView exceedText;
        TextView commodityText;
        TextView dateText;
        Button getButton;
        TextView countText;
        RelativeLayout background;

        RelativeLayout moneyLayout;
        RelativeLayout middleLayout;
        Button shopButton;
        TextView renminbiText;
    }

    public void setListener(OnCouponManagerListener listener) {
        this.listener = listener;
    }

    /**
     * getView calls only shop, from the row's button.
     */
    public interface OnCouponManagerListener {
        void delete(String couponId);

        void shop(String couponId);
    }

}
