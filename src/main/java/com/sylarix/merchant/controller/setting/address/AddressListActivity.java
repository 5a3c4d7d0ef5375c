/*
 * Lists the user's shipping addresses from the address index endpoint and shows an empty layout
 * when there are none. With the "need_address" extra it runs in select mode, where the adapter is
 * told so and adding hands off to AddAddressActivity. Otherwise adding opens AddAddressActivity
 * for a result, and any returned Intent triggers a reload. setDefaultAddress and doDeleteAddress
 * post to their endpoints and reload the whole list on success. Adding is refused once the
 * server-reported total reaches 20.
 */
package com.sylarix.merchant.controller.setting.address;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.ReceiverAddressAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.mine.address.AddressListBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.DialogSureOrCancel;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;

import org.kymjs.kjframe.ui.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressListActivity extends BaseHttpActivity{
    private ReceiverAddressAdapter addressAdapter;
    @BindView(id=R.id.address_lv)
    private ListView addressLv;
    @BindView(id=R.id.empty_layout)
    private LinearLayout emptyLl;
    private List<AddressListBean.DataBean.AddressBean> addressList;
    /**
     * Parsed from the server's "total" on each successful load; stays 0 until a list arrives, so
     * adding is allowed before the first load completes.
     */
    private int addressCount;
    /**
     * Read in setRootView, before initData passes it to the adapter's select mode.
     */
    private boolean needAddress;
    /**
     * Request code for opening AddAddressActivity; onActivityResult reloads the list when it comes
     * back with data.
     */
    public static  final int REQUESTCODE = 1;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_address_list);
        if (getIntent() != null) {
            needAddress = getIntent().getBooleanExtra("need_address", false);
        }
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.address_manager));
        mRightTitle.setVisibility(View.VISIBLE);
        mRightTitle.setText(getString(R.string.add));
        mRightTitle.setClickable(true);
    }

    /**
     * Adding is allowed only while addressCount is below 20; a total of "20" shows the limit toast
     * instead. In select mode, AddAddressActivity is started with "from_account" and this list
     * finishes. Otherwise AddAddressActivity is started for a result so the list can reload.
     */
    @Override
    public void rightClick(View view) {
        super.rightClick(view);
        if(addressCount < 20){
            if (needAddress) {
                Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
                intent.putExtra("from_account", true);
                startActivity(intent);
                finish();
            } else {
                startActivityForResult(new Intent(AddressListActivity.this, AddAddressActivity.class),REQUESTCODE);
            }
        }else{
            Toaster.show(BaseApplication.getInstance(), getString(R.string.the_number_of_receiving_address_has_reached_the_max_limit));
        }
    }

    /**
     * The divider height is converted from 8 dp to pixels. Select mode is set on the adapter
     * before the first load so rows render in the right mode.
     */
    @Override
    public void initData() {
        super.initData();
        addressLv.setDivider(getResources().getDrawable(R.drawable.divider_recycle_view));
        addressLv.setDividerHeight(ScreenUtil.dip2px(this, 8));
        addressAdapter = new ReceiverAddressAdapter(this);
        addressLv.setAdapter(addressAdapter);
        addressAdapter.setSelectMode(needAddress);
        getAddressList();
    }


    private void initListener() {
        addressLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddressListBean.DataBean.AddressBean addressBean = addressList.get(position);
                if (needAddress) {
                    Intent intent = new Intent();
                    intent.putExtra("id", addressBean.getId());
                    intent.putExtra("area_id",addressBean.getArea_id());
                    intent.putExtra("receiver_name",addressBean.getReceiver_name());
                    intent.putExtra("receiver_mobile",addressBean.getReceiver_mobile());
                    intent.putExtra("order_address", addressBean.getArea() + addressBean.getArea_detail());
                    setResult(100,intent);
                    finish();
                }else {
                    Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
                    intent.putExtra("addressBean", addressBean);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    /**
     * 获取收货地址列表
     */
    private void getAddressList(){
        String url = ApiEndpoints.addressIndexUrl;
        Map<String,String> map = new HashMap<String, String>();
        map.put("user_token",UserSession.accessToken);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                AddressListBean addressListBean = Gson2Java.getInstance().get(result, AddressListBean.class);
                // A missing data block leaves the list null; the check below then skips the count
                // and adapter update.
                addressList = addressListBean.getData() == null ? null : addressListBean.getData().getList();
                if(null == addressList || addressList.size() == 0){
                    emptyLl.setVisibility(View.VISIBLE);
                }else{
                    emptyLl.setVisibility(View.GONE);
                }
                if (addressListBean.getData() == null || addressListBean.getData().getList() == null) {
                    return;
                }
                addressCount = Integer.parseInt(addressListBean.getData().getTotal());
                Logger.e("tag","count===" + addressListBean.getData().getTotal());
                addressAdapter.setAddresses(addressList);
            }

            @Override
            public void successState0(String s) {
                dismiss();
                stateOToast(s);
            }

            @Override
            public void failure(String errorMsg) {
                dismiss();
                errorToast(errorMsg);
            }
        });
    }

    /**
     * 设置默认地址
     * @param addressId 地址Id
     */
    public void setDefaultAddress(final String addressId){
        if(!StringUtil.isEmpty(addressId)){
            String url = ApiEndpoints.addressEditStateUrl;
            Map<String,String> map = new HashMap<String, String>();
            map.put("user_token",UserSession.accessToken);
            map.put("id",addressId);
            show();
            doPost(url, map, new StateCallback() {
                @Override
                public void successState1(String result) {
                    dismiss();
                    getAddressList();
                }

                @Override
                public void successState0(String s) {
                    dismiss();
                    stateOToast(s);
                }

                @Override
                public void failure(String errormsg) {
                    dismiss();
                    errorToast(errormsg);
                }
            });
        }
    }

    /**
     * 删除地址
     * @param addressId 地址id
     */
    public void deleteAddress(final String addressId){
        new DialogSureOrCancel(AddressListActivity.this).init(getString(R.string.prompt), getString(R.string.are_you_sure_to_delete_the_address),
                new DialogSureOrCancel.OnSureClickListener() {
                    @Override
                    public void click(View view) {
                        doDeleteAddress(addressId);
                    }
                });
    }
    /**
     * Like setDefaultAddress, an empty id is ignored and success triggers a full reload, which
     * also refreshes addressCount for the 20-address limit.
     */
    private void doDeleteAddress(String addressId){
        if(!StringUtil.isEmpty(addressId)){
            String url = ApiEndpoints.addressDelUrl;
            Map<String,String> map = new HashMap<String, String>();
            map.put("user_token",UserSession.accessToken);
            map.put("id",addressId);
            show();
            doPost(url, map, new StateCallback() {
                @Override
                public void successState1(String result) {
                    dismiss();
                    getAddressList();
                }

                @Override
                public void successState0(String s) {
                    dismiss();
                    stateOToast(s);
                }

                @Override
                public void failure(String errormsg) {
                    dismiss();
                    errorToast(errormsg);
                }
            });
        }
    }

    /**
     * Any result code reloads as long as an Intent came back. AddAddressActivity sets one for
     * results 0 and 100, while closing it without saving returns no data and skips the reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUESTCODE && data != null){
            getAddressList();
        }
    }


    /**
     * In select mode with no loaded addresses, a dialog offers to add one. Confirming opens
     * AddAddressActivity with "from_account" and closes this list. Cancelling returns result 100
     * with a null Intent. Otherwise the screen simply finishes.
     */
    @Override
    public void back(View v) {
        Logger.e("tag","back");
        if (needAddress && (addressList == null || addressList.size() ==0)) {
            new DialogSureOrCancel(this).init(getString(R.string.prompt), getString(R.string.please_add_address), getString(R.string.confirm_order_need_address_info),
                    new DialogSureOrCancel.OnSureClickListener() {
                        @Override
                        public void click(View view) {
                            Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
                            intent.putExtra("from_account", true);
                            startActivity(intent);
                            finish();
                        }
                    }, new DialogSureOrCancel.OnCancleClockListener() {
                        @Override
                        public void click() {
                            setResult(100, null);
                            finish();
                        }
                    });
        }else {
            finish();
        }
    }

    /**
     * Back is handled by back() and reported as consumed, so select mode can show its prompt
     * before leaving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag=false;
        if(keyCode==KeyEvent.KEYCODE_BACK){
            back(null);
            flag=true;
        }else{
            flag=super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
