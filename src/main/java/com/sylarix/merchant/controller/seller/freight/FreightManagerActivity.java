/*
 * Lists the seller's freight templates and opens FreightFixedActivity to create a new one. The
 * adapter starts with two empty lists. On each resume the activity posts to deliveryListUrl and
 * replaces both lists with the "data" and "all" lists from the response, so changes made on the
 * edit screen appear when the user returns.
 */
package com.sylarix.merchant.controller.seller.freight;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.FreightAdapter;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.seller.FreightBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.widgets.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运费模板管理
 */
public class FreightManagerActivity extends BaseHttpActivity {

    @BindView(R.id.lv_list)
    LoadMoreListView lv_list;
    @BindView(R.id.tv_add)
    TextView tv_add;
    /**
     * Empty placeholders that give the adapter lists before the first response; getFreightList
     * replaces them in the adapter rather than filling them.
     */
    private List<FreightBean.DataBean> mFreightList;
    private List<FreightBean.AllBean> mFreightAllList;
    private FreightAdapter mAdapter;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_freight_manager);
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.freight_title));
    }

    @Override
    public void onInit() {
        super.onInit();
        initListener();
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, the first one included, so edits and deletions made in
        // FreightFixedActivity show on return.
        getFreightList();
    }

    private void initListener() {
        tv_add.setOnClickListener(this);
    }

    private void initListView() {
        mFreightList = new ArrayList<>();
        mFreightAllList = new ArrayList<>();
        mAdapter = new FreightAdapter(this);
        mAdapter.setDataList(mFreightList);
        mAdapter.setAllListWithDefault(mFreightAllList);
        lv_list.setAdapter(mAdapter);
    }

    private void getFreightList() {
        String url = ApiEndpoints.deliveryListUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                // A null parse result keeps the previous lists on screen.
                FreightBean freightBean = Gson2Java.getInstance().get(result, FreightBean.class);
                if (freightBean != null) {
                    List<FreightBean.DataBean> list = freightBean.getData();
                    List<FreightBean.AllBean> allList = freightBean.getAll();

                    // Both lists are replaced before a single notifyDataSetChanged, so the list
                    // redraws once with consistent data.
                    mAdapter.setDataList(list);
                    mAdapter.setAllListWithDefault(allList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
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
                // Type "0" with no id opens the edit screen in create mode.
                startActivity(new Intent(FreightManagerActivity.this, FreightFixedActivity.class).putExtra("type", "0"));
                break;
        }
    }
}
