/*
 * Feeds a list view with claimable coupons, one row per CouponCenterDataBean. Each row is inflated
 * once from coupon_center_item, and its views are cached in a CouponCenterViewHolder kept as the
 * view's tag. Every getView call then rebinds the row from the bean at that position. Binding
 * turns the bean's strings into display text: the amount or discount, the spend threshold and the
 * validity range. It also picks the claim icon according to whether the coupon has already been
 * taken. Taps on that icon go to the OnCouponGetListener given through setListener.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.coupon.CouponCenterDataBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Description：领券中心适配器<br>
 */
public class CouponCenterAdapter extends BaseAdapter {
    /**
     * Used directly, not copied, by getCount, getItem and getView. It must be non-null, and a list
     * set later through setCouponList is read on the next of those calls.
     */
    private List<CouponCenterDataBean> couponList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Stays null until setListener is called, and the icon click handler calls it without a check.
     */
    private OnCouponGetListener listener;

    public void setCouponList(List<CouponCenterDataBean> couponList) {
        this.couponList = couponList;
    }

    public List<CouponCenterDataBean> getCouponList() {
        return couponList;
    }

    public CouponCenterAdapter(Context context, List<CouponCenterDataBean> couponList) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.couponList = couponList;
    }

    @Override
    public int getCount() {
        return couponList.size();
    }

    @Override
    public Object getItem(int i) {
        return couponList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the row slot, not the coupon.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CouponCenterViewHolder holder;
        // Only a new row inflates and looks up its views. A recycled row reuses the holder from
        // its tag, so anything bound below keeps its old value unless it is set again.
        if (view == null) {
            holder = new CouponCenterViewHolder();
            view = inflater.inflate(R.layout.coupon_center_item, null);
            holder.moneyText = (TextView) view.findViewById(R.id.tv_money);
            holder.exceedText = (TextView) view.findViewById(R.id.tv_coupon_exceed_can_used);
            holder.commodityText = (TextView) view.findViewById(R.id.tv_commodity);
            holder.dateText = (TextView) view.findViewById(R.id.tv_date);
            holder.getIcon = (ImageView) view.findViewById(R.id.iv_get);
            holder.background = (RelativeLayout) view.findViewById(R.id.rl_bg);

            holder.moneyLayout = (RelativeLayout) view.findViewById(R.id.rl_money);
            holder.middleLayout = (RelativeLayout) view.findViewById(R.id.rl_middle);
            holder.shopButton = (Button) view.findViewById(R.id.btn_shop);
            holder.renminbiText = (TextView) view.findViewById(R.id.tv_renminbi);

            view.setTag(holder);
            ButterKnife.bind(this, view);
        } else {
            holder = (CouponCenterViewHolder) view.getTag();
        }

        final CouponCenterDataBean bean = couponList.get(i);

        String rule = bean.getRule();
        // Rule "0" is a fixed amount off; a whole-number amount drops its decimals, e.g. "20.00"
        // shows "20". An amount with no "." is shown as it is.
        if ("0".equals(rule)) {
            String minus_amount = bean.getMinus_amount();
            if (minus_amount.contains(".")) {
                if (minus_amount.endsWith(".0") || minus_amount.endsWith(".00")) {
                    holder.moneyText.setText(minus_amount.substring(0, minus_amount.indexOf(".")));
                } else {
                    holder.moneyText.setText(minus_amount);
                }
            } else {
                holder.moneyText.setText(minus_amount);
            }
            holder.renminbiText.setVisibility(View.VISIBLE);
        }
        // Rule "1" is a fractional discount: the first two characters, the leading "0.", are
        // dropped and the remaining digits become a 折 figure. For example, "0.75" gives "7.5折",
        // "0.90" gives "9折", and "0.9" gives "9折".
        if ("1".equals(rule)) {
            String discount = bean.getDiscount();
            String sub = discount.substring(2, discount.length());
            if (sub.length() > 1) {
                if (sub.endsWith("0")) {
                    // Removes every zero in the digits, not only the trailing one.
                    sub = sub.replace("0", "");
                    holder.moneyText.setText(sub + "折");
                } else {
                    // Puts a dot after each digit and then cuts the final dot, so "75" becomes
                    // "7.5.", then "7.5".
                    StringBuffer buf = new StringBuffer();
                    for (int p = 0; p < sub.length(); ++p) {
                        buf.append(sub.charAt(p)).append(".");
                    }
                    holder.moneyText.setText(buf.toString().substring(0, buf.toString().length() - 1) + "折");
                }

            } else {
                holder.moneyText.setText(sub + "折");
            }
            // INVISIBLE keeps the currency mark's space in the layout, whereas GONE would remove
            // it.
            holder.renminbiText.setVisibility(View.INVISIBLE);
        }
        // Same trimming as the amount: "100.0" gives "满100可用"; a value with no "." is shown as
        // it is.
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

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        // Start and end times are epoch seconds held as strings, scaled by 1000 to milliseconds. A
        // non-numeric value makes Long.valueOf throw NumberFormatException.
        String start = sdf.format(new Date(Long.valueOf(bean.getStart_time()) * 1000));
        String end = sdf.format(new Date(Long.valueOf(bean.getEnd_time()) * 1000));
        holder.dateText.setText(start + "-" + end);

        // An is_coupon of "0" means the coupon can still be claimed. Any other value shows the
        // already-taken icon and disables it, and both branches reset the icon for recycled rows.
        if (bean.getIs_coupon().equals("0")) {
            holder.getIcon.setImageResource(R.mipmap.icon_coupon_get);
            holder.getIcon.setEnabled(true);
        } else {
            holder.getIcon.setImageResource(R.mipmap.icon_coupon_get_already);
            holder.getIcon.setEnabled(false);
        }

        final CouponCenterViewHolder holder1 = holder;
        // A new handler is attached on every bind, so a recycled row reports the current bean's id
        // rather than the one it first showed.
        holder.getIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.get(bean.getId(), holder1.getIcon);
            }
        });

        return view;
    }

    /**
     * Caches the row's looked-up views, so scrolling skips repeated findViewById calls.
     */
    static class CouponCenterViewHolder {
        TextView moneyText;
        TextView exceedText;
        TextView commodityText;
        TextView dateText;
        ImageView getIcon;
        RelativeLayout background;
        RelativeLayout moneyLayout;
        RelativeLayout middleLayout;
        Button shopButton;
        TextView renminbiText;
    }

    public void setListener(OnCouponGetListener listener) {
        this.listener = listener;
    }

    /**
     * get receives the claimed coupon's id together with that row's icon view.
     */
    public interface OnCouponGetListener {
        void get(String couponId, ImageView view);
    }

}
