/*
 * Fills a RecyclerView with the seller's own goods, one item_my_goods row per
 * ShopSaleBean.DataBean record. onBindViewHolder hands each row to bindGoods, which writes the
 * text fields and calls bindSpec for the spec count, sale rate line and nested spec list.
 * bindGoods then picks which action buttons show from the record's state. Whether the spec panel
 * is open is kept on the record itself through isSpecShow: every bind resets it to closed, and the
 * spec label's click listener flips it.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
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
import com.sylarix.merchant.bean.seller.goodsmanager.ShopSaleBean;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.utils.DateUtil;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.widgets.MyListView;

import java.util.List;

public class ShopSaleAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference, so the caller's later changes appear once the caller notifies the
     * adapter. A null list counts as empty.
     */
    private List<ShopSaleBean.DataBean> dataList;

    public ShopSaleAdapter(Context context, List<ShopSaleBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row comes from createHolder, so the cast to Holder holds for any view type.
        bindGoods((Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the parent and
        // leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_goods, parent, false);
        return new Holder(view);
    }

    public void bindGoods(final Holder holder, int position) {
        final ShopSaleBean.DataBean bean = dataList.get(position);
        // Resets the panel flag to closed on each bind, so the first tap on the spec label after a
        // bind always takes the open branch.
        bean.setIsSpecShow("0");
        LoadImage.load(holder.iv_goods_img, bean.getGoods_img(), R.mipmap.ic_placeholder_square);
        // The empty-string prefix turns a null name into the text null instead of failing.
        holder.tv_goods_name.setText("" + bean.getGoods_name());
        String date = DateUtil.formatDateLong(bean.getAdd_time(), "yyyy/MM/dd");
        holder.tv_goods_time.setText(date + context.getString(R.string.goods_add));
        holder.tv_goods_sale.setText(String.format(context.getString(R.string.goods_sale_num), bean.getGoods_sale()));
        holder.tv_goods_price.setText(String.format(context.getString(R.string.goods_price_min), bean.getGoods_price()));
        holder.tv_goods_type.setText(context.getString(R.string.goods_self_sale));
        holder.iv_goods_arrow.setVisibility(View.VISIBLE);
        holder.tv_goods_spec.setVisibility(View.VISIBLE);
        holder.tv_goods_earn_max.setVisibility(View.GONE);
        // Runs after the arrow is made visible above, so records with no specs end up with the
        // arrow hidden.
        bindSpec(holder, bean);

        String state = bean.getState();
        // state must be non-null here. For values other than 1 and 2, the overlay and the buttons
        // stay as the recycled holder last had them.
        if (state.equals("2")) { //已下架
            holder.tv_goods_type.setBackground(null);
            holder.tv_goods_sold_out_bg.setVisibility(View.VISIBLE);
            // Arguments run preview, edit, help_sale, earnings, details, sold_out, sold_in, share.
            // Here preview, edit, sold_in and share show, while help_sale and sold_out are hidden;
            // in the branch below only sold_in is hidden.
            setButtonsVisible(holder, true, true, false, false, false, false, true, true);
        } else if (state.equals("1")) { //销售中
            holder.tv_goods_sold_out_bg.setVisibility(View.GONE);
            setButtonsVisible(holder, true, true, true, false, false, true, false, true);
        }

        holder.tv_goods_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the record has no specs. Otherwise each tap swaps rl_spec
                // between visible and gone, swaps the arrow icon and stores the new state on the
                // record.
                if (bean.getSpec_count() != 0) {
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
        });

        holder.tv_goods_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean and context are captured when the row is bound, so a recycled row opens the
                // goods it was last bound to.
                GoodsInfoActivity.naviToGoodsInfo(context, bean.getGoods_id(), 1, false);
            }
        });
    }


    /**
     * Sets the spec count label, the sale rate line and the nested spec list (cleared when the
     * item has no specs).
     */
    private void bindSpec(Holder holder, ShopSaleBean.DataBean bean) {
        // With no specs the arrow becomes INVISIBLE, keeping its space in the row, and the label
        // shows error_no_spec instead of a count.
        if (bean.getSpec_count() != 0) {
            holder.iv_goods_arrow.setVisibility(View.VISIBLE);
            holder.tv_goods_spec.setText(String.format(context.getString(R.string.goods_spec_num), bean.getSpec_count()));
        } else {
            holder.iv_goods_arrow.setVisibility(View.INVISIBLE);
            holder.tv_goods_spec.setText(context.getString(R.string.error_no_spec));
        }

        List<ShopSaleBean.DataBean.SpecBean> speceList = bean.getSpec();

        // Flag values other than 1 and 0 leave tv_rate with whatever text the recycled row last
        // had.
        int is_microshop = bean.getIs_microshop();
        if (is_microshop == 1) { //开启微店
            // The scale is read as a decimal fraction and shown as a whole percent. For 0.1234:
            // times 10000 is 1234, rounding keeps 1234, and integer division by 100 gives 12%. A
            // non-numeric scale throws NumberFormatException.
            String rate = context.getString(R.string.help_sale_rate) + "<font color=\"#F8952B\">" + (int) (Math.round(Double.parseDouble(bean.getBrokerage_scale()) * 10000) / 100) + "%</font>";
            holder.tv_rate.setText(Html.fromHtml(rate));
        } else if (is_microshop == 0) { //不开启微店
            String rate = context.getString(R.string.help_sale_rate) + "<font color=\"#F8952B\">" + context.getString(R.string.not_available) + "</font>";
            holder.tv_rate.setText(Html.fromHtml(rate));
        }

        if (speceList != null && speceList.size() > 0) {
            // A new spec adapter is built on every bind, fed the spec list and the microshop flag,
            // then set on the nested list.
            ShopGoodsSpecAdapter adapter = new ShopGoodsSpecAdapter(context);
            adapter.setSpecList(speceList);
            adapter.setWholesaleMode(is_microshop);
            adapter.notifyDataSetChanged();
            holder.lv_spec.setAdapter(adapter);
        } else {
            // Clearing the adapter keeps a recycled row from showing the specs of the item it held
            // before.
            holder.lv_spec.setAdapter(null);
        }
    }


    /**
     * The fields are filled by ButterKnife.bind in the constructor, so they can be used as soon as
     * the holder exists.
     */
    class Holder extends RecyclerView.ViewHolder {


        @BindView(R.id.iv_goods_img)
        ImageView iv_goods_img;
        @BindView(R.id.tv_goods_type)
        TextView tv_goods_type;
        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;
        @BindView(R.id.tv_goods_time)
        TextView tv_goods_time;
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
        @BindView(R.id.tv_goods_sold_out)
        TextView tv_goods_sold_out;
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
        @BindView(R.id.tv_goods_earn_max)
        TextView tv_goods_earn_max;
        @BindView(R.id.tv_goods_sold_out_bg)
        TextView tv_goods_sold_out_bg;
        @BindView(R.id.tv_goods_sold_in)
        TextView tv_goods_sold_in;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Each flag shows its button when true and sets it GONE when false, so hidden buttons take no
     * space in the row.
     */
    private void setButtonsVisible(Holder holder, boolean preview, boolean edit, boolean help_sale, boolean earnings, boolean details, boolean sold_out, boolean sold_in, boolean share) {
        if (preview) {
            holder.tv_goods_preview.setVisibility(View.VISIBLE);
        } else {
            holder.tv_goods_preview.setVisibility(View.GONE);
        }
        if (edit) {
            holder.tv_goods_edit.setVisibility(View.VISIBLE);
        } else {
            holder.tv_goods_edit.setVisibility(View.GONE);
        }
        if (help_sale) {
            holder.tv_goods_help_sale.setVisibility(View.VISIBLE);
        } else {
            holder.tv_goods_help_sale.setVisibility(View.GONE);
        }
        if (sold_out) {
            holder.tv_goods_sold_out.setVisibility(View.VISIBLE);
        } else {
            holder.tv_goods_sold_out.setVisibility(View.GONE);
        }
        if (sold_in) {
            holder.tv_goods_sold_in.setVisibility(View.VISIBLE);
        } else {
            holder.tv_goods_sold_in.setVisibility(View.GONE);
        }
        if (share) {
            holder.tv_goods_share.setVisibility(View.VISIBLE);
        } else {
            holder.tv_goods_share.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

}
