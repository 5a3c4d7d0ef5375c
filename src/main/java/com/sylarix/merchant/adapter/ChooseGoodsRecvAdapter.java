/*
 * Shows the goods loaded so far as a tickable list. One tap flips the bean's is_selected flag,
 * redraws that row and reports the goods_commonid up with its position. The list is shared with
 * the page, and binding reads only the bean, so a tick survives scrolling and recycling. selectAll
 * and unselectAll flip every loaded bean and redraw everything without calling the listener, so
 * ids gathered from the callbacks are not updated by them.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.coupon.ChooseGoodsBean;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;

import java.util.List;

/**
 * 创建优惠券时选择商品（ChooseGoodsActivity）：点一行勾选或取消，结果经 {@link GoodsSelectListener}
 * 交给页面，选中的 id 为 goods_commonid。
 * <p>
 * The tick lives in each bean (is_selected) and is set before the listener runs, so the page can
 * check the whole list from its callback.
 */
public class ChooseGoodsRecvAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ChooseGoodsBean.DataBean> list;
    private GoodsSelectListener selectListener;

    /**
     * Keeps the given list; the page adds pages to it and calls notifyDataSetChanged.
     */
    public ChooseGoodsRecvAdapter(Context context, List<ChooseGoodsBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectListener(GoodsSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_choose_goods_recv, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Holder holder = (Holder) viewHolder;
        final ChooseGoodsBean.DataBean bean = list.get(position);
        holder.selectIv.setImageResource(bean.is_selected() ? R.mipmap.icon_pick_goods_select : R.mipmap.icon_pick_goods_unselect);
        LoadImage.load(holder.goodsIv, bean.getGoods_img(), R.mipmap.ic_placeholder_square);
        holder.nameTv.setText(bean.getGoods_name());
        // An empty price shows nothing rather than a bare currency sign; a price of "9.90" shows
        // as the renminbi string followed by 9.90.
        holder.priceTv.setText(StringUtil.isEmpty(bean.getGoods_price()) ? ""
                : context.getString(R.string.renminbi) + bean.getGoods_price());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from binding, because rows
                // can move after they are bound; NO_POSITION means the holder no longer maps to
                // data, and the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Flips the bean bound to this holder, which is the same bean the page's list
                // holds.
                boolean selected = !bean.is_selected();
                bean.set_selected(selected);
                // The row is redrawn before the listener runs, so the page sees the tick already
                // in place.
                notifyItemChanged(pos);
                if (selectListener != null) {
                    if (selected) {
                        selectListener.select(pos, bean.getGoods_commonid());
                    } else {
                        selectListener.cancelSelect(pos, bean.getGoods_commonid());
                    }
                }
            }
        });
    }

    /**
     * 全选当前已加载的商品
     */
    public void selectAll() {
        setAllSelected(true);
    }

    /**
     * 全部取消
     */
    public void unselectAll() {
        setAllSelected(false);
    }

    /**
     * Only beans already in the list change; a page of goods added afterwards keeps whatever flags
     * its beans arrived with.
     */
    private void setAllSelected(boolean selected) {
        if (list == null) {
            return;
        }
        for (ChooseGoodsBean.DataBean bean : list) {
            bean.set_selected(selected);
        }
        // Redraws every row, because any of them may have changed.
        notifyDataSetChanged();
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView selectIv;
        ImageView goodsIv;
        TextView nameTv;
        TextView priceTv;

        Holder(View view) {
            super(view);
            selectIv = (ImageView) view.findViewById(R.id.choose_goods_select_iv);
            goodsIv = (ImageView) view.findViewById(R.id.choose_goods_img_iv);
            nameTv = (TextView) view.findViewById(R.id.choose_goods_name_tv);
            priceTv = (TextView) view.findViewById(R.id.choose_goods_price_tv);
        }
    }

    /**
     * 勾选 / 取消勾选一件商品
     */
    public interface GoodsSelectListener {
        void select(int position, String goodsId);

        void cancelSelect(int position, String goodsId);
    }
}
