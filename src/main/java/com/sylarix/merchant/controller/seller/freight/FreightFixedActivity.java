/*
 * Edits one freight template: a title, a default rule (first count and price, extra count and
 * price) held in four fields, and a list of area rules held in mList and shown through
 * FreightAreaAdapter. The intent's "type" picks the mode: "0" starts empty, while "1" loads the
 * template named by "id" from the server and fills the fields and the list. Area rows are added
 * locally, get their area from PickAreaActivity, and are removed either locally or through the
 * server, depending on the mode and on whether the row has an extend id. Submitting first checks
 * every field, then posts the title and a JSON array built from the default rule and mList.
 */
package com.sylarix.merchant.controller.seller.freight;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.FreightAreaAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.area.FreightAreaBean;
import com.sylarix.merchant.bean.area.FreightAreaJsonBean;
import com.sylarix.merchant.bean.seller.FreightEditBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;
import com.sylarix.merchant.widgets.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运费模板编辑
 */
public class FreightFixedActivity extends BaseHttpActivity implements FreightAreaAdapter.FreightAreaCallback {
    @BindView(R.id.lv_list)
    MyListView lv_list;
    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(R.id.tv_del)
    TextView tv_del;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.et_title)
    ForbidEmojiEditText et_title;
    @BindView(R.id.et_goods_num)
    ForbidEmojiEditText et_goods_num;
    @BindView(R.id.et_goods_freight)
    ForbidEmojiEditText et_goods_freight;
    @BindView(R.id.et_add_num)
    ForbidEmojiEditText et_add_num;
    @BindView(R.id.et_add_freight)
    ForbidEmojiEditText et_add_freight;
    /**
     * Mode read from the intent. "0" is a new template and "1" is an existing one; it decides the
     * title, whether the delete button shows, whether delivery_id is sent, and how a row is
     * deleted.
     */
    private String type;
    /**
     * Server id of the template; sent as delivery_id when loading, when saving in edit mode and
     * when deleting.
     */
    private String id;
    private FreightAreaAdapter mAdapter;
    /**
     * Backing list for the area rows. After each change it is handed to the adapter again and
     * notifyDataSetChanged is called, so the rows redraw.
     */
    private List<FreightAreaBean> mList = new ArrayList<>();
    /**
     * position and selectArea are set by selectArea, so onActivityResult knows which row and which
     * TextView to update when the picker returns.
     */
    private int position;
    private TextView selectArea;
    /**
     * Values last returned by the area picker; they are only read inside onActivityResult.
     */
    private String provinceId, cityId, areaName;
    /**
     * default_deliveryExtendId is the server id of the default rule, taken from the first loaded
     * element in edit mode; it stays null for a new template.
     */
    private String default_deliveryExtendId, deliveryExtendId;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_freight_fixed);
        // Binding must come after setContentView, so the annotated views can be found in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        // Left blank here; initView sets the title that matches the mode.
        mCenterTitle.setText("");
    }

    @Override
    public void onInit() {
        super.onInit();
        getIntentData();
        initListener();
        initListView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            id = intent.getStringExtra("id");
            // initView runs only when an intent exists.
            initView();
        }
    }

    private void initView() {
        // Only "0" and "1" are handled; any other value leaves the title empty and loads nothing.
        if (type.equals("0")) {//新增
            mCenterTitle.setText(getString(R.string.mould_add));
        } else if (type.equals("1")) {//编辑
            mCenterTitle.setText(getString(R.string.mould_update));
            // The delete button is made visible in edit mode, because only a saved template has an
            // id to delete.
            tv_del.setVisibility(View.VISIBLE);
            getFreightMoulde();
        }
    }

    private void initListener() {
        // This activity is the click listener for all three buttons, and widgetClick handles their
        // ids.
        tv_add.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initListView() {
        mAdapter = new FreightAreaAdapter(this);
        // The adapter calls back into this activity through delFreight and selectArea.
        mAdapter.setListener(this);
        mAdapter.setAreaList(mList);
        mAdapter.notifyDataSetChanged();
        lv_list.setAdapter(mAdapter);
    }

    //获取要提交的 运费模板
    private String getFreightList() {
        // Builds the value of the "data" parameter. Index 0 is always the default rule from the
        // four fields, followed by one element for each mList row in list order; for example, two
        // area rows give a three-element array.
        List<FreightAreaJsonBean> baseList = new ArrayList<>();
        FreightAreaJsonBean baseBean = new FreightAreaJsonBean();
        baseBean.setSnum(et_goods_num.getText().toString());
        baseBean.setSprice(et_goods_freight.getText().toString());
        baseBean.setXnum(et_add_num.getText().toString());
        baseBean.setXprice(et_add_freight.getText().toString());
        // Null for a new template, so Gson leaves delivery_extend_id out of the first element.
        baseBean.setDelivery_extend_id(default_deliveryExtendId);
        baseList.add(baseBean);//添加默认项
        for (int i = 0; i < mList.size(); i++) {
            FreightAreaJsonBean bean = new FreightAreaJsonBean();
            // top_area_id is set only when the row has a province id; otherwise it stays null and
            // Gson omits it.
            if (!StringUtil.isEmpty(mList.get(i).getTop_area())) {
                bean.setTop_area_id(mList.get(i).getTop_area());
            }
            bean.setArea_id(mList.get(i).getArea());
            bean.setSnum(mList.get(i).getGoods_num());
            bean.setSprice(mList.get(i).getGoods_freight());
            bean.setXnum(mList.get(i).getAdd_num());
            bean.setXprice(mList.get(i).getAdd_freight());
            // Rows added on this screen have no extend id and go out without one, while loaded
            // rows keep theirs.
            bean.setDelivery_extend_id(mList.get(i).getDelivery_extend_id());
            baseList.add(bean);
        }
        return new Gson().toJson(baseList);
    }

    //初始化编辑的运费模板
    private void initEditView(FreightEditBean.DataBeanX data) {
        // Expects the server to put the default rule first. Element 0 fills the four fields and
        // each later element becomes an area row, so the list needs at least one element.
        et_title.setText(data.getTitle());

        List<FreightEditBean.DataBeanX.DataBean> freightList = data.getData();
        et_goods_num.setText(freightList.get(0).getSnum());
        et_goods_freight.setText(freightList.get(0).getSprice());
        et_add_num.setText(freightList.get(0).getXnum());
        et_add_freight.setText(freightList.get(0).getXprice());
        // Kept so that getFreightList resubmits the default rule with its own id.
        default_deliveryExtendId = freightList.get(0).getId();

        // Each area element keeps its server id as delivery_extend_id, and that id later sends its
        // deletion to the server instead of removing it locally.
        for (int i = 1; i < freightList.size(); i++) {
            FreightAreaBean bean = new FreightAreaBean();
            FreightEditBean.DataBeanX.DataBean subBean = freightList.get(i);
            bean.setArea_name(subBean.getArea_name());
            if (!StringUtil.isEmpty(subBean.getTop_area_id())) {
                bean.setTop_area(subBean.getTop_area_id());
            }
            bean.setDelivery_extend_id(subBean.getId());
            bean.setArea(subBean.getArea_id());
            bean.setGoods_num(subBean.getSnum());
            bean.setGoods_freight(subBean.getSprice());
            bean.setAdd_num(subBean.getXnum());
            bean.setAdd_freight(subBean.getXprice());
            mList.add(bean);
        }
        mAdapter.setAreaList(mList);
        mAdapter.notifyDataSetChanged();
    }

    //获取要编辑的运费模板
    private void getFreightMoulde() {
        // show() opens the progress indicator, and each callback calls dismiss() first, so it
        // closes on every outcome.
        show();
        String url = ApiEndpoints.editDeliveryUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("delivery_id", id);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                // A null parse result leaves the fields empty and shows no message.
                FreightEditBean bean = Gson2Java.getInstance().get(result, FreightEditBean.class);
                if (bean != null) {
                    FreightEditBean.DataBeanX data = bean.getData();
                    initEditView(data);
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                // The other two outcomes only show a message and leave the form unfilled.
                state0Msg(result);
            }

            @Override
            public void failure(String result) {
                dismiss();
                errorToast(result);
            }
        });
    }

    //运费模板新增或编辑
    private void addFreightMoulde() {
        show();
        String url = ApiEndpoints.setDeliveryUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        // Input is only trimmed of nothing; the title and numbers are sent as typed, after check()
        // has confirmed none is empty.
        map.put("title", et_title.getText().toString());
        map.put("data", getFreightList());
        // delivery_id is sent only in edit mode with a non-empty id; otherwise the request carries
        // just the token, title and data.
        if (!StringUtil.isEmpty(id) && type.equals("1")) {
            map.put("delivery_id", id);
        }
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                // Only the toast text depends on the mode. In both cases the activity closes, and
                // FreightManagerActivity reloads its list in onResume.
                if (type.equals("0")) {
                    Toaster.show(BaseApplication.getInstance(), "运费模板新增成功！");
                } else {
                    Toaster.show(BaseApplication.getInstance(), "运费模板编辑成功！");
                }
                finish();
            }

            @Override
            public void successState0(String result) {
                dismiss();
                state0Msg(result);
            }

            @Override
            public void failure(String result) {
                dismiss();
                errorToast(result);
            }
        });
    }

    //运费模板删除
    private void delFreightMoulde() {
        // Deletes the whole template by id and closes the screen on success.
        show();
        String url = ApiEndpoints.deleteDeliveryUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("delivery_id", id);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), "删除成功！");
                finish();
            }

            @Override
            public void successState0(String result) {
                dismiss();
                state0Msg(result);
            }

            @Override
            public void failure(String result) {
                dismiss();
                errorToast(result);
            }
        });
    }

    //运费模板删除子项
    private void delFreightMouldeItem(String deliveryExtendId) {
        // Deletes one saved area rule by its extend id. mList changes only after the server
        // confirms, so a failed request leaves the row in place.
        show();
        String url = ApiEndpoints.deleteDeliveryExtendUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("delivery_extend_id", deliveryExtendId);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                // After the server deletes one rule, only that row is removed from the list, so
                // rows that are not saved yet and local edits are kept.
                for (int i = 0; i < mList.size(); i++) {
                    // The break stops at the first match, so at most one row is removed.
                    if (deliveryExtendId.equals(mList.get(i).getDelivery_extend_id())) {
                        mList.remove(i);
                        break;
                    }
                }
                mAdapter.setAreaList(mList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void successState0(String result) {
                dismiss();
                state0Msg(result);
            }

            @Override
            public void failure(String result) {
                dismiss();
                errorToast(result);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_add:
                // A new row is blank except for is_del "0". checkFreight blocks submission until
                // its area and all four numbers are filled.
                mList.add(new FreightAreaBean());
                mList.get(mList.size() - 1).setIs_del("0");
                mAdapter.setAreaList(mList);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_del:
                delFreightMoulde();
                break;
            case R.id.tv_submit:
                // The request is sent only after check() passes; otherwise a toast asks the user
                // to complete the template.
                if (check()) {
                    addFreightMoulde();
                }
                break;
        }
    }

    /**
     * The title and the four default fields must not be empty, and then every area row must be
     * complete. Both failures show the same message.
     */
    private boolean check() {
        boolean isCommit = false;
        if (StringUtil.isEmpty(et_title.getText().toString())
                || StringUtil.isEmpty(et_goods_num.getText().toString())
                || StringUtil.isEmpty(et_goods_freight.getText().toString())
                || StringUtil.isEmpty(et_add_num.getText().toString())
                || StringUtil.isEmpty(et_add_freight.getText().toString())) {
            Toaster.show(BaseApplication.getInstance(), "请完善模板信息");
        } else if (!checkFreight()) {
            Toaster.show(BaseApplication.getInstance(), "请完善模板信息");
        } else {
            isCommit = true;
        }
        return isCommit;
    }

    /**
     * Returns false at the first row that lacks an area id or any of the four numbers. An empty
     * list passes.
     */
    private boolean checkFreight() {
        boolean isCommit = false;
        for (int i = 0; i < mList.size(); i++) {
            FreightAreaBean bean = mList.get(i);
            if (StringUtil.isEmpty(bean.getGoods_num()) || StringUtil.isEmpty(bean.getGoods_freight())
                    || StringUtil.isEmpty(bean.getAdd_num()) || StringUtil.isEmpty(bean.getAdd_freight()) || StringUtil.isEmpty(bean.getArea())) {
                return isCommit;
            }
        }
        isCommit = true;
        return isCommit;
    }

    /**
     * Rows that are not on the server yet are removed locally. This happens always in create mode,
     * and in edit mode when there is no extend id. Rows after delIndex shift their values up
     * one place, then the last row is dropped. For example, deleting index 1 of [A,B,C] gives
     * [A,C]. Area, top_area, area_name and the four numbers move; delivery_extend_id stays
     * with its position.
     */
    @Override
    public void delFreight(int delIndex, String deliveryExtendId) {
        if (type.equals("0") || deliveryExtendId == null) {
            for (int i = delIndex; i < mList.size(); i++) {
                if (i != mList.size() - 1) {
                    mList.get(i).setArea(mList.get(i + 1).getArea());
                    mList.get(i).setTop_area(mList.get(i + 1).getTop_area());
                    mList.get(i).setArea_name(mList.get(i + 1).getArea_name());
                    mList.get(i).setGoods_num(mList.get(i + 1).getGoods_num());
                    mList.get(i).setGoods_freight(mList.get(i + 1).getGoods_freight());
                    mList.get(i).setAdd_num(mList.get(i + 1).getAdd_num());
                    mList.get(i).setAdd_freight(mList.get(i + 1).getAdd_freight());
                }
            }
            mList.remove(mList.get(mList.size() - 1));
            mAdapter.setAreaList(mList);
            mAdapter.notifyDataSetChanged();
        } else {
            // A saved row in edit mode is removed only after the server call succeeds.
            delFreightMouldeItem(deliveryExtendId);//删除运费模板子项
        }
    }

    @Override
    public void selectArea(int position, TextView area) {
        // Request code 222 ties the picker's result back to this row in onActivityResult.
        this.position = position;
        selectArea = area;
        startActivityForResult(new Intent(FreightFixedActivity.this, PickAreaActivity.class), 222);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null result are checked. The picker returns city_id,
        // product_id and area_name.
        if (requestCode == 222 && data != null) {
            cityId = data.getStringExtra("city_id");
            provinceId = data.getStringExtra("product_id");
            areaName = data.getStringExtra("area_name");
            // The row's TextView is set directly and the bean is updated too, without redrawing
            // the list.
            selectArea.setText(areaName);
            mList.get(position).setArea_name(areaName);
            // product_id is stored as top_area only when it is not empty, so an earlier province
            // stays if none is returned. city_id always overwrites area.
            if (!StringUtil.isEmpty(provinceId)) {
                mList.get(position).setTop_area(provinceId);
            }
            mList.get(position).setArea(cityId);
        }
    }
}
