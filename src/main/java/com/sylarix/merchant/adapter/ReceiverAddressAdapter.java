/*
 * Shows the user's receiver addresses in a list owned by AddressListActivity and turns taps on a
 * row into calls back on that activity. setAddresses swaps in a new list and refreshes. getView
 * fills a new or reused row from one AddressBean and rewires its listeners. Delete and set-default
 * go to the activity's deleteAddress and setDefaultAddress, and edit opens AddAddressActivity for
 * result with request code 1. A tap on the row body either edits the address or, in select mode,
 * returns it to the caller and closes the activity.
 */
package com.sylarix.merchant.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.mine.address.AddressListBean;
import com.sylarix.merchant.controller.setting.address.AddAddressActivity;
import com.sylarix.merchant.controller.setting.address.AddressListActivity;
import com.sylarix.merchant.utils.StringUtil;

import java.util.List;

public class ReceiverAddressAdapter extends BaseAdapter{

    /**
     * Serves as the inflation context and as the target of the delete and set-default callbacks.
     * It is also used to start, return from and finish screens.
     */
    private AddressListActivity activity;

    private List<AddressListBean.DataBean.AddressBean> addresses;

    public void setSelectMode(Boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * When true, a tap on the row body returns the address instead of editing it. It is set
     * through setSelectMode.
     */
    private Boolean selectMode;

    public ReceiverAddressAdapter(AddressListActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the list by reference and redraws the rows at once.
     */
    public void setAddresses(List<AddressListBean.DataBean.AddressBean> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int i) {
        return addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ReceiverAddressAdapterHolder holder;

        // A new row gets a holder that binds its views and stores itself as the row's tag. A
        // reused row gets that holder back from the tag.
        if(view == null){
            //加载布局
            view = LayoutInflater.from(activity).inflate(R.layout.item_receiver_address_lv, null);
            holder = new ReceiverAddressAdapterHolder(view);
        }else{
            holder = (ReceiverAddressAdapterHolder) view.getTag();
        }
        final AddressListBean.DataBean.AddressBean addressBean = addresses.get(i);

        final String id = addressBean.getId();
        holder.consigneeTv.setText(addressBean.getReceiver_name());
        holder.phoneTv.setText(addressBean.getReceiver_mobile());
        holder.addressTv.setText(addressBean.getArea()+addressBean.getArea_detail());
        holder.consigneeTv.setText(addressBean.getReceiver_name());

        //默认地址
        final String state = addressBean.getState();
        if(StringUtil.isEmpty(state)){
            holder.default_cb.setChecked(false);
        }else{
            // Only the state "1" checks the box. Any other value, and an empty or null state,
            // leaves it unchecked.
            holder.default_cb.setChecked(state.equals("1") ? true : false);
        }

        //删除
        holder.delete_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.deleteAddress(id);
            }
        });

        //编辑
        holder.edit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity,AddAddressActivity.class);
                intent.putExtra("addressBean",addressBean);
                activity.startActivityForResult(intent,1);
            }
        });

        //设置默认
        holder.defaultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row that is already the default does nothing, so no request is sent for it.
                if(!holder.default_cb.isChecked()){
                    activity.setDefaultAddress(id);
                }
            }
        });

        //整个地址布局,不是下单时选择地址，点击之后就直接编辑，下单时选择地址，直接点击回传地址信息
        holder.address_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In select mode the address goes back through result code 100 with these extras.
                // order_address joins area and area_detail with no separator, so area "X" and
                // detail "Y" give "XY".
                if(selectMode){
                    Intent intent = new Intent();
                    intent.putExtra("id",addressBean.getId());
                    intent.putExtra("area_id",addressBean.getArea_id());
                    intent.putExtra("receiver_name",addressBean.getReceiver_name());
                    intent.putExtra("receiver_mobile",addressBean.getReceiver_mobile());
                    intent.putExtra("order_address",addressBean.getArea()+addressBean.getArea_detail());
                    intent.putExtra("area_detail",addressBean.getArea_detail());

                    activity.setResult(100,intent);
                    activity.finish();
                }else{
                    Intent intent = new Intent(activity,AddAddressActivity.class);
                    intent.putExtra("addressBean",addressBean);
                    activity.startActivityForResult(intent,1);
                }
            }
        });

        return view;
    }

    /**
     * Binding happens in the constructor. The holder stays attached to its row view through
     * setTag, which getView relies on when it reuses rows.
     */
    class ReceiverAddressAdapterHolder{
        public ReceiverAddressAdapterHolder(View view){
            rootView = view;
            ButterKnife.bind(this, rootView);
            view.setTag(this);
        }

        @BindView(R.id.consignee_tv) TextView consigneeTv;
        @BindView(R.id.phone_tv) TextView phoneTv;
        @BindView(R.id.address_tv) TextView addressTv;
        @BindView(R.id.default_cb) CheckBox default_cb;
        @BindView(R.id.edit_bt) TextView edit_bt;
        @BindView(R.id.delete_bt) TextView delete_bt;
        @BindView(R.id.address_layout) LinearLayout address_layout;
        @BindView(R.id.default_layout) LinearLayout defaultLayout;
        View rootView;
    }
}
