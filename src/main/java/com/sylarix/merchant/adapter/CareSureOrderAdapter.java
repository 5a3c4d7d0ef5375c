/*
 * Shows one row per shop on the order confirmation screen: the shop name, that shop's goods in a
 * nested list, the logistics fee and an editable buyer message. Messages are kept both in each
 * CarItemInfoBean and in a position-keyed map that is passed to the OrderConfirmActivity after
 * every edit. setCarList seeds the map from the beans, and getView attaches a fresh TextWatcher to
 * each row's message field to keep the two in step.
 */
package com.sylarix.merchant.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.bean.car.CarItemInfoBean;
import com.sylarix.merchant.controller.order.OrderConfirmActivity;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.MoneyText;
import com.sylarix.merchant.widgets.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CareSureOrderAdapter extends BaseAdapter{

    private OrderConfirmActivity activity;
    private List<CarItemInfoBean> carList;
    /**
     * Keyed by row position. setCarList fills it, and the same map object is handed to the
     * activity on every edit.
     */
    private Map<Integer, String> remarks;//留言信息

    public CareSureOrderAdapter(OrderConfirmActivity activity) {
        this.activity = activity;
        remarks = new HashMap<>();
    }

    public void setCarList(List<CarItemInfoBean> carList){
        this.carList = carList;

        if (carList != null && carList.size() > 0){
            for (int i = 0; i < carList.size(); i++) {
                // Empty or null messages are stored as "", so each row of the new list gets an
                // entry.
                remarks.put(i,StringUtil.isEmpty(carList.get(i).getUserWords()) ? "" : carList.get(i).getUserWords());
            }
        }
    }


    @Override
    public int getCount() {
        return carList == null ? 0 : carList.size();
    }

    @Override
    public Object getItem(int position) {
        return carList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final CareSureOrderHolder holder;
        if (view == null){
            view = LayoutInflater.from(activity).inflate(R.layout.item_sure_order_head,null);
            holder = new CareSureOrderHolder(view);
        }else {
            holder = (CareSureOrderHolder) view.getTag();
        }

        // A new nested adapter is built on every bind, so a recycled row's goods list always
        // matches its shop.
        CarGoodsLoseAdapter adapter = new CarGoodsLoseAdapter(activity,false);
        adapter.setGoodsList(carList.get(position).getCarGoodsInfoList());
        holder.myListView.setAdapter(adapter);
        holder.myListView.setDivider(activity.getResources().getDrawable(R.drawable.divider_recycle_view));
        // The divider height is 1dp, converted to pixels for the device.
        holder.myListView.setDividerHeight(ScreenUtil.dip2px(BaseApplication.getInstance(),1.0F));

        adapter.notifyDataSetChanged();

        final CarItemInfoBean carItem = carList.get(position);
        holder.shopNameTv.setText(carItem.getShop_name());

        // Only the money view is shown; the logistics text view stays hidden.
        holder.moneyTv.setVisibility(View.VISIBLE);
        holder.logisticsTv.setVisibility(View.GONE);
        holder.moneyTv.setMoney(carItem.getLogisticsMoney());
        holder.moneyTv.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.text_black_777777));

        // The previous watcher is removed before binding, so an edit only reaches this position.
        if (holder.watcher != null){
            holder.userWords.removeTextChangedListener(holder.watcher);
        }
        // setText runs while no watcher is attached, so filling the field does not write back into
        // the bean or the map.
        holder.userWords.setText(carItem.getUserWords());
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text goes into the bean and the map, then the activity gets the
                // whole map and the changed position. For example, typing "hi " at position 1
                // stores "hi" under key 1.
                if (s != null){
                    String msg = s.toString().trim();
                    carItem.setUserWords(msg);
                    remarks.put(position,msg);
                    activity.setRemarks(remarks,position);
                }

            }
        };
        holder.userWords.addTextChangedListener(holder.watcher);

        return view;
    }

    class CareSureOrderHolder{
        @BindView(R.id.item_car_shop_name_tv)
        TextView shopNameTv;
        @BindView(R.id.item_car_info_lv)
        MyListView myListView;
        @BindView(R.id.order_logistics_tv)
        TextView logisticsTv;
        @BindView(R.id.order_logistics_money_tv)
        MoneyText moneyTv;
        @BindView(R.id.order_buyer_words_tv)
        EditText userWords;
        /**
         * The watcher currently attached to userWords, kept so the next bind can remove it.
         */
        TextWatcher watcher;

        private View rootView;
        public CareSureOrderHolder(View view) {
            rootView = view;
            ButterKnife.bind(this,view);
            view.setTag(this);
        }
    }

}
