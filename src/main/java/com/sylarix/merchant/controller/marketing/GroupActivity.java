/*
 * Shows a merchant's group figures: member counts for today, this month and in total, plus sales
 * and commission for the user and the group over a date range. On init it fills the two date
 * labels with a month ago and now, keeps matching timestamps in startTime and endTime, and sends
 * two POST requests whose callbacks write the returned fields into the text views. Tapping a date
 * row sets timeType and fetches the server time; its callback builds a DatePicker capped at that
 * time, and a pick updates both the label and the stored timestamp. The search button resends the
 * sales request with the stored pair.
 */
package com.sylarix.merchant.controller.marketing;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.DateUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.datePicker.DatePicker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 社群
 */
public class GroupActivity extends BaseHttpActivity {

    /**
     * These views are assigned by GroupActivity_ViewBinding when ButterKnife.bind runs in
     * setRootView, and are null before that.
     */
    @BindView(R.id.tv_today)
    TextView tv_today;
    @BindView(R.id.tv_month)
    TextView tv_month;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_my_amount)
    TextView tv_my_amount;
    @BindView(R.id.tv_my_cash)
    TextView tv_my_cash;
    @BindView(R.id.tv_group_amount)
    TextView tv_group_amount;
    @BindView(R.id.tv_group_cash)
    TextView tv_group_cash;
    @BindView(R.id.rl_start_time)
    RelativeLayout rl_start_time;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.rl_end_time)
    RelativeLayout rl_end_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_search)
    TextView tv_search;

    /**
     * A new picker is built on every date-row tap, so these fields only hold the latest one.
     */
    private DatePicker startPicker, endPicker;
    /**
     * Timestamp strings from DateUtil.dateToStamp, sent as stime and etime; the labels show only
     * the date part of the same values.
     */
    private String startTime, endTime;
    /**
     * widgetClick sets this before the server-time request, and initDatePicker reads it in that
     * callback; while it is still 0 no picker is built.
     */
    private int timeType; //1 开始时间 2 结束时间

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_group);
        // Binding must follow setContentView so the ids resolve in the inflated layout.
        ButterKnife.bind(this);
    }


    @Override
    public void initTitle() {

    }

    @Override
    public void onInit() {
        super.onInit();
        initListener();

        // split(" ")[0] keeps the text before the first space, so a "date time" value shows only
        // its date.
        tv_start_time.setText(DateUtil.getMonthAgo().split(" ")[0]);
        tv_end_time.setText(DateUtil.getCurrentTime().split(" ")[0]);

        // The stamps come from the full date-time values, not the trimmed label text; + "" turns
        // them into strings for the params map.
        startTime = DateUtil.dateToStamp(DateUtil.getMonthAgo()) + "";
        endTime = DateUtil.dateToStamp(DateUtil.getCurrentTime()) + "";

        //获取成员信息
        getPeopleDetail();

        //销售额接口
        getAmountDetail(startTime, endTime);

    }

    private void initListener() {
        rl_start_time.setOnClickListener(this);
        rl_end_time.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    //初始化时间选择器
    private void initDatePicker(String CurrentTime) {
        // CurrentTime is the server time as "yyyy-MM-dd HH:mm" and serves both as the picker's
        // upper bound and its initial selection; a timeType other than 1 or 2 builds nothing.
        if (timeType == 1) {
            // The start picker's lower bound is fixed at 2017-01-01 00:00.
            startPicker = new DatePicker(this, new DatePicker.DateSelectListener() {
                @Override
                public void handle(String now) {
                    tv_start_time.setText(now.split(" ")[0]);
                    // The stamp is taken from the full picked string, while the label keeps only
                    // the date.
                    startTime = DateUtil.dateToStamp(now) + "";
                }
            }, "2017-01-01 00:00", CurrentTime);
            // Time columns are hidden, so only a date is chosen.
            startPicker.setTimeShown(false);
            startPicker.setLoop(false);
            startPicker.show(CurrentTime);
        } else if (timeType == 2) {
            // The lower bound is the start label plus " 00:00", so a start label of "2018-05-03"
            // gives "2018-05-03 00:00" and the end cannot precede the chosen start day; an empty
            // label falls back to 2017-01-01 00:00.
            endPicker = new DatePicker(this, new DatePicker.DateSelectListener() {
                @Override
                public void handle(String now) {
                    tv_end_time.setText(now.split(" ")[0]);
                    endTime = DateUtil.dateToStamp(now) + "";
                }
            }, StringUtil.isEmpty(tv_start_time.getText().toString()) ? "2017-01-01 00:00" : tv_start_time.getText().toString() + " 00:00", CurrentTime);
            endPicker.setTimeShown(false);
            endPicker.setLoop(false);
            endPicker.show(CurrentTime);

        }
    }


    //成员情况 接口
    private void getPeopleDetail() {
        String url = ApiEndpoints.marketingPeopleDetailUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);

        // The progress dialog opened here is dismissed on every callback path, including the
        // parse-error catch.
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                try {
                    // Dismissing before parsing closes the dialog even when a JSONException
                    // follows.
                    dismiss();
                    JSONObject response = new JSONObject(data);
                    JSONObject object = response.getJSONObject("data");
                    // getString throws if a key is absent; the catch then leaves the views with
                    // their earlier text.
                    String today = object.getString("today"); //今日发展人数
                    String month = object.getString("month"); //本月发展人数
                    String total = object.getString("total"); //累计发展人数


                    tv_today.setText(today + "");
                    tv_month.setText(month + "");
                    tv_total.setText(total + "");

                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }
            @Override
            public void successState0(String data) {
                // A state-0 response is shown as a toast and leaves the counts unchanged.
                stateOToast(data);
                dismiss();
            }
            @Override
            public void failure(String msg) {
                errorToast(msg);
                dismiss();
            }
        });
    }

    //销售额 接口
    private void getAmountDetail(String startTime, String endTime) {
        String url = ApiEndpoints.marketingAmountDetailUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        // The stored stamps are sent as they are; the only ordering between them comes from the
        // end picker's lower bound.
        params.put("stime", startTime);
        params.put("etime", endTime);

        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                try {
                    // Dismissed first so the dialog closes even if parsing fails below.
                    dismiss();
                    JSONObject response = new JSONObject(data);
                    JSONObject object = response.getJSONObject("data");
                    String my_amount = object.getString("my_amount");       //我的销售额
                    String my_cash = object.getString("my_cash");           //我的佣金
                    String group_amount = object.getString("group_amount"); //社群销售额
                    String group_cash = object.getString("group_cash");     //社群佣金

                    tv_my_amount.setText(my_amount + "");
                    tv_my_cash.setText(my_cash + "");
                    tv_group_amount.setText(group_amount + "");
                    tv_group_cash.setText(group_cash + "");

                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }
            @Override
            public void successState0(String data) {
                stateOToast(data);
                dismiss();
            }
            @Override
            public void failure(String msg) {
                errorToast(msg);
                dismiss();
            }
        });
    }




    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            // Picking dates only stores them; the sales figures refresh only when search is
            // tapped.
            case R.id.tv_search: //日期查询
                getAmountDetail(startTime, endTime);
                break;
            case R.id.rl_start_time: //选择开始时间
                timeType = 1;
                showDateSelect();
                break;
            case R.id.rl_end_time: //选择结束时间
                // After onInit the start label always holds a date, so this guard only blocks when
                // that label is empty.
                if (StringUtil.isEmpty(tv_start_time.getText().toString())) {
                    Toaster.show(BaseApplication.getInstance(), "请先选择开始时间");
                    return;
                }
                timeType = 2;
                showDateSelect();
                break;
        }
    }

    public void showDateSelect() {
        // No picker appears until the server time returns; on a state-0 response or failure
        // nothing is shown.
        getServiceTime();
    }

    //获取服务器时间
    private void getServiceTime() {
        Map<String, String> params = new HashMap<>();
        // This request sends no parameters, not even the user token.
        doPost(ApiEndpoints.serviceTimeUrl, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    // "time" is read at the top level of the response, not under "data" as in the
                    // other calls.
                    String serverTime = object.getString("time");
                    // An empty time leaves the tap without a picker.
                    if (!StringUtil.isEmpty(serverTime)) {
                        // The server value is in seconds, so it is multiplied by 1000 for
                        // milliseconds; 1500000000 becomes 1500000000000 before formatting.
                        String CurrentTime = DateUtil.formatDate(Long.parseLong(serverTime) * 1000, "yyyy-MM-dd HH:mm");
                        initDatePicker(CurrentTime);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String data) {
            }
            @Override
            public void failure(String msg) {

            }
        });
    }

}
