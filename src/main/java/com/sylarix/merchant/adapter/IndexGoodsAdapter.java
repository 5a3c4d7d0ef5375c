/*
 * Feeds a RecyclerView of goods cards showing image, name, sales count, wholesale price and, for
 * logged-in sellers, the commission that can be earned. Tapping the card or the buy button opens
 * goods details in a mode chosen by login state. The share button opens a share preview when
 * logged in, tagging sellers and buyers differently, and starts the login flow otherwise.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.index.IndexGoodsBean;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.share.SharePreviewActivity;
import com.sylarix.merchant.utils.AuthLoginUtils;
import com.sylarix.merchant.utils.StringUtil;

import java.util.List;

public class IndexGoodsAdapter extends RecyclerView.Adapter<IndexGoodsAdapter.Holder> {

    private Context context;
    /**
     * Cards to show. A null list counts as empty in getItemCount, and setDataList needs a
     * following notify call for the view to refresh.
     */
    private List<IndexGoodsBean.ListBean> dataList;

    public IndexGoodsAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setDataList(List<IndexGoodsBean.ListBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.item_today_and_hot, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final IndexGoodsBean.ListBean bean = dataList.get(position);

        // skipMemoryCache makes Glide skip its memory cache for this image. dontAnimate drops the
        // fade, so recycled cards switch images without a transition. The placeholder doubles as
        // the error image.
        Glide.with(context).load(bean.getGoods_img())
                .placeholder(R.mipmap.ic_placeholder_square)
                .error(R.mipmap.ic_placeholder_square)
                .skipMemoryCache(true)
                .dontAnimate().into(holder.iv_goods_img);
        holder.tv_goods_name.setText(bean.getGoods_name() + "");
        holder.tv_goods_sale.setText(String.format(
                context.getString(R.string.goods_sale_num),
                bean.getSale_basic_num() + ""));
        // The card price is the wholesale price prefixed with the currency sign.
        holder.tv_goods_price.setText("\u00a5" + bean.getWholesale_price());

        if (UserSession.isSellerLoggedIn()) {
            holder.tv_goods_earn_max.setVisibility(View.VISIBLE);
            // goods_sum and goods_sum_lowest are compared as strings. Equal text shows one amount;
            // otherwise two amounts are shown, lowest first. For example, "8" and "12.5" take the
            // two-amount branch, and so do "12.5" against "12.50". Both values must parse as
            // doubles or parseDouble throws.
            if (bean.getGoods_sum().equals(bean.getGoods_sum_lowest())) {
                holder.tv_goods_earn_max.setText(String.format(
                        context.getString(R.string.goods_earn_max),
                        StringUtil.doubleToString(Double.parseDouble(bean.getGoods_sum()))));
            } else {
                holder.tv_goods_earn_max.setText(String.format(
                        context.getString(R.string.goods_earn_max_more_spec),
                        StringUtil.doubleToString(Double.parseDouble(bean.getGoods_sum_lowest())),
                        StringUtil.doubleToString(Double.parseDouble(bean.getGoods_sum()))));
            }
        } else {
            holder.tv_goods_earn_max.setVisibility(View.GONE);
        }

        // The whole card and the buy button lead to the same goods details screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGoodsInfo(bean.getGoods_id() + "");
            }
        });
        holder.tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGoodsInfo(bean.getGoods_id() + "");
            }
        });
        holder.tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSharePreview(bean.getGoods_id() + "", bean.getGoods_name() + "");
            }
        });
    }

    /**
     * Passes mode 1 when logged in and 6 when not. The id already arrives as a string, so the
     * extra concatenation changes nothing.
     */
    private void openGoodsInfo(String goodsId) {
        if (UserSession.isLoggedIn()) {
            //已登录
            GoodsInfoActivity.naviToGoodsInfo(context, goodsId + "", 1);
        } else {
            //未登录
            GoodsInfoActivity.naviToGoodsInfo(context, goodsId + "", 6);
        }
    }

    /**
     * Logged-in users get the preview screen with goods_id, goods_name and a type of "0" for
     * sellers or "2" for other users. Without a login, it calls initAuthLogin with -1 instead and
     * opens nothing.
     */
    private void openSharePreview(String goodId, String goodName) {
        if (UserSession.isLoggedIn()) {
            //已登录
            Intent intent = new Intent(context, SharePreviewActivity.class);
            intent.putExtra("goods_id", goodId);
            intent.putExtra("goods_name", goodName);

            if (UserSession.isSellerLoggedIn()) {
                //是商家
                intent.putExtra("type", "0");
            } else {
                //是买家
                intent.putExtra("type", "2");
            }

            context.startActivity(intent);
        } else {
            //未登录
            AuthLoginUtils.getInstance().initAuthLogin(context, -1);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Holder fields are filled by the generated binding when ButterKnife.bind runs in the
     * constructor.
     */
    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_goods_img)
        ImageView iv_goods_img;
        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;
        @BindView(R.id.tv_goods_sale)
        TextView tv_goods_sale;
        @BindView(R.id.tv_goods_price)
        TextView tv_goods_price;
        @BindView(R.id.tv_goods_earn_max)
        TextView tv_goods_earn_max;//可返佣金
        @BindView(R.id.tv_buy)
        TextView tv_buy;//立即购买
        @BindView(R.id.tv_share)
        TextView tv_share;//我要分享

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
