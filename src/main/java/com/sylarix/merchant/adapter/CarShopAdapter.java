/*
 * Drives the shopping-cart list, where each row is one shop. A row gets the normal layout when the
 * shop's state is "1" and it has at least one good whose product_state is "1"; otherwise it gets
 * the lost-goods layout. Each row hosts a CarInfoListAdapter for its goods. The selection
 * callbacks wired here keep the shop's selected flag, the fragment's select-all box, the checkout
 * count and the total price in step. editMode decides which callbacks exist and how isAllSelected
 * judges completeness, and setFragment must be called before any row is bound.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.bean.car.CarItemInfoBean;
import com.sylarix.merchant.controller.car.CarFragment;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.widgets.MyListView;

import java.util.List;

public class CarShopAdapter extends BaseAdapter {

    private Context context;
    private List<CarItemInfoBean> carShops;
    private CarFragment fragment;
    /**
     * Read only while rows bind, so a change through setEditMode shows once the list is redrawn.
     */
    private boolean editMode = true;    // 默认编辑模式
    /**
     * Position of the shop whose lost-layout row shows the shop-name header; recomputed on each
     * getCount.
     */
    private int firstLoseIndex = 0;

    public CarShopAdapter(Context context) {
        this.context = context;
    }

    public void setCarShops(List<CarItemInfoBean> carShops) {
        this.carShops = carShops;
    }

    public List<CarItemInfoBean> getCarShops() {
        return carShops;
    }

    @Override
    public int getCount() {
        // Recomputed here because the ListView asks for the count before binding rows, so getView
        // sees the index for the current data.
        updateFirstLoseIndex();
        return carShops == null ? 0 : carShops.size();
    }

    /**
     * Finds the first shop holding any good whose product_state is not "1". For example, states
     * [["1"],["1","0"]] give index 1. If no such good exists, the field keeps whatever it held
     * before.
     */
    private void updateFirstLoseIndex() {
        if (carShops != null && carShops.size() > 0) {
            for (int i = 0; i < carShops.size(); i++) {
                List<CarItemInfoBean.CarGoodsInfo> carGoodsInfoList = carShops.get(i).getCarGoodsInfoList();
                for (int j = 0; j < carGoodsInfoList.size(); j++) {
                    if (!carGoodsInfoList.get(j).getProduct_state().equals("1")) {
                        firstLoseIndex = i;
                        return;
                    }
                }
            }
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        // Example: state "1" with goods ["0","1"] sets flag and gives type 0. State "1" with only
        // "0" goods, with an empty list, or any other shop state stays type 1.
        if ("1".equals(carShops.get(position).getState())) {
            List<CarItemInfoBean.CarGoodsInfo> carGoodsInfoList = carShops.get(position).getCarGoodsInfoList();
            if (carGoodsInfoList != null && carGoodsInfoList.size() > 0) {
                boolean flag = false;
                for (int i = 0; i < carGoodsInfoList.size(); i++) {
                    if (carGoodsInfoList.get(i).getProduct_state().equals("1")) {
                        flag = true;
                    }
                }
                if(flag){
                    type = 0;
                }
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, so the ListView only recycles a row into a position of the same type, which
        // keeps the tag cast in getView valid.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        CarShopHolder holder;
        // Computed before the null check so that a new row gets the layout matching this
        // position's type.
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_car_info, null);
                // The holder constructor stores itself as the view's tag, which the else branch
                // below reads.
                holder = new CarShopHolder(convertView);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_car_lose_info, null);
                holder = new CarShopHolder(convertView);
            }
        } else {
            holder = (CarShopHolder) convertView.getTag();
        }
        switch (type) {
            case 0:
                bindShop(holder, position);
                break;
            case 1:
                LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.item_car_shop_name_ll);
                // The shop-name header is shown only on the first lost shop, set on every bind so
                // that a recycled view does not keep another position's header.
                if (position == firstLoseIndex) {
                    layout.setVisibility(View.VISIBLE);
                } else {
                    layout.setVisibility(View.GONE);
                }
                bindGoodsList(holder, position);
                break;
        }

        return convertView;
    }

    @SuppressWarnings({"ResourceArrayType", "deprecation"})
    private void bindGoodsList(CarShopHolder holder, final int position) {

        CarInfoListAdapter adapter;
        // Reuses the adapter left on a recycled row's inner list instead of building a new one.
        // Either way it is given the current shop's goods before being reattached.
        if (holder.goodsListView.getAdapter() != null && holder.goodsListView.getAdapter() instanceof CarInfoListAdapter) {
            adapter = (CarInfoListAdapter) holder.goodsListView.getAdapter();
        } else {
            adapter = new CarInfoListAdapter(context);
        }
        List<CarItemInfoBean.CarGoodsInfo> carGoodsInfoList = carShops.get(position).getCarGoodsInfoList();

        adapter.setGoodsList(carGoodsInfoList);
        adapter.setFragment(fragment);
        holder.goodsListView.setDivider(context.getResources().getDrawable(R.drawable.divider_recycle_view));
        holder.goodsListView.setDividerHeight(ScreenUtil.dip2px(BaseApplication.getInstance(), 1f));
        holder.goodsListView.setAdapter(adapter);
        adapter.setEditMode(editMode);

        // Outside edit mode, each change in this shop's goods marks the shop selected or not, then
        // refreshes the bottom box, the checkout count and the total.
        if (!editMode) {
            adapter.setShopIndex(position);
            adapter.setListener(new CarInfoListAdapter.SelectionListener() {
                @Override
                public void onSelectionChanged(boolean isChecked, int shopIndex) {
                    // 设置该位置selected状态
                    carShops.get(shopIndex).setSelected(isChecked);
                    //checkBoxBottom 状态（是否是所有的都选中了）才有意义
                    if (isChecked) {
                        // Only a check can complete the set, so isAllSelected is needed just then;
                        // an uncheck clears the bottom box directly.
                        fragment.changeCbState(isAllSelected());
                    } else {
                        fragment.changeCbState(isChecked);
                    }
                    updateAccountButton();
                    fragment.getTotalPrice(carShops);
                }
            });
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds a normal shop row. The checkbox shows the shop's stored selected flag and the shop
     * name is set. The inner goods list gets this shop's goods plus two listeners: one for the
     * shop checkbox and one for changes reported by the goods adapter.
     */
    public void bindShop(final CarShopHolder holder, final int position) {

        //店铺选中与否，直接根据店铺选中状态赋值给checkBox 的checked
        holder.checkBox.setChecked(carShops.get(position).isSelected());
        CarInfoListAdapter adapter;

        if (holder.goodsListView.getAdapter() != null && holder.goodsListView.getAdapter() instanceof CarInfoListAdapter) {
            adapter = (CarInfoListAdapter) holder.goodsListView.getAdapter();
        } else {
            adapter = new CarInfoListAdapter(context);
        }
        holder.shopNameTv.setText(carShops.get(position).getShop_name());
        List<CarItemInfoBean.CarGoodsInfo> carGoodsInfoList = carShops.get(position).getCarGoodsInfoList();
        adapter.setGoodsList(carGoodsInfoList);
        adapter.setFragment(fragment);
        holder.goodsListView.setAdapter(adapter);
        holder.goodsListView.setDivider(context.getResources().getDrawable(R.drawable.divider_recycle_view));
        holder.goodsListView.setDividerHeight(ScreenUtil.dip2px(BaseApplication.getInstance(), 1f));
        if (editMode) {

            // A no-op listener makes the layout clickable so taps on it are consumed; outside edit
            // mode clicking is turned off instead.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 不做处理
                }
            });

        } else {
            holder.contentLayout.setClickable(false);
        }

        // Final copy so the anonymous listener below can reach the adapter chosen above.
        final CarInfoListAdapter goodsAdapter = adapter;
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选中或取消店铺时同时选中或取消店铺下的产品
                carShops.get(position).setSelected(holder.checkBox.isChecked());
                if (holder.checkBox.isChecked()) {
                    goodsAdapter.selectAll();
                    fragment.changeCbState(isAllSelected());
                } else {
                    goodsAdapter.deselectAll();
                    fragment.changeCbState(false);
                }
                //更新结算按钮
                updateAccountButton();

                //get total price
                fragment.getTotalPrice(carShops);
            }
        });
        // Goods-level changes arrive with the shop index. The handler mirrors the reported state
        // onto the shop and its checkbox, then refreshes the bottom box, checkout count and total
        // price as the shop checkbox does.
        adapter.setListener(new CarInfoListAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(boolean isChecked, int shopIndex) {
                // 设置该位置selected状态
                carShops.get(shopIndex).setSelected(isChecked);
                // 同步店铺checkbox选中状态
                holder.checkBox.setChecked(isChecked);
                //checkBoxBottom 状态（是否是所有的都选中了）才有意义
                if (isChecked) {
                    fragment.changeCbState(isAllSelected());
                } else {
                    fragment.changeCbState(isChecked);
                }
                updateAccountButton();

                //get total price
                fragment.getTotalPrice(carShops);
            }
        });

        adapter.setEditMode(editMode);
        // The goods adapter passes this index back in onSelectionChanged, which is how the
        // callback finds the shop in carShops.
        adapter.setShopIndex(position);
        adapter.notifyDataSetChanged();
    }

    //更新 complete 按钮
    private void updateAccountButton() {
        // Counts selected goods whose product_state is "1" across every shop. For example, shop A
        // with two selected "1" goods and shop B with one selected "0" good gives 2.
        int count = 0;
        int shopSize = carShops.size();
        for (int i = 0; i < shopSize; i++) {
            List<CarItemInfoBean.CarGoodsInfo> carGoodsInfoList = carShops.get(i).getCarGoodsInfoList();
            for (int j = 0; j < carGoodsInfoList.size(); j++) {
                if (carGoodsInfoList.get(j).getProduct_state().equals("1")) {
                    if (carGoodsInfoList.get(j).isSelected()) {
                        count++;
                    }
                }
            }
        }
        fragment.setAccountBtnText(count);
    }

    /**
     * Outside edit mode, every good of every shop must be selected, whatever its state. In edit
     * mode only shops with state "1" are checked, by their own selected flag. An empty cart
     * returns true.
     */
    public boolean isAllSelected() {
        int shopSize = carShops.size();
        //所有商户是否全部选中
        for (int i = 0; i < shopSize; i++) {
            if (!editMode) {
                List<CarItemInfoBean.CarGoodsInfo> carGoodsInfoList = carShops.get(i).getCarGoodsInfoList();
                for (int j = 0; j < carGoodsInfoList.size(); j++) {
                    if (!carGoodsInfoList.get(j).isSelected()) {
                        return false;
                    }
                }
            } else {
                if (carShops.get(i).getState().equals("1")) {
                    if (!carShops.get(i).isSelected()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    class CarShopHolder {
        private View itemView;
        CheckBox checkBox;
        TextView shopNameTv;
        MyListView goodsListView;
        LinearLayout contentLayout;

        public CarShopHolder(View itemView) {
            this.itemView = itemView;
            checkBox = (CheckBox) itemView.findViewById(R.id.item_car_info_cb);
            shopNameTv = (TextView) itemView.findViewById(R.id.item_car_shop_name_tv);
            goodsListView = (MyListView) itemView.findViewById(R.id.item_car_info_lv);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.item_car_info_ll);
            // getView depends on this tag to reuse the holder for recycled rows.
            itemView.setTag(this);
        }
    }

    /**
     * Must be set before rows are bound, because every selection listener calls this fragment.
     */
    public void setFragment(CarFragment fragment) {
        this.fragment = fragment;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
