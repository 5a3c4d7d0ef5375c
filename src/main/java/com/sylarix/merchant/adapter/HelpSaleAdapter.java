/*
 * Feeds a RecyclerView of goods rows for self-sale and help-sale items, each showing image, name,
 * sales, price, brokerage rate and an expandable spec list. onBindViewHolder fills the row, then
 * bindSpecList picks the type label, rate and wholesale column from the brokerage scale and builds
 * a nested HelpSaleSpecAdapter for the specs. Taps on the spec text or arrow go to toggleSpec,
 * which flips the bean's isSpecShow flag and the spec panel. Preview and edit open screens
 * directly, while help-sale and share are handed to the HelpSaleListener set by the owner.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.bean.seller.goodsmanager.HelpSaleBean;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.controller.seller.SellerPublishGoodsTwoActivity;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.MyListView;

import java.util.List;

/**
 * 代销管理列表适配器
 */

public class HelpSaleAdapter extends RecyclerView.Adapter<HelpSaleAdapter.Holder> {

    /**
     * Context used to inflate rows, read string resources and start the preview and edit screens.
     */
    private Context context;
    /**
     * Rows to show. A null list is treated as empty by getItemCount.
     */
    private List<HelpSaleBean.DataBean> dataList;
    /**
     * Receives help-sale and share taps. It is called without a null check, so it must be set
     * before those buttons are used.
     */
    private HelpSaleListener listener;

    public HelpSaleAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Only swaps the reference. The caller must notify the adapter afterwards for the list to
     * redraw.
     */
    public void setDataList(List<HelpSaleBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    public void setListener(HelpSaleListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_help_sale, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The bean is final so the click listeners below can capture it, and they act on the bean
        // bound at this position.
        final HelpSaleBean.DataBean bean = dataList.get(position);
        //开始时隐藏规格列表
        bean.setIsSpecShow("0");

        LoadImage.load(holder.iv_goods_img, bean.getGoods_img(),
                R.mipmap.ic_placeholder_square);
        holder.tv_goods_name.setText(bean.getGoods_name() + "");
        holder.tv_goods_sale.setText(String.format(
                context.getString(R.string.goods_sale_num), bean.getGoods_sale()));
        holder.tv_goods_price.setText(String.format(
                context.getString(R.string.goods_price_min), bean.getGoods_price()));

        bindSpecList(holder, bean);

        //点击切换显示隐藏规格
        holder.tv_goods_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSpec(holder, bean);
            }
        });
        holder.iv_goods_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSpec(holder, bean);
            }
        });

        //商品预览
        holder.tv_goods_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsInfoActivity.naviToGoodsInfo(context, bean.getGoods_id() + "", 1, false);
            }
        });

        //商品编辑
        holder.tv_goods_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String commonId = bean.getGoods_commonid() + "";
                openPublishGoods(commonId, bean.getBrokerage_scale());
            }
        });

        //设置代销
        holder.tv_goods_help_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a class_allow value of "1" passes the common id to the listener; any other
                // value shows the cant_be_distributed message as a toast. A null class_allow
                // throws here.
                if (bean.getClass_allow().equals("1")) {
                    listener.setHelpSale(bean.getGoods_commonid());
                } else {
                    Toaster.show(BaseApplication.getInstance(), context.getString(R.string.cant_be_distributed));
                }
            }
        });

        //获取商品分享连接
        holder.tv_goods_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands url, image and name to the listener unchanged, since the adapter itself
                // does no sharing.
                listener.share(bean.getGoods_url(), bean.getGoods_img(), bean.getGoods_name());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_goods_img)
        ImageView iv_goods_img;
        @BindView(R.id.tv_goods_type)
        TextView tv_goods_type;
        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;
        @BindView(R.id.tv_goods_spec)
        TextView tv_goods_spec;
        @BindView(R.id.iv_goods_arrow)
        ImageView iv_goods_arrow;
        @BindView(R.id.tv_goods_sale)
        TextView tv_goods_sale;
        @BindView(R.id.tv_goods_preview)
        TextView tv_goods_preview;
        @BindView(R.id.tv_goods_edit)
        TextView tv_goods_edit;
        @BindView(R.id.tv_goods_help_sale)
        TextView tv_goods_help_sale;
        @BindView(R.id.tv_goods_share)
        TextView tv_goods_share;
        @BindView(R.id.tv_rate)
        TextView tv_rate;
        @BindView(R.id.lv_spec)
        MyListView lv_spec;
        @BindView(R.id.rl_spec)
        RelativeLayout rl_spec;
        @BindView(R.id.tv_goods_price)
        TextView tv_goods_price;
        @BindView(R.id.tv_wholesale_price)
        TextView tv_wholesale_price;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * @param holder
     * @param bean   绑定规格列表
     */
    private void bindSpecList(Holder holder, HelpSaleBean.DataBean bean) {
        // type ends as 1 when a brokerage scale is present and 0 otherwise. It is handed to the
        // spec adapter as its mode, which shows or hides the per-spec wholesale price.
        int type = 1;//默认商品类型1 为有批发价
        // spec_count must be a numeric string, because parseInt throws on null or non-digits. Zero
        // shows the no-spec text and hides the arrow while keeping its space, since INVISIBLE is
        // used.
        int specCount = Integer.parseInt(bean.getSpec_count());
        if (specCount != 0) {
            holder.iv_goods_arrow.setVisibility(View.VISIBLE);
            holder.tv_goods_spec.setText(String.format(
                    context.getString(R.string.goods_spec_num), specCount));
        } else {
            holder.iv_goods_arrow.setVisibility(View.INVISIBLE);
            holder.tv_goods_spec.setText(context.getString(R.string.error_no_spec));
        }

        //规格
        List<HelpSaleBean.DataBean.SpecBean> spec = bean.getSpec();

        // Type label, rate and wholesale price follow the brokerage scale on every bind; the spec
        // list is cleared when this item has no specs.
        //返佣比例
        if (!StringUtil.isEmpty(bean.getBrokerage_scale())) {
            //有返佣比例即自销+代销商品
            holder.tv_goods_type.setText(context.getString(R.string.goods_self_sale_and_help_sale));
            holder.tv_wholesale_price.setVisibility(View.VISIBLE);
            //显示返佣比例
            holder.tv_rate.setVisibility(View.VISIBLE);
            // The scale is a fraction turned into a whole percent. round(scale*10000) gives
            // hundredths of a percent, and the long division by 100 drops the remainder, so
            // "0.1234" gives 1234/100 = 12 and "0.125" gives 1250/100 = 12. The number is wrapped
            // in a colored font tag that Html.fromHtml renders.
            String rateText = context.getString(R.string.help_sale_rate) + "<font color=\"#F8952B\">"
                    + (int) (Math.round(Double.parseDouble(bean.getBrokerage_scale()) * 10000) / 100) + "%</font>";
            holder.tv_rate.setText(Html.fromHtml(rateText));
        } else {
            //无返佣比例即自销商品
            holder.tv_goods_type.setText(context.getString(R.string.goods_self_sale));
            //隐藏返佣比例
            holder.tv_rate.setVisibility(View.GONE);
            holder.tv_wholesale_price.setVisibility(View.GONE);
            type = 0;
        }

        // A fresh spec adapter is built on every bind from this bean's specs and mode. A null or
        // empty list removes the adapter, so a recycled row shows no old specs.
        if (spec != null && spec.size() > 0) {
            HelpSaleSpecAdapter adapter = new HelpSaleSpecAdapter(context);
            adapter.setSpecs(spec);
            adapter.setMode(type);
            adapter.notifyDataSetChanged();
            holder.lv_spec.setAdapter(adapter);
        } else {
            holder.lv_spec.setAdapter(null);
        }
    }

    /**
     * 切换显示/隐藏规格列表
     *
     * @param holder
     * @param bean
     */
    private void toggleSpec(Holder holder, HelpSaleBean.DataBean bean) {
        // Compares the raw spec_count string, so only the exact text "0" blocks toggling.
        String spec_num = bean.getSpec_count();
        //当且仅当有规格的时候才允许显示隐藏列表
        if (!spec_num.equals("0")) {
            // isSpecShow cycles between "0" and "1". "0" shows the panel with the down arrow and
            // records "1"; "1" hides it with the up arrow and records "0". Any other value leaves
            // the row unchanged.
            if (bean.getIsSpecShow().equals("0")) {
                holder.rl_spec.setVisibility(View.VISIBLE);
                holder.iv_goods_arrow.setImageResource(R.mipmap.icon_down_boult);
                bean.setIsSpecShow("1");
            } else if (bean.getIsSpecShow().equals("1")) {
                holder.rl_spec.setVisibility(View.GONE);
                holder.iv_goods_arrow.setImageResource(R.mipmap.icon_up_boult);
                bean.setIsSpecShow("0");
            }
        }
    }

    /**
     * Implemented by the owner to act on help-sale and share taps, which the adapter only
     * forwards.
     */
    public interface HelpSaleListener {

        /**
         * 设置代销
         *
         * @param commonId
         */
        void setHelpSale(String commonId);

        /**
         * 分享商品
         *
         * @param url
         * @param img
         * @param name
         */
        void share(String url, String img, String name);
    }

    /**
     * Opens the goods edit screen for a common id. The help-sale price flag is added only when
     * brokerageScale is non-empty, matching the self-sale plus help-sale label set in
     * bindSpecList.
     */
    public void openPublishGoods(String commonId, String brokerageScale) {
        Intent intent = new Intent(context, SellerPublishGoodsTwoActivity.class);
        intent.putExtra("goods_commonid", commonId);
        if (!StringUtil.isEmpty(brokerageScale)) {
            //有返佣比例即自销+代销商品
            intent.putExtra("isShowHelpSalePrice", true);
        }
        context.startActivity(intent);
    }
}
