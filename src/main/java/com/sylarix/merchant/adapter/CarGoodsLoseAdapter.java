/*
 * Shows cart goods that cannot be ordered as they are, one row per item with image, name, spec,
 * price and quantity. The out-of-stock flag is fixed in the constructor and applied when each row
 * view is first inflated. It greys the price and name and replaces the spec header with a notice.
 * getView then fills in the item data, reusing recycled views via their tag.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.car.CarItemInfoBean;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.widgets.MoneyText;

import java.util.List;

public class CarGoodsLoseAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read by the inner holder when it is created, so it must be set before any row is inflated;
     * the constructor ensures that.
     */
    private boolean outOfStock = false;
    private List<CarItemInfoBean.CarGoodsInfo> goodsList;

    public CarGoodsLoseAdapter(Context context ,boolean outOfStock) {
        this.context = context;
        this.outOfStock = outOfStock;
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setGoodsList(List<CarItemInfoBean.CarGoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarGoodsLoseAdapterHolder holder;
        View v;
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_sure_order_lv, null);
            holder = new CarGoodsLoseAdapterHolder(v);
        } else {
            v = convertView;
            holder = (CarGoodsLoseAdapterHolder) v.getTag();
        }

        CarItemInfoBean.CarGoodsInfo bean = goodsList.get(position);
        holder.moneyText.setMoney(bean.getCurrent_price());
        // The quantity is prefixed with X, so product_num 3 shows "X3".
        holder.countTv.setText("X"+bean.getProduct_num());
        LoadImage.load(holder.goodsIcon, bean.getProduct_img());
        holder.goodsTitle.setText(bean.getProduct_name());
        holder.goodsSpec.setText(bean.getProduct_spec());
        return v;
    }

    /**
     * Non-static so that its constructor can read the adapter's outOfStock flag.
     */
    class CarGoodsLoseAdapterHolder {
        @BindView(R.id.item_car_goods_icon)
        ImageView goodsIcon;
        @BindView(R.id.item_car_goods_name_tv)
        TextView goodsTitle;
        @BindView(R.id.item_car_goods_spec_tv)
        TextView goodsSpec;
        @BindView(R.id.item_car_goods_spec_head_tv)
        TextView specHead;
        @BindView(R.id.car_money)
        MoneyText moneyText;
        @BindView(R.id.goods_count_tv)
        TextView countTv;

        private View rootView;
        public CarGoodsLoseAdapterHolder(View  view) {
            rootView = view;
            ButterKnife.bind(this, view);
            view.setTag(this);

            // Styling runs once per inflated view, not once per bind. Because the flag stays the
            // same for the adapter's lifetime, recycled views already carry the right colors and
            // notice. Without the flag, specHead keeps the text from its layout.
            if(outOfStock){
                moneyText.setTextColor(Color.parseColor("#9c9c9c"));
                goodsTitle.setTextColor(Color.parseColor("#9c9c9c"));
                specHead.setTextColor(Color.parseColor("#333333"));
                specHead.setText("库存不足，请修改后购买");
            }
        }
    }
}
