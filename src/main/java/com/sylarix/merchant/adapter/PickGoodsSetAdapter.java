/*
 * Feeds a BaseAdapter list of goods rows that can be marked as picked. Each row shows the image,
 * name, lowest price and spec count, and whether the goods is self-sold only or also help-sold.
 * Selection is kept in two places: the is_select string on each bean, and the selectedPositions
 * map keyed by row position. Tapping a row's select area updates the map, which a tap never leaves
 * above five entries, and passes the position, the bean's is_select and its goods_commonid to
 * PickGoodsSelectListener. getView then either draws the icon from is_select (select mode) or
 * rewrites is_select from the map (otherwise).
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.seller.helpsale.PickGoodsBean;
import com.sylarix.merchant.utils.LoadImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickGoodsSetAdapter extends BaseAdapter{

    private List<PickGoodsBean.DataBean> data;
    private Context context;
    private boolean selectMode = false;
    private PickGoodsSelectListener listener;
    /**
     * Only the presence of a key is read, never the Boolean value. Because keys are row positions,
     * an entry refers to a different goods once data is replaced or reordered.
     */
    private Map<Integer, Boolean> selectedPositions = new HashMap<>();

    public PickGoodsSetAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PickGoodsBean.DataBean> data) {
        this.data = data;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setListener(PickGoodsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data==null?0:data.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null check, so this works only while data is set; getCount returns 0 for a
        // null list, so the list does not ask for items then.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the row slot and not the goods.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Convert-view reuse: a new row gets a Holder stored as its tag, and a recycled row gets
        // that Holder back from the tag.
        if (convertView == null) {
            // Inflating with a null root means the layout's own root layout_* attributes have no
            // parent to resolve against.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_pick, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        final PickGoodsBean.DataBean goodsBean = data.get(position);
        LoadImage.load(holder.iv_goods_img, goodsBean.getGoods_img(),R.mipmap.ic_placeholder_square);
        holder.tv_goods_name.setText(goodsBean.getGoods_name());
        holder.tv_goods_price.setText("最低价："+"¥"+goodsBean.getGoods_price());
        // spec_count arrives as a string and must be a decimal integer, because parseInt throws
        // NumberFormatException for null or any other text while the row is drawn.
        holder.tv_goods_sale.setText(String.format(context.getString(R.string.goods_spec_num),Integer.parseInt(goodsBean.getSpec_count())));
        // is_microshop must be non-null here. A value other than "1" or "0" leaves the type text
        // as the recycled row last had it.
        if(goodsBean.getIs_microshop().equals("1")){
            holder.tv_goods_type.setText(context.getString(R.string.goods_self_sale_and_help_sale));
        }else if(goodsBean.getIs_microshop().equals("0")){
            holder.tv_goods_type.setText(context.getString(R.string.goods_self_sale));
        }
        // is_select is read when the tap happens. Example: with positions 0–4 already in the map,
        // tapping unselected row 7 puts 7, the size reaches 6, and 7 is removed again; the
        // listener is still called with is_select "0".
        holder.rl_goods_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_select is non-null by the time any tap happens, because both branches of
                // getView below leave it as "0" or "1" on every draw.
                if(goodsBean.getIs_select().equals("1")){
                    selectedPositions.remove(position);
                }else{
                    selectedPositions.put(position, true);
                    if (selectedPositions.size() > 5) {
                        selectedPositions.remove(position);
                    }
                }
                // The bean is not changed in this handler, so the is_select passed is the value
                // from before this tap, and listener must already be set.
                listener.pickGoods(position,goodsBean.getIs_select(),goodsBean.getGoods_commonid());
            }
        });
        // In select mode the map is emptied on every row drawn, and the icon follows the bean's
        // is_select. A null is_select becomes "0" without the icon being set, so a recycled row
        // keeps its old icon for that draw.
        if (selectMode) {
            selectedPositions.clear();

            if(this.data.get(position).getIs_select()!=null){
                if(this.data.get(position).getIs_select().equals("1")){
                    holder.iv_goods_select.setBackground(context.getResources().getDrawable(R.mipmap.icon_pick_goods_select));
                }else {
                    holder.iv_goods_select.setBackground(context.getResources().getDrawable(R.mipmap.icon_pick_goods_unselect));
                }
            }else{
                this.data.get(position).setIs_select("0");
            }
        } else {
            // Outside select mode the map decides: each drawn bean's is_select is overwritten with
            // "1" or "0" depending on whether its position is a key, and the icon is set to match.
            if (selectedPositions != null && selectedPositions.containsKey(position)) {
                goodsBean.setIs_select("1");
                holder.iv_goods_select.setBackground(context.getResources().getDrawable(R.mipmap.icon_pick_goods_select));
            } else {
                goodsBean.setIs_select("0");
                holder.iv_goods_select.setBackground(context.getResources().getDrawable(R.mipmap.icon_pick_goods_unselect));
            }
        }
        return convertView;
    }

    /**
     * Called on every select-area tap with the row position, the bean's is_select from before the
     * tap and its goods_commonid.
     */
    public interface PickGoodsSelectListener {
        void pickGoods(int position,String is_select,String goods_commonid);
    }

    class Holder {

        View itemView;

        @BindView(R.id.iv_goods_select)
        ImageView iv_goods_select;

        @BindView(R.id.iv_goods_img)
        ImageView iv_goods_img;

        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;

        @BindView(R.id.tv_goods_price)
        TextView tv_goods_price;

        @BindView(R.id.tv_goods_sale)
        TextView tv_goods_sale;

        @BindView(R.id.tv_goods_type)
        TextView tv_goods_type;

        @BindView(R.id.rl_goods_select)
        RelativeLayout rl_goods_select;

        public Holder(View v) {
            itemView = v;
            ButterKnife.bind(this, v);
            // This stores the holder as the row's tag, which getView reads back when the row is
            // recycled.
            v.setTag(this);
        }
    }
}
