/*
 * Shows a merchant's goods in a RecyclerView, with one item_my_goods row per MyGoodsBean.DataBean.
 * The caller supplies the rows with setGoodsList and the ProductActionListener with setListener.
 * bindItem fills the image, name, date, sales and price. It then picks the visible action buttons
 * from the item's type and its state string, and attaches click handlers. These handlers open the
 * goods detail or share preview screens, or pass edit, take-down and put-up requests to the
 * listener. Whether the spec panel is open is stored on each bean as "0" or "1", and every bind
 * resets it to "0".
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
import com.sylarix.merchant.bean.seller.goodsmanager.MyGoodsBean;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.share.SharePreviewActivity;
import com.sylarix.merchant.utils.DateUtil;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.MyListView;

import java.util.List;

public class MyGoodsAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows, resolve strings and start activities, so it must be able to start an
     * Activity.
     */
    private Context context;
    /**
     * The rows to show. It stays null until setGoodsList is called, and getItemCount reports 0
     * while it is null.
     */
    private List<MyGoodsBean.DataBean> goodsList;
    /**
     * The click handlers call this directly, so it must be set through setListener before any
     * edit, take-down or put-up button can be tapped.
     */
    private ProductActionListener listener;

    public MyGoodsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever returns Holder instances.
        bindItem((Holder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored, so every row uses the same layout and Holder.
        return createHolder(viewGroup, i);
    }

    public Holder createHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the row root's layout params are applied.
        return new Holder(
                LayoutInflater.from(context).inflate(R.layout.item_my_goods, viewGroup, false)
        );
    }

    public void bindItem(final Holder holder, int i) {
        // Reads goodsList directly, so the position must lie within the list that getItemCount
        // sized.
        final MyGoodsBean.DataBean bean = goodsList.get(i);
        // Resets the bean's spec-open flag on every bind, so the next arrow or spec tap always
        // takes the opening branch of toggleSpec.
        bean.setIsSpecShow("0");
        LoadImage.load(holder.iv_goods_img, bean.getGoods_img(), R.mipmap.ic_placeholder_square);
        // Because of the string concatenation, a null name shows as the text "null".
        holder.tv_goods_name.setText("" + bean.getGoods_name());
        String time = DateUtil.formatDateLong(bean.getAdd_time(), "yyyy/MM/dd");
        holder.tv_goods_time.setText(time + context.getString(R.string.goods_add));
        // The sales count and then the price are formatted into string-resource templates through
        // String.format.
        holder.tv_goods_sale.setText(String.format(context.getString(R.string.goods_sale_num), bean.getGoods_sale()));
        holder.tv_goods_price.setText(String.format(context.getString(R.string.goods_price_min), bean.getGoods_price()));
        // Only type 1 items get the arrow, spec line and state buttons. Other types hide them.
        if (bean.getType() == 1) {
            holder.iv_goods_arrow.setVisibility(View.VISIBLE);
            holder.tv_goods_spec.setVisibility(View.VISIBLE);
            // bindSpec runs after the arrow has been made visible, so for an item with zero specs
            // it can set the arrow back to INVISIBLE.
            bindSpec(holder, bean);
            // The state is compared as a string. Any value other than "2", "1" or "4" changes
            // neither the sold-out banner nor the buttons, so the row keeps whatever an earlier
            // binding of this recycled holder set.
            if (bean.getState().equals("2")) {
                //下架
                holder.tv_goods_sold_out_bg.setVisibility(View.VISIBLE);
                // The arguments are, in order: preview, edit, click, rank, order, take-down,
                // put-up, share and grey share. Here preview, edit, put-up and grey share show.
                setButtonsVisible(holder, true, true, false, false, false, false,
                        true, false, true);
            } else if (bean.getState().equals("1")) {
                //出售中
                holder.tv_goods_sold_out_bg.setVisibility(View.GONE);
                // Preview, edit, take-down and the active share button show. The third true goes
                // to isShowClick, which setButtonsVisible never reads.
                setButtonsVisible(holder, true, true, true, false,
                        false, true, false, true, false);
            } else if (bean.getState().equals("4")) {
                //草稿
                holder.tv_goods_sale.setText("");
                holder.tv_goods_sold_out_bg.setVisibility(View.GONE);
                // Same button set as the taken-down state: preview, edit, put-up and grey share.
                setButtonsVisible(holder, true, true, false, false,
                        false, false, true, false, true);
            }
        } else {
            // Items of any type other than 1 hide the arrow, the spec line, the banner and every
            // action button.
            holder.iv_goods_arrow.setVisibility(View.GONE);
            holder.tv_goods_spec.setVisibility(View.GONE);
            holder.tv_goods_sold_out_bg.setVisibility(View.GONE);
            setButtonsVisible(holder, false, false, false, false,
                    false, false, false, false, false);
        }

        // All listeners are replaced on every bind, so they capture the current bean rather than
        // one from an earlier use of this recycled holder.
        holder.iv_goods_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSpec(holder, bean);
            }
        });
        holder.tv_goods_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSpec(holder, bean);
            }
        });

        // A tap on the row and a tap on preview both open the detail screen. The state string is
        // parsed as an int, so a non-numeric state throws NumberFormatException when tapped.
        holder.rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsInfoActivity.naviToGoodsInfo(context, "" + bean.getGoods_id(),
                        Integer.parseInt(bean.getState()));
            }
        });
        holder.tv_goods_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsInfoActivity.naviToGoodsInfo(context, "" + bean.getGoods_id(),
                        Integer.parseInt(bean.getState()));
            }
        });
        holder.tv_goods_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit passes goods_commonid and the raw state string, while take-down and put-up
                // below pass goods_id.
                listener.editProduct("" + bean.getGoods_commonid(), bean.getState());
            }
        });
        holder.tv_goods_sold_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.offProduct("" + bean.getGoods_id());
            }

        });
        holder.tv_goods_sold_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProduct("" + bean.getGoods_id());
            }
        });
        holder.tv_goods_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSharePreview("" + bean.getGoods_id(), ""+bean.getGoods_name());
            }
        });
        holder.tv_goods_share_gray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grey share button is only made visible for states "2" and "4". Each of those
                // states gets its own toast explaining why sharing is unavailable, and any other
                // state does nothing.
                if (bean.getState().equals("2")) {
                    //下架
                    Toaster.show(context.getApplicationContext(),
                            context.getString(R.string.sold_off_share));
                } else if (bean.getState().equals("4")) {
                    //草稿
                    Toaster.show(context.getApplicationContext(),
                            context.getString(R.string.draft_share));
                }
            }
        });
    }

    /**
     * Opens or closes the spec panel and swaps the arrow image, then stores the new state on the
     * bean. Items with zero specs are left untouched, and so are flag values other than "0" and
     * "1". Because the flag lives on the bean, it persists until the next bind resets it.
     */
    private void toggleSpec(final Holder holder, final MyGoodsBean.DataBean bean) {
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

    /**
     * Fills the spec summary, the rate line and the spec list; the list is cleared when the item
     * has no specs.
     */
    private void bindSpec(Holder holder, MyGoodsBean.DataBean bean) {
        if (bean.getSpec_count() != 0) {
            holder.iv_goods_arrow.setVisibility(View.VISIBLE);
            holder.tv_goods_spec.setText(String.format(
                    context.getString(R.string.goods_spec_num), bean.getSpec_count()));
        } else {
            //没有规格时隐藏箭头，并显示无规格提示
            holder.iv_goods_arrow.setVisibility(View.INVISIBLE);
            holder.tv_goods_spec.setText(context.getString(R.string.error_no_spec));
        }
        List<MyGoodsBean.DataBean.SpecBean> specs = bean.getSpec();
        int is_microshop = bean.getIs_microshop();
        // 1 shows the commission rate line and 0 hides it. Any other value leaves tv_rate as the
        // previous binding set it.
        if (is_microshop == 1) {
            holder.tv_rate.setVisibility(View.VISIBLE);
            // brokerage_scale is read as a fraction and turned into a whole percent. For example,
            // "0.1234" gives 1234.0 after scaling, Math.round gives 1234, and integer division by
            // 100 gives 12, shown as 12%. A null or non-numeric scale throws here.
            String html = context.getString(R.string.help_sale_rate) + "" +
                    "<font color=\"#F8952B\">" +
                    (int) (Math.round(Double.parseDouble(bean.getBrokerage_scale()) * 10000) / 100) +
                    "%</font>";
            // Html.fromHtml renders the font tag, so only the percentage appears in the highlight
            // colour.
            holder.tv_rate.setText(Html.fromHtml(html));
        } else if (is_microshop == 0) {
            holder.tv_rate.setVisibility(View.GONE);
        }
        if (specs != null && specs.size() > 0) {
            // A new GoodsSpecAdapter is built on every bind, with the microshop flag handed over
            // as its selected index.
            GoodsSpecAdapter adapter = new GoodsSpecAdapter(context);
            adapter.setSpecs(specs);
            adapter.setSelectedIndex(is_microshop);
            adapter.notifyDataSetChanged();
            holder.lv_spec.setAdapter(adapter);
        } else {
            // Clearing the adapter removes spec rows that an earlier binding of this recycled
            // holder left behind.
            holder.lv_spec.setAdapter(null);
        }
    }

    /**
     * 设置各操作按钮的显示状态
     * isShowClick、isShowRank、isShowOrder 未使用
     *
     * @param holder            viewholder
     * @param isShowPreview     是否显示预览
     * @param isShowEdit        是否显示编辑
     * @param isShowSoldOut     是否显示下架
     * @param isShowSoldIn      是否显示上架
     * @param isShowShareGreen  是否显示分享
     * @param isShowShareShadow 是否显示分享禁用
     */
    private void setButtonsVisible(Holder holder, boolean isShowPreview,
                                   boolean isShowEdit, boolean isShowClick,
                                   boolean isShowRank, boolean isShowOrder,
                                   boolean isShowSoldOut, boolean isShowSoldIn,
                                   boolean isShowShareGreen, boolean isShowShareShadow) {
        // Each flag maps to VISIBLE or GONE, never INVISIBLE, so hidden buttons take no room in
        // the row.
        if (isShowPreview) {
            holder.tv_goods_preview.setVisibility(View.VISIBLE);
        } else {
            holder.tv_goods_preview.setVisibility(View.GONE);
        }
        if (isShowEdit) {
            holder.tv_goods_edit.setVisibility(View.VISIBLE);
        } else {
            holder.tv_goods_edit.setVisibility(View.GONE);
        }
        if (isShowSoldOut) {
            holder.tv_goods_sold_out.setVisibility(View.VISIBLE);
        } else {
            holder.tv_goods_sold_out.setVisibility(View.GONE);
        }
        if (isShowSoldIn) {
            holder.tv_goods_sold_in.setVisibility(View.VISIBLE);
        } else {
            holder.tv_goods_sold_in.setVisibility(View.GONE);
        }
        if (isShowShareGreen) {
            holder.tv_goods_share.setVisibility(View.VISIBLE);
        } else {
            holder.tv_goods_share.setVisibility(View.GONE);
        }
        if (isShowShareShadow) {
            holder.tv_goods_share_gray.setVisibility(View.VISIBLE);
        } else {
            holder.tv_goods_share_gray.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转至分享预览页面
     */
    private void openSharePreview(String goodsId,String goodsName) {
        Intent intent = new Intent(context, SharePreviewActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("goods_name",goodsName);
        // The "type" extra is "0" when a seller session is active and "2" otherwise. Both ids and
        // names are passed as strings.
        if (UserSession.isSellerLoggedIn()) {
            intent.putExtra("type","0");
        } else {
            intent.putExtra("type", "2");
        }
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty instead of failing.
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * Only the reference is kept, and no change notification is sent, so the caller must notify
     * the adapter after setting or changing the list.
     */
    public void setGoodsList(List<MyGoodsBean.DataBean> goodsList) {
        this.goodsList = goodsList;
    }

    public void setListener(ProductActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the row actions that need more than navigation. Every id arrives as a string.
     */
    public interface ProductActionListener {
        /**
         * 编辑商品
         *
         * @param goodsId 商品id
         * @param state   商品状态
         */
        void editProduct(String goodsId, String state);

        /**
         * 下架商品
         */
        void offProduct(String goodsId);

        /**
         * Called from the tv_goods_sold_in button with the item's goods_id.
         */
        void onProduct(String goodsId);
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_content)
        RelativeLayout rl_content;

        @BindView(R.id.iv_goods_img)
        ImageView iv_goods_img;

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

        @BindView(R.id.tv_goods_sold_out_bg)
        TextView tv_goods_sold_out_bg;

        @BindView(R.id.tv_goods_sold_in)
        TextView tv_goods_sold_in;

        @BindView(R.id.tv_goods_share_gray)
        TextView tv_goods_share_gray;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
