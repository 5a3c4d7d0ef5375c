/*
 * Shows a RecyclerView list of goods a merchant can pick. Each row shows the image, name, store,
 * sales count, price and highest profit, plus an action button whose text and colors follow the
 * item's current state. Callers set the item list and a listener before the list is shown, and
 * getItemCount treats a null list as empty. Rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder. Only items in state 3 make the button report to MicroProductListener, passing
 * the goods id as a string.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.seller.goodsmanager.PickGoodsBean;
import com.sylarix.merchant.utils.LoadImage;

import java.util.List;

public class PickGoodsAdapter extends RecyclerView.Adapter<PickGoodsAdapter.Holder> {

    /**
     * The list is held by reference, and setData does not notify the adapter, so the caller must
     * notify after setting or changing it.
     */
    private List<PickGoodsBean.DataBean> data;
    private Context context;
    private MicroProductListener listener;

    public PickGoodsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PickGoodsBean.DataBean> data) {
        this.data = data;
    }

    public void setListener(MicroProductListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params resolve against the
        // list while RecyclerView does the attaching itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_pick_goods, parent,false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final PickGoodsBean.DataBean goodsBean = data.get(position);
        LoadImage.load(holder.iv_goods_img,goodsBean.getGoods_img(), R.mipmap.ic_placeholder_square);
        // The string concatenation turns the name into a String, so a null name shows as the text
        // "null".
        holder.tv_goods_name.setText(goodsBean.getGoods_name()+"");
        holder.tv_goods_source.setText(String.format(context.getString(R.string.goods_source),goodsBean.getStore_name()));
        holder.tv_goods_sale.setText(String.format(context.getString(R.string.goods_sale_num),goodsBean.getGoods_sale()));
        holder.tv_goods_price.setText("¥"+goodsBean.getGoods_price());
        holder.tv_goods_earn_max.setText(String.format(context.getString(R.string.goods_earn_max),goodsBean.getHighest_profit()));

        final int state=goodsBean.getCurrent_state();
        // States other than 1, 2 and 3 match no case, so the button keeps whatever text and colors
        // a recycled holder had from its previous item.
        switch (state){
            case 1:
                holder.tv_go.setText(context.getString(R.string.bottom_self_sale));
                holder.tv_go.setTextColor(context.getResources().getColor(R.color.color_66666));
                holder.tv_go.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_gray_999999));
                break;
            case 2:
                holder.tv_go.setText(context.getString(R.string.goods_apply_already));
                holder.tv_go.setTextColor(context.getResources().getColor(R.color.color_66666));
                holder.tv_go.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_gray_999999));
                break;
            case 3:
                holder.tv_go.setText(context.getString(R.string.goods_self_help_sale));
                holder.tv_go.setTextColor(context.getResources().getColor(R.color.color_1f961b));
                holder.tv_go.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_1f961b));
                break;
        }
        // A fresh listener is set on every bind so that the captured state and goodsBean belong to
        // this position and not to the item the recycled holder showed before.
        holder.tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                可帮卖状态可点击
                if(state==3){
                    // listener is called without a null check, so setListener must run before a
                    // state-3 button can be tapped.
                    listener.onMicroProduct(goodsBean.getGoods_id()+"");
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_goods_img)
        ImageView iv_goods_img;

        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;

        @BindView(R.id.tv_goods_source)
        TextView tv_goods_source;

        @BindView(R.id.tv_goods_sale)
        TextView tv_goods_sale;

        @BindView(R.id.tv_goods_price)
        TextView tv_goods_price;

        @BindView(R.id.tv_goods_earn_max)
        TextView tv_goods_earn_max;

        @BindView(R.id.tv_go)
        TextView tv_go;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Receives the goods id of a row whose state is 3 when that row's button is tapped.
     */
    public interface MicroProductListener {
        void onMicroProduct(String goods_id);
    }

}
