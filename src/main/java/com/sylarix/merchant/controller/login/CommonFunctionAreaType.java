/*
 * Builds a popup for choosing a country and its dialing code. getAreaCode first shows the popup
 * through initWindow, then posts the session identifiers to the nation list endpoint; on a
 * status-1 reply it parses the body into an AreaCodeBean and fills the picker inside that popup
 * through initPicker. The complete button reads the highlighted entry through getTypeInfo into the
 * name and code fields, closes the popup and passes both values to the registered
 * SelectCategoryListener. The popup must exist before the list data arrives, because initPicker
 * looks up the picker inside the layout that initWindow inflated.
 */
package com.sylarix.merchant.controller.login;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.CountryAdapter;
import com.sylarix.merchant.bean.area.AreaCodeBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.widgets.ContentOnePicker;
import com.sylarix.merchant.widgets.PopupWindowHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通用选择地区工具类
 * 1.可以通过接口返回的数据进行遍历展示到PopupWindow里面
 * 2.点击确定返回当前所选的国家名字和区号
 */
public class CommonFunctionAreaType {

    /**
     * Dialing code and country name of the last read selection, written only by getTypeInfo and
     * handed to the listener when complete is tapped.
     */
    String code;
    String name;

    private AreaCodeBean firstBean;
    // 区域选择中传入的弹出窗口内容容器
    private ViewGroup linearLayout;
    /**
     * Assigned only when the nation list reply has arrived; getTypeInfo reads the first list's
     * adapter through it.
     */
    private ContentOnePicker picker;
    private SelectCategoryListener selectCategoryListener;
    /**
     * Every adapter made by initPicker is appended here; getTypeInfo uses the list only to check
     * that at least one adapter exists.
     */
    private List<CountryAdapter> firstAdapter = new ArrayList<CountryAdapter>();

    /**
     * Creates one CountryAdapter for each list view the picker holds, all with the same colours
     * and preselected position, but gives country data only to the list at index 0, so any further
     * lists stay empty. Returns the picker found in the given layout.
     */
    public ContentOnePicker initPicker(AreaCodeBean bean, ViewGroup layout, final Context context) {
        // 初始化数据
        List<AreaCodeBean.DataBean> data = bean.getData();
        ContentOnePicker picker = (ContentOnePicker) layout.findViewById(R.id.address_picker);

        // 初始化单个列表TAG
        List<ContentOnePicker.MyListView> mlistViews = picker.getMlistViews();
        for (int i = 0; i < mlistViews.size(); i++) {
            CountryAdapter countryAdapter = new CountryAdapter(context);
            countryAdapter.setNormalColor(context.getResources().getColor(R.color.text_black_777777));
            countryAdapter.setSelectedColor(context.getResources().getColor(R.color.color_333));
            // 默认选中值
            countryAdapter.setSelectedPosition(1);
            switch (i) {
                case 0:
                    // 这里取到国家数据
                    countryAdapter.setCountries(data);
                    break;
                default:
                    break;
            }
            firstAdapter.add(countryAdapter);
            mlistViews.get(i).setAdapter(countryAdapter);
            // The adapter is attached and then notified so the list draws the countries just set.
            countryAdapter.notifyDataSetChanged();
        }
        return picker;
    }

    public void setSelectCategoryListener(SelectCategoryListener selectCategoryListener) {
        this.selectCategoryListener = selectCategoryListener;
    }

    /**
     * Inflates the area code layout, shows the title, and wires the buttons: cancel and the top
     * strip only close the popup, while complete reads the selection, closes it and calls the
     * listener. The popup is shown before returning the layout so the caller can fill the picker
     * later.
     */
    public ViewGroup initWindow(Activity activity, String title) {

        final PopupWindowHelper myPopWindow = new PopupWindowHelper(activity, activity.getResources()
                .getColor(R.color.window_color), 2);
        final ViewGroup linearLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_area_code, null);
        final View topRl = linearLayout.findViewById(R.id.address_top_rl);
        final TextView cancel = (TextView) linearLayout.findViewById(R.id.cancel);
        final TextView complete = (TextView) linearLayout.findViewById(R.id.complete);
        final TextView titleView = (TextView) linearLayout.findViewById(R.id.title);
        titleView.setText(title);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myPopWindow.dismiss();
            }
        });
        complete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read before the listener call, so the callback receives the
                // entry highlighted at the moment of the tap; when no adapter exists yet, the
                // previous name and code are sent unchanged.
                getTypeInfo();
                myPopWindow.dismiss();

                if (selectCategoryListener != null) {
                    selectCategoryListener.onCategorySelectedClose(name, code);
                }
            }
        });
        topRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myPopWindow.dismiss();
            }
        });
        myPopWindow.show(linearLayout);
        return linearLayout;
    }

    @Deprecated
    public List<CountryAdapter> getAdapterList() {
        return firstAdapter;
    }

    /**
     * Takes the first list's adapter, looks up its selected index in the country list and copies
     * that entry's country and nation_code into name and code.
     */
    public void getTypeInfo() {
        if (getAdapterList() != null && getAdapterList().size() >= 1) {
            // 获取国家代号
            CountryAdapter ca = (CountryAdapter) picker.getMlistViews().get(0).getAdapter();
            name = ca.getCountries().get(ca.getSelectedIndex()).getCountry();
            code = ca.getCountries().get(ca.getSelectedIndex()).getNation_code();
        }
    }

    public interface SelectCategoryListener {
        void onCategorySelectedClose(String name, String code);
    }

    /**
     * Entry point for callers: opens the popup, then requests the country list with the uuid,
     * device_sn and unionid values from UserSession. Status-0 and failure replies are ignored, so
     * the popup then stays open with empty lists.
     */
    public void getAreaCode(final Activity content, String title) {
        linearLayout = initWindow(content, title);
        String nationListUrl = ApiEndpoints.nationListUrl;
        final HashMap<String, String> map = new HashMap<>();
        map.put("uuid", UserSession.netUuid);
        map.put("device_sn", UserSession.netDeviceSn);
        map.put("unionid", UserSession.netUnionId);
        ApiClient.getInstance().postRaw(nationListUrl, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                firstBean = Gson2Java.getInstance().get(response, AreaCodeBean.class);

                // The returned picker is kept in the field so getTypeInfo can later reach the
                // filled list.
                picker = initPicker(firstBean, linearLayout, content);
            }

            @Override
            public void successState0(String response) {

            }

            @Override
            public void failure(String response) {

            }
        });
    }

}
