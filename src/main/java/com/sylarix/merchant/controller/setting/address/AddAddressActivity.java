/*
 * Shows a form for creating or editing a shipping address and posts it to the address save
 * endpoint. initData builds the area picker window and reads the launching intent. An
 * "addressBean" extra switches to edit mode and prefills the fields; otherwise cart, account and
 * group-order extras are recorded. Tapping the location opens the picker, which loads area data
 * from a local file or, failing that, over HTTP, and windowClose copies the chosen town id and
 * label back. Saving validates first, which also copies the field text into the receiver fields,
 * and only a passing check leads to the POST.
 */
package com.sylarix.merchant.controller.setting.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseAuthorityActivity;
import com.sylarix.merchant.bean.area.AreaBean;
import com.sylarix.merchant.bean.mine.address.AddressListBean;
import com.sylarix.merchant.bean.mine.address.SpellOrderConfirmBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.parser.AreaParser;
import com.sylarix.merchant.utils.DialogSureOrCancel;
import com.sylarix.merchant.utils.FileUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.AreaPickerWindow;
import com.sylarix.merchant.widgets.ContentPicker;
import com.sylarix.merchant.widgets.WindowLayout;

import org.kymjs.kjframe.ui.BindView;

import java.util.HashMap;
import java.util.Map;

public class AddAddressActivity extends BaseAuthorityActivity implements AreaPickerWindow.WindowCloseListener{
    @BindView(id=R.id.common_navigation_title)
    private TextView navigationTitle;
    @BindView(id=R.id.save_btn,click=true)
    private Button saveBtn;
    @BindView(id=R.id.contact_et)
    private EditText contactEt;//收货人
    @BindView(id=R.id.contact_phone_et)
    private EditText contactPhoneEt;//手机
    @BindView(id=R.id.area_code_et)
    private EditText areaCodeEt;//地区编号
    @BindView(id=R.id.address_location_tv)
    private TextView addressLocationTv;//地址
    @BindView(id=R.id.detailed_address_et)
    private EditText detailAddressEt;//详细地址
    @BindView(id=R.id.set_default_cb)
    private CheckBox setDefaultCb;//默认地址
    /**
     * receiverName, receiverMobile and areaDetail are filled by checkSpecification on each save
     * attempt; submitAddress and its success callback read them from here.
     */
    private String receiverName;
    private String receiverMobile;
    private String areaDetail;
    /**
     * "0" means a new address and "1" an edit. It is sent as the "type" parameter and also decides
     * whether "id" is added to the request.
     */
    private String type = "0";
    private String addressId;
    private AddressListBean.DataBean.AddressBean addressBean;
    /**
     * Created in initData with this activity as its close listener, so windowClose runs when the
     * picker window is dismissed.
     */
    private AreaPickerWindow commonFunction;
    private WindowLayout linearLayout;
    private AreaBean areaList;
    /**
     * Stays null until area data has been parsed by getAllAddressByFile or getAllAdressByHttp.
     */
    private ContentPicker picker;
    /**
     * Area id sent as "town": copied from the edited bean in refreshUI, then replaced by each
     * picker selection.
     */
    private String townId;
    private String cartIds;
    private String goodsType;
    /**
     * Set from intent extras; they decide which result, if any, is returned after a successful
     * save.
     */
    private boolean formCart = false, formAccount = false;
    //拼团相关
    public String groupId;
    public String spellType;
    private SpellOrderConfirmBean spellOrderBean;
    private boolean isFromSpellGoods = false;
    public boolean isRobot = false;
    public String robotUid;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_add_address);
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initData() {
        super.initData();
        initEt();
        navigationTitle.setText(getString(R.string.add_address));
        commonFunction = new AreaPickerWindow();
        commonFunction.setWindowCloseListener(this);
        initIntent();
    }

    /**
     * Prefills the area code with a string resource and moves the cursor to its end, so typing
     * appends to the prefix.
     */
    private void initEt() {
        StringUtil.autoLine(detailAddressEt);
        areaCodeEt.setText(getString(R.string.str86));
        areaCodeEt.setSelection(areaCodeEt.getText().toString().length());
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.save_btn:
                saveAddress();
                break;
        }
    }

    /**
     * 处理传来的收货地址
     */
    private void initIntent(){
        Intent intent = getIntent();
        if(intent != null){
            if(intent.getSerializableExtra("addressBean") != null){
                type = "1";
                addressBean= (AddressListBean.DataBean.AddressBean) intent.getSerializableExtra("addressBean");
                addressId = addressBean.getId();
                detailAddressEt.setHint(getString(R.string.street_building_etc));
                refreshUI();
                return;
            }else if(intent.getBooleanExtra("from_cart", false)) {
                formCart = true;
                cartIds = intent.getStringExtra("cart_ids");
                goodsType = intent.getStringExtra("goods_type");
            }
            if(intent.getBooleanExtra("from_account", false)){
                formAccount = true;
            }
        }
        Bundle bundle = intent.getBundleExtra("spell_bundle");
        if(bundle != null){
            spellOrderBean = (SpellOrderConfirmBean) bundle.getSerializable("spell_order_confirm");
            spellType = bundle.getString("type");
            groupId = bundle.getString("group_id");
            isFromSpellGoods = bundle.getBoolean("from_spell_goods",false);
            isRobot = bundle.getBoolean("is_robot",false);
            robotUid = bundle.getString("share_uid");
        }
    }

    /**
     * townId is copied from the bean so that saving without reopening the picker keeps the
     * original area. The default box is checked only when state equals "1"; a null or empty state
     * leaves it unchecked.
     */
    private void refreshUI(){
        townId = addressBean.getArea_id();
        contactEt.setText(addressBean.getReceiver_name());
        contactPhoneEt.setText(addressBean.getReceiver_mobile());
        detailAddressEt.setText(addressBean.getArea_detail());
        addressLocationTv.setText(addressBean.getArea());
        String state = addressBean.getState();
        if (StringUtil.isEmpty(state)) {
            setDefaultCb.setChecked(false);
        } else {
            setDefaultCb.setChecked(state.equals("1"));
        }
    }
    /**
     * 保存地址
     */
    private void saveAddress(){
        if(checkSpecification()){
            submitAddress();
        }
    }

    /**
     * After the save succeeds, a cart caller gets no result. An account caller gets result 100
     * with the area id, name, mobile and the picker label joined to the detail text (for example
     * "X District" + "Rd 5" gives "X DistrictRd 5"). Any other caller gets result 0 with an empty
     * Intent. The screen then finishes in every case.
     */
    private void submitAddress(){
        String url = ApiEndpoints.addressSaveUrl;
        Map<String,String> map = new HashMap<String,String>();
        if(type.equals("1")){
            map.put("id",addressId);
        }
        map.put("user_token",UserSession.accessToken);
        map.put("type",type);
        map.put("receiver_name",receiverName);
        map.put("receiver_mobile",receiverMobile);
        map.put("town",townId);
        map.put("area_detail",areaDetail);
        // The checkbox is mapped to "1" or "0" regardless of mode, so an edit can also set or
        // clear the default.
        map.put("state",setDefaultCb.isChecked()?"1":"0");
        // show() opens the progress indicator; each of the three callbacks dismisses it before
        // acting.
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                if (!formCart) {
                    if (formAccount) {
                        Intent intent = new Intent();
                        intent.putExtra("area_id", townId);
                        intent.putExtra("receiver_name", receiverName);
                        intent.putExtra("receiver_mobile", receiverMobile);
                        intent.putExtra("order_address", addressLocationTv.getText().toString() + areaDetail);
                        setResult(100, intent);
                    }
                    else {
                        Intent intent = new Intent();
                        setResult(0, intent);
                    }
                }
                finish();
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

    /**
     * 检查地址信息是否规范
     */
    private boolean checkSpecification(){
        boolean isSpecification = false;
        receiverName = contactEt.getText().toString();
        receiverMobile = contactPhoneEt.getText().toString();
        areaDetail = detailAddressEt.getText().toString();
        if((StringUtil.isEmpty(receiverName) || StringUtil.isEmpty(receiverMobile) || StringUtil.isEmpty(areaDetail)
                || StringUtil.isEmpty(addressLocationTv.getText().toString()))){
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_fill_in_the_required_information));
        } else if(!StringUtil.isMobile(receiverMobile)){
            Toaster.show(BaseApplication.getInstance(), getString(R.string.error_phone),0);
        } else if(receiverName.length()<2){
            Toaster.show(BaseApplication.getInstance(), getString(R.string.the_contact_should_not_be_less_than_2_words),0);
        } else if(areaDetail.length()<5){
            Toaster.show(BaseApplication.getInstance(), getString(R.string.the_address_should_not_be_less_than_5_words),0);
        }else{
            isSpecification = true;
        }

        return isSpecification;
    }

    /**
     * The window is shown first so linearLayout exists before the area data loaded next is
     * attached to it.
     */
    public void openAddressDialog(View v){
        linearLayout = commonFunction.showWindow(AddAddressActivity.this, getString(R.string.receive_address));
        getAllAddressByFile();
    }

    /**
     * 从本地文件获取所有的省市
     */
    private void getAllAddressByFile(){
        checkpremission(BaseAuthorityActivity.MSDCARDPERMISSION, new PermissionCallback() {
            @Override
            public void success() {
                String allAreaFromSD = FileUtil.getAddressFromSD("allarea.txt");
                if(!TextUtils.isEmpty(allAreaFromSD)){
                    areaList = AreaParser.parseArea(allAreaFromSD);
                    picker = commonFunction.setupAreaPicker(areaList, linearLayout, AddAddressActivity.this);
                }else{
                    getAllAdressByHttp();
                }
            }

            @Override
            public void failure() {
                getAllAdressByHttp();
            }
        });
    }


    /**
     * 从网络访问获取所有省市
     */
    private void getAllAdressByHttp(){
        String url = ApiEndpoints.allAreaUrl;
        HashMap<String, String> map = new HashMap<String,String>();
        show();
        doPost(url,map, new StateCallback() {

            @Override
            public void successState1(final String json) {
                dismiss();
               checkpremission(MSDCARDPERMISSION, new PermissionCallback() {
                   @Override
                   public void success() {
                       FileUtil.address2SD(json, "allarea.txt");
                   }

                   @Override
                   public void failure() {

                   }
               });
                areaList = AreaParser.parseArea(json);
                picker = commonFunction.setupAreaPicker(areaList,linearLayout, AddAddressActivity.this);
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



    /**
     * For a new address, the screen closes directly only when all four fields are empty. For an
     * edit, it closes directly only when all four match the original bean; TextUtils.equals treats
     * two nulls as equal. In any other case the user is asked whether to save.
     */
    public void goBack(View v){
        if(null == addressBean) {
            if ((StringUtil.isEmpty(contactEt.getText().toString()) && StringUtil.isEmpty(contactPhoneEt.getText().toString())
                    && StringUtil.isEmpty(detailAddressEt.getText().toString())
                    && StringUtil.isEmpty(addressLocationTv.getText().toString()))) {
                this.finish();
                return;
            }
        }else{
            if(TextUtils.equals(contactEt.getText().toString(),addressBean.getReceiver_name())
                    && TextUtils.equals(contactPhoneEt.getText().toString(),addressBean.getReceiver_mobile())
                    && TextUtils.equals(detailAddressEt.getText().toString(),addressBean.getArea_detail())
                    && TextUtils.equals(addressLocationTv.getText().toString(),addressBean.getArea())){
                this.finish();
                return;
            }
        }
        showSaveDialog();
    }

    /**
     * 是否保存对话框
     */
    private void showSaveDialog(){
        new DialogSureOrCancel(AddAddressActivity.this)
                .init(getString(R.string.prompt), getString(R.string.do_you_want_to_save_it), "",
                        new DialogSureOrCancel.OnSureClickListener() {
                            @Override
                            public void click(View view) {
                                saveAddress();
                            }
                        },
                        new DialogSureOrCancel.OnCancleClockListener() {
                            @Override
                            public void click() {
                                finish();
                            }
                        });
    }


    /**
     * Element 0 is the selected town id and element 1 its display text. A null array leaves the
     * previous selection unchanged.
     */
    @Override
    public void windowClose() {
        String[] strings = commonFunction.getSelectedAddress(picker);
        if(strings != null){
            townId = strings[0];
            addressLocationTv.setText(strings[1]);
        }
    }

    /**
     * Back is routed through goBack and reported as handled, so unsaved changes trigger the save
     * prompt instead of closing immediately.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag=false;
        if(keyCode==KeyEvent.KEYCODE_BACK){
            goBack(null);
            flag=true;
        }else{
            flag=super.onKeyDown(keyCode,event);
        }
        return flag;
    }
}
