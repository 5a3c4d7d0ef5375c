/*
 * Feeds a list view with a merchant's issued coupons, one row per CouponManagerListBean.DataBean,
 * inflated from coupon_provide_item. Row views are cached in a CouponProvideViewHolder kept as the
 * view tag. Each bind first rebuilds a four-entry operation grid, then fills name, amount,
 * range-and-threshold text, validity dates and remaining count from the bean. When the adapter's
 * status is "3", every row gets the expired look. A tap on a grid cell is routed by its position
 * to one of the OnCouponProvideListener callbacks, which receive either the coupon id or its share
 * fields.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.bean.coupon.CouponManagerListBean;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.widgets.GongGeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：提供优惠券适配器<br>
 */
public class CouponProvideAdapter extends BaseAdapter {
    private Context context;
    private List<CouponManagerListBean.DataBean> dataList;
    /**
     * Fixed at construction. Only "3" changes the rows, giving them the expired colours and
     * invalid mark.
     */
    private String status;
    private LayoutInflater inflater;
    private OnCouponProvideListener listener;

    public void setDataList(List<CouponManagerListBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    public List<CouponManagerListBean.DataBean> getDataList() {
        return dataList;
    }

    public CouponProvideAdapter(Context context, List<CouponManagerListBean.DataBean> dataList, String status) {
        super();
        this.context = context;
        this.dataList = dataList;
        this.status = status;
        // Created once here and reused for every row inflation.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CouponProvideViewHolder holder;
        // Views are looked up only for a new row. Recycled rows reuse the holder from the tag.
        if (null == view) {
            holder = new CouponProvideViewHolder();

            view = inflater.inflate(R.layout.coupon_provide_item, null);
            holder.renminbiText = (TextView) view.findViewById(R.id.tv_renminbi);
            holder.nameText = (TextView) view.findViewById(R.id.tv_coupon_name);
            holder.discountText = (TextView) view.findViewById(R.id.tv_discount_money);
            holder.ruleText = (TextView) view.findViewById(R.id.tv_coupon_rule);
            holder.timeText = (TextView) view.findViewById(R.id.tv_coupon_time);
            holder.leftNumText = (TextView) view.findViewById(R.id.tv_coupon_left_num);
            holder.leftText = (TextView) view.findViewById(R.id.tv_coupon_left);
            holder.invalidIcon = (ImageView) view.findViewById(R.id.iv_coupon_invalid);

            holder.operationView = (GongGeView) view.findViewById(R.id.ggv_iperation);

            holder.explainLayout = (RelativeLayout) view.findViewById(R.id.rl_coupon_explain);
            holder.moneyLayout = (RelativeLayout) view.findViewById(R.id.rl_money);
            holder.rightLayout = (RelativeLayout) view.findViewById(R.id.rl_right);

            view.setTag(holder);

            ButterKnife.bind(this, view);
        } else {
            holder = (CouponProvideViewHolder) view.getTag();
        }

        // Runs on every bind, so the grid's data is rebuilt even for recycled rows.
        setupOperationMenu(holder.operationView);

        final CouponManagerListBean.DataBean bean = dataList.get(i);

        String minus_amount = bean.getMinus_amount();
        String coupon_name = bean.getCoupon_name();
        String range_type = bean.getRange_type();
        String start_time = bean.getStart_time();
        String end_time = bean.getEnd_time();
        String has_num = bean.getHas_num();
        String coupon_amount = bean.getCoupon_amount();

        // Final locals captured by the click handler, so each row's grid reports its own coupon
        // rather than a recycled row's.
        final String id = bean.getId();
        final String shareUrl = bean.getShare_url();
        final String shareImg = bean.getShare_img();
        final String shareTitle = bean.getShare_title();
        final String shareDesc = bean.getShare_desc();

        holder.nameText.setText(coupon_name);
        holder.discountText.setText(minus_amount);
        // An unknown range type gives an empty prefix. For example, range "1" with amount "50"
        // reads "指定品类|满50可用", and an unknown range gives "|满50可用".
        holder.ruleText.setText(getRangeTypeText(range_type) + "|满" + coupon_amount + "可用");
        holder.timeText.setText(formatDate(start_time) + "-" + formatDate(end_time));
        holder.leftNumText.setText(has_num);

        // Status is the same for all rows, so recycled rows never need the normal colours
        // restored.
        if ("3".equals(status)) {
            holder.explainLayout.setBackgroundResource(R.mipmap.coupon_list_item_expire_bg);
            holder.moneyLayout.setBackgroundResource(R.mipmap.coupon_list_item_expire_left);
            holder.rightLayout.setBackgroundResource(R.mipmap.coupon_list_item_expire_right);

            holder.renminbiText.setTextColor(context.getResources().getColor(R.color.color_cccccc));

            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
            holder.discountText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
            holder.ruleText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.color_cccccc));

            holder.leftText.setTextColor(context.getResources().getColor(R.color.white));
            holder.leftNumText.setTextColor(context.getResources().getColor(R.color.white));
            holder.invalidIcon.setVisibility(View.VISIBLE);
        }

        // Cell positions follow the icon order in setupOperationMenu: delete, count, QR code, then
        // share. Other positions do nothing, and listener must be set before a tap.
        holder.operationView.setOnItemClickListener(new GongGeView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        listener.delete(id);
                        break;
                    case 1:
                        listener.count(id);
                        break;
                    case 2:
                        listener.qrCode(id);
                        break;
                    case 3:
                        listener.share(shareUrl,shareImg,shareTitle,shareDesc);
                        break;
                }
            }
        });

        return view;
    }

    /**
     * Builds one map per operation label, pairing the label with its icon, and hands the list to
     * the grid with the layout and view ids to bind them into.
     */
    private void setupOperationMenu(GongGeView menu) {
        String[] operationStr = context.getResources().getStringArray(R.array.coupon_manager_list_operation);
        // The icon order must match the order of the coupon_manager_list_operation string array.
        // That array must hold at most four entries, or getIcon[i] goes out of bounds.
        int[] getIcon = new int[]{R.mipmap.icon_coupon_delete,
                R.mipmap.icon_coupon_count,
                R.mipmap.icon_coupon_qrcode,
                R.mipmap.icon_coupon_share};

        // 添加图标-文本参数
        List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < operationStr.length; i++) {
            Map<String, Object> data = new HashMap<>();
            data.put("text", operationStr[i]);
            data.put("img", getIcon[i]);
            datas.add(data);
        }

        // 添加并且显示
        menu.setPadding(ScreenUtil.dip2px(BaseApplication.getInstance(), 16), 0, ScreenUtil.dip2px(BaseApplication.getInstance(), 16), 0);
        // The keys are matched to view ids by position: "text" fills item_mine_gv_tv, and "img"
        // fills item_mine_gv_img.
        menu.setData(datas,
                R.layout.item_mine_gv,
                new String[]{
                        "text", "img"},
                new int[]{
                        R.id.item_mine_gv_tv, R.id.item_mine_gv_img
                }
        );
    }

    /**
     * Maps range type "0", "1" or "2" to its label. Any other value, including null, yields an
     * empty string.
     */
    private String getRangeTypeText(String rangeType) {
        String result = "";
        if ("0".equals(rangeType)) {
            result = "全店通用";
        }
        if ("1".equals(rangeType)) {
            result = "指定品类";
        }
        if ("2".equals(rangeType)) {
            result = "指定商品";
        }
        return result;
    }

    /**
     * Treats the string as epoch seconds, scales it by 1000, and formats it as yyyy.MM.dd in the
     * default time zone. A non-numeric value makes Long.valueOf throw NumberFormatException.
     */
    private String formatDate(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return simpleDateFormat.format(new Date(Long.valueOf(time) * 1000));
    }

    /**
     * delete, count and qrCode receive the coupon id. share receives the bean's four share fields
     * unchanged.
     */
    public interface OnCouponProvideListener {
        void delete(String couponId);

        void count(String couponId);

        void qrCode(String couponId);

        void share(String shareUrl,String shareImg,String shareTitle,String shareDesc);
    }

    public void setListener(OnCouponProvideListener listener) {
        this.listener = listener;
    }

    /**
     * Views of one row, saved in the row's tag when it is first inflated.
     */
    class CouponProvideViewHolder {
        TextView renminbiText;
        TextView nameText;
        TextView discountText;
        TextView ruleText;
        TextView timeText;
        TextView leftNumText;
        TextView leftText;
        ImageView invalidIcon;
        GongGeView operationView;
        RelativeLayout explainLayout;
        RelativeLayout moneyLayout;
        RelativeLayout rightLayout;
    }

}
