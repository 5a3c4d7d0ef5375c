/*
 * Collects the first step of a new coupon: name, discount, minimum spend, quantity, per-person
 * limit, date range, and whether it applies to the whole shop or to chosen goods. widgetClick
 * sends clicks to the limit popup, the date pickers, the range toggles, or ChooseGoodsActivity
 * (request 300). doNextStep runs checkFormData, which validates the form and fills the reused
 * couponBean, then opens CouponAddTwoActivity (request 305) with it. onActivityResult stores the
 * chosen ids for 300, and the recommend flag and share description for 305, which reach the bean
 * on the next validation.
 */
package com.sylarix.merchant.controller.marketing.coupon;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.coupon.CouponAddBean;
import com.sylarix.merchant.controller.coupon.CouponRuleActivity;
import com.sylarix.merchant.utils.DateUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.PopupWindowHelper;
import com.sylarix.merchant.widgets.datePicker.DatePickerDialog;

import org.kymjs.kjframe.ui.BindView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加优惠卷
 */

public class CouponAddActivity extends BaseHttpActivity {
    @BindView(id = R.id.coupon_name_et)   private EditText couponNameEt;
    @BindView(id = R.id.coupon_discount_amount_et)    private EditText discountEt;
    @BindView(id = R.id.coupon_use_conditions_et) private EditText conditionsEt;
    @BindView(id = R.id.coupon_release_num_et)    private EditText releasedNumEt;
    @BindView(id = R.id.coupon_limit_iv, click = true)    private ImageView limitIv;
    @BindView(id = R.id.coupon_limit_tv)  private TextView limitTv;
    @BindView(id = R.id.start_time_rl, click = true)  private RelativeLayout startTimeRl;
    @BindView(id = R.id.start_time_tv)    private TextView startTimeTv;
    @BindView(id = R.id.end_time_rl, click = true)    private RelativeLayout endTimeRl;
    @BindView(id = R.id.end_time_tv)  private TextView endTimeTv;
    @BindView(id = R.id.limit_goods_tv, click = true) private TextView limitGoodsTv;
    @BindView(id = R.id.shop_common_tv, click = true) private TextView shopCommonTv;
    @BindView(id = R.id.choose_goods_ll, click = true) private LinearLayout chooseGoodsLl;
    @BindView(id = R.id.choose_goods_tv) private TextView chooseGoodsTv;
    @BindView(id = R.id.coupon_limit_cb) private CheckBox limitCb;
    @BindView(id = R.id.rl_help) RelativeLayout helpRl;
    @BindView(id = R.id.iv_close) ImageView closeHelpIv;

    private View limitView;
    private PopupWindowHelper limitWindow;
    public WindowLimitLvAdapter limitAdapter;

    /**
     * True goes with rangeType "0" (whole shop), false with "2" (chosen goods). The two toggle
     * cases change both together.
     */
    private boolean isShopCommon = true;
    private CouponAddBean couponBean = null;
    /**
     * Comma-joined ids returned by ChooseGoodsActivity. They are kept when switching back to whole
     * shop but sent only while rangeType is "2".
     */
    public String goodsIds;
    /**
     * Defaults to "1" until step two returns a value under request 305.
     */
    private String isRecommand = "1";
    private String shareDesc;       //分享描述
    private String rangeType = "0";
    /**
     * Index into limitList: 0 to 9 stand for 1 to 10 coupons, and 10 is the last, unlimited entry.
     * checkFormData maps it to limit_num.
     */
    private int currentLimitPosition = 0;

    private List<String> limitList = null;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_coupon_add);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.add_coupon));
    }

    @Override
    public void initData() {
        super.initData();
        initHelpListener();
        initLimitNumWindow();
    }

    private void initHelpListener(){
        closeHelpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpRl.setVisibility(View.GONE);
            }
        });

        helpRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CouponAddActivity.this, CouponRuleActivity.class));
            }
        });
    }

    private void initLimitNumWindow(){
        // Built once as ten counted entries followed by one unlimited entry, giving 11 items whose
        // index 10 is the unlimited one.
        if (limitList == null){
            limitList = new ArrayList<>();
            for (int i=0; i<10; i++){
                limitList.add(i+1+"张");
            }
            limitList.add("不限");
        }
        // Shows entry 0 to match the starting currentLimitPosition of 0.
        limitTv.setText("每人限领("+limitList.get(0)+")");

        // The popup and its list are built once here and reused each time widgetClick shows them.
        limitWindow = new PopupWindowHelper(this);
        limitView = LayoutInflater.from(this).inflate(R.layout.window_coupon_add_limit,null);
        ListView limitLv = (ListView) limitView.findViewById(R.id.window_coupon_limit_listview);
        limitAdapter = new WindowLimitLvAdapter(this);
        limitLv.setAdapter(limitAdapter);
        limitLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored so getView checks this row next time and checkFormData sends the matching
                // limit.
                currentLimitPosition = position;
                limitWindow.dismiss();
                limitTv.setText("每人限领("+limitList.get(position)+")");
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.coupon_limit_iv:
                limitWindow.show(limitView);
                break;
            case R.id.start_time_rl:
                openDateDialog(true);
                break;
            case R.id.end_time_rl:
                openDateDialog(false);
                break;
            case R.id.limit_goods_tv:
                // Acts only when switching ranges, so tapping the option already in use changes
                // nothing.
                if (isShopCommon){
                    isShopCommon = false;
                    rangeType = "2";
                    limitGoodsTv.setTextColor(getResources().getColor(R.color.text_white_FFFFFF));
                    limitGoodsTv.setBackgroundResource(R.drawable.shape_rectangle_green);

                    shopCommonTv.setBackgroundResource(R.drawable.shape_rectangle_gray_999999);
                    shopCommonTv.setTextColor(getResources().getColor(R.color.text_black_777777));
                    chooseGoodsLl.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.shop_common_tv:
                if (!isShopCommon){
                    isShopCommon = true;
                    rangeType = "0";
                    shopCommonTv.setTextColor(getResources().getColor(R.color.text_white_FFFFFF));
                    shopCommonTv.setBackgroundResource(R.drawable.shape_rectangle_green);

                    limitGoodsTv.setBackgroundResource(R.drawable.shape_rectangle_gray_999999);
                    limitGoodsTv.setTextColor(getResources().getColor(R.color.text_black_777777));
                    chooseGoodsLl.setVisibility(View.GONE);
                }

                break;
            case R.id.choose_goods_ll:
                Intent intent = new Intent(this, ChooseGoodsActivity.class);
                // Request code 300 is what onActivityResult matches to read the chosen goods ids.
                startActivityForResult(intent,300);
                break;
        }
    }


    private void openDateDialog(final boolean isStartTime){
        // Today is both the preselected and the earliest allowed date, so past dates cannot be
        // picked.
        int year = DateUtil.getYear();
        int month = DateUtil.getMonth();
        int day = DateUtil.getDay();
        new DatePickerDialog.DatePickerBuilder(this)
                .setTitle(isStartTime ? getString(R.string.start_time) : getString(R.string.end_time))
                .setSelectYear(year)
                .setSelectMonth(month)
                .setSelectDay(day)
                .setMinYear(year)
                .setMinMonth(month)
                .setMinDay(day)
                .setOnDateSelectedListener(new DatePickerDialog.DatePickerListener() {
                    @Override
                    public void onDateSelected(int[] date) {
                        // Month and day below 10 get a leading zero, so month 3 and day 7 become
                        // "-03-07", which keeps every date string in the same fixed-width form.
                        String times = date[0] + "-" + (date[1] > 9?date[1]:"0"+date[1]) + "-" + (date[2] > 9? date[2] : "0"+date[2]);

                        if (isStartTime){
                            startTimeTv.setText(times);
                        }else {
                            endTimeTv.setText(times);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }).create().show();
    }


    public void doNextStep(View v){
        // Request 305 brings back step two's recommend flag and share description.
        if (checkFormData()){
            Intent intent = new Intent(this, CouponAddTwoActivity.class);
            intent.putExtra("coupon_data",couponBean);
            startActivityForResult(intent, 305);
        }
    }

    /**
     * Returns true only when every check passes. As a side effect it writes the form values into
     * couponBean, which doNextStep then sends.
     */
    private boolean checkFormData(){
        String name = couponNameEt.getText().toString().trim();
        String discount = discountEt.getText().toString().trim();
        String conditions = conditionsEt.getText().toString().trim();
        String num = releasedNumEt.getText().toString().trim();
        String startTime = startTimeTv.getText().toString().trim();
        String endTime = endTimeTv.getText().toString().trim();

        if (StringUtil.isEmpty(name) ||
                StringUtil.isEmpty(discount) ||
                StringUtil.isEmpty(conditions) ||
                StringUtil.isEmpty(num) ||
                StringUtil.isEmpty(startTime) ||
                StringUtil.isEmpty(endTime)){
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_fill_in_the_required_information));
            return false;
        }else {
            // Double.valueOf throws NumberFormatException on text that is not a number. Such
            // input is rejected here as an invalid amount.
            double dis;
            double conditio;
            try {
                dis = Double.valueOf(discount);
                conditio = Double.valueOf(conditions);
            } catch (NumberFormatException e) {
                Toaster.show(BaseApplication.getInstance(), "请输入有效金额");
                return false;
            }
            // The discount must be strictly below the minimum spend, so 10 off 10 is refused. A
            // negative discount such as -5 with 10 passes this test and is caught by the next one.
            if (conditio <= dis){
                Toaster.show(BaseApplication.getInstance(), "优惠金额必须小于用券最低价格");
                return false;
            }else if (dis <= 0 || conditio <= 0){
                Toaster.show(BaseApplication.getInstance(), "请输入有效金额");
                return false;
            }else if (DateUtil.getStringToDate(startTime) > DateUtil.getStringToDate(endTime)){
                Toaster.show(BaseApplication.getInstance(),getString(R.string.coupon_is_datetime));
                return false;
            }else {

                // The bean is reused, so each attempt overwrites the same object.
                if (couponBean == null){
                    couponBean = new CouponAddBean();
                }

                couponBean.setCoupon_name(name);
                couponBean.setMinus_amount(discount);
                couponBean.setCoupon_amount(conditions);
                couponBean.setTotal_num(num);
                // Index 10, the unlimited entry, is sent as "100". Any other index is sent as
                // index plus one, so index 4 sends "5".
                if (currentLimitPosition == 10){
                    couponBean.setLimit_num("100");
                }else {
                    couponBean.setLimit_num(""+(currentLimitPosition+1));
                }
                couponBean.setIs_continue(limitCb.isChecked() ? "1" : "0");
                couponBean.setStart_time(startTime);
                couponBean.setEnd_time(endTime);
                couponBean.setRange_type(rangeType);
                // This check runs after the setters above, so a refusal here leaves the bean
                // holding the new values.
                if (!StringUtil.isEmpty(rangeType) && rangeType.equals("2") && StringUtil.isEmpty(goodsIds)){
                    Toaster.show(BaseApplication.getInstance(), "请选择商品");
                    return false;
                }
                // Whole-shop coupons send an empty id string even when goodsIds still holds an
                // earlier choice.
                couponBean.setProduct_ids(rangeType.equals("2") ? goodsIds : "");
                couponBean.setIs_recommend(isRecommand);
                couponBean.setShare_description(shareDesc);
                return true;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so an earlier goods choice or step-two value stays.
        if (resultCode == RESULT_OK){
            if (requestCode == 300){
                goodsIds = data.getStringExtra("goods_ids");
                int goodsCount = 0;
                // No ids counts 0, an id string without a comma counts 1, and otherwise the pieces
                // are counted, so "a,b,c" gives 3.
                if (!StringUtil.isEmpty(goodsIds)){
                    goodsCount = 1;
                    if (goodsIds.contains(",")){
                        String[] split = goodsIds.split(",");
                        goodsCount = split.length;
                    }
                }
                chooseGoodsTv.setText("已选择"+goodsCount+"件商品");
            }else if (requestCode == 305){
                // These keys must match the extras CouponAddTwoActivity puts into its result. A
                // missing key gives null here.
                isRecommand = data.getStringExtra("is_recommand");
                shareDesc = data.getStringExtra("share_desctibtion");
            }
        }
    }

    /**
     * An inner class, so it reads the activity's limitList and currentLimitPosition directly.
     */
    class WindowLimitLvAdapter extends BaseAdapter{
        private Context context;

        public WindowLimitLvAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // limitList is filled in initLimitNumWindow before this adapter is created, so the
            // null case does not arise there.
            return limitList == null ? 0 : limitList.size();
        }

        @Override
        public Object getItem(int position) {
            return limitList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            // A new row is inflated on every call instead of reusing convertView, so each row's
            // checkbox is set fresh from currentLimitPosition.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_window_limit_listview,null);
            holder.tv = (TextView) convertView.findViewById(R.id.window_limit_num_tv);
            holder.cb = (CheckBox) convertView.findViewById(R.id.window_limit_num_cb);
            if (currentLimitPosition == position){
                holder.cb.setChecked(true);
            }else {
                holder.cb.setChecked(false);
            }
            holder.tv.setText(limitList.get(position));
            return convertView;
        }

        class Holder{
            TextView tv;
            CheckBox cb;
        }
    }


}
