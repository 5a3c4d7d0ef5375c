/*
 * Shows a two-pane region picker: the left list holds provinces from the province endpoint, and
 * choosing one stores its id in area_id and requests that province's cities for the right list. A
 * left-list tap also starts a shared ValueAnimator whose update listener scrolls the tapped row
 * toward the middle of the visible rows. The activity passes its three map fields to AreaAdapter
 * on every city load, and the confirm button reads those same fields, joins them into
 * comma-separated strings and returns them as the activity result.
 */
package com.sylarix.merchant.controller.seller.freight;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.AreaAdapter;
import com.sylarix.merchant.adapter.ProvinceAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.area.ProvinceBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.MyLinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickAreaActivity extends BaseHttpActivity {

    @BindView(R.id.area_lv)
    ListView listView;
    @BindView(R.id.area_right_lv)
    ListView mListViewRight;
    @BindView(R.id.area_right_ll)
    MyLinearLayout areaRightLl;
    @BindView(R.id.tv_reset)
    TextView tv_reset;
    @BindView(R.id.tv_sure)
    TextView tv_sure;

    //一、左侧
    private ProvinceAdapter adaperLeft;
    /**
     * Parsed province response; left-list positions index straight into its getData() list, so it
     * must be set before a tap is handled.
     */
    private ProvinceBean mFirstBean;

    //二、右侧
    private AreaAdapter areaAdapter;
    private List mList;

    /**
     * One animator serves every tap; setSelectPosition resets its duration and value range before
     * each start.
     */
    private ValueAnimator valueAnimator;
    /**
     * Signed target distance in pixels: negative scrolls the list up, positive scrolls it down.
     */
    private int sCount;//屏幕滚动的距离
    private int scollDistance = 0;//动画滚动的距离
    /**
     * Compared against sCount to decide when the stepwise scrolling stops.
     */
    private int animationCount = 0;// 动画过程中的滚动总距离
    private String area_id;// 选中的省份ID
    /**
     * Limits the final correcting scroll to one per run; the start and end callbacks set it back
     * to true.
     */
    private boolean isFirst = true;

    /**
     * Only the keys are read here; on confirm they are joined into the "product_id" extra.
     */
    private Map<String,Boolean> provinceMap = new HashMap<>();
    /**
     * Keys are joined into the "city_id" extra on confirm.
     */
    private Map<String,Boolean> areaMap = new HashMap<>();
    /**
     * Unlike the other two maps, its values, not its keys, are joined into the "area_name" extra.
     */
    private Map<String,String> nameMap = new HashMap<>();

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_pick_area);
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.pick_area));
    }

    @Override
    public void onInit() {
        super.onInit();
        initList();
        initListener();
        valueAnimator = new ValueAnimator();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is the current point between 0 and sCount, and it is added to
                // the running total on every frame.
                animationCount += (int) animation.getAnimatedValue();
                // While the total stays within the size of sCount, the list scrolls by the current
                // value, and scollDistance records how far has been requested so far.
                if (Math.abs(animationCount) <= Math.abs(sCount)) {
                    listView.smoothScrollBy((int) animation.getAnimatedValue(), 0);
                    //把每一次滚动的距离记下来，放入这个屏幕滚动的距离里面
                    scollDistance += (int) animation.getAnimatedValue();
                } else {
                    // Once the total passes sCount, one last scroll of sCount - scollDistance is
                    // issued; for example, sCount 300 with 240 already requested scrolls 60 more,
                    // and a negative difference scrolls back.
                    if (isFirst) {
                        listView.smoothScrollBy(sCount - scollDistance, 0);
                        isFirst = false;
                    }

                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Resetting at start makes each tap's run count from zero.
                scollDistance = 0;
                animationCount = 0;
                isFirst = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scollDistance = 0;
                animationCount = 0;
                isFirst = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        getFirstClassify();
    }

    private void initList() {

        // The 1dp divider height set here is read back by the tap handler to compute the row
        // pitch.
        listView.setDivider(getResources().getDrawable(R.drawable.divider_recycle_view));
        listView.setDividerHeight(ScreenUtil.dip2px(this, 1.0f));
        mListViewRight.setDividerHeight(0);
        //一、左侧
        adaperLeft = new ProvinceAdapter(this);
        listView.setAdapter(adaperLeft);
        adaperLeft.notifyDataSetChanged();
        listView.setSelection(0);

        // Created here, but attached to the right list only when areaRightLl reports a size
        // change.
        areaAdapter = new AreaAdapter(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adaperLeft.setSelectedPosition(position);
                adaperLeft.notifyDataSetChanged();

                // The tapped position indexes mFirstBean's data directly, and the city request
                // sends this id.
                area_id = mFirstBean.getData().get(position).getArea_id();
                getSecondAndThirdClassify();

                // The distance calculation treats every row as having this measured height.
                int viewHeight = view.getMeasuredHeight();
                int dividerHeight = listView.getDividerHeight();

                setSelectPosition(position, viewHeight, dividerHeight);
            }
        });

        // On each size change of the right container, the adapter gets mList and is set on the
        // right list again.
        areaRightLl.setSizeChangeListener(new MyLinearLayout.SizeChangeListener() {
            @Override
            public void sizeChange(int h, int w, int oh, int ow) {
                areaAdapter.setProvinces(mList);
                mListViewRight.setAdapter(areaAdapter);
            }
        });
    }


    private void initListener() {
        tv_reset.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    /*
     * 使条目移动到指定位置之上
     */
    private void setSelectPosition(int position, int viewHeight, int dividerHeight) {

        // Example: with first 3 and last 10 visible, there are 8 rows, so mid = 3 + 8 / 2 = 7.
        int fistPosition = listView.getFirstVisiblePosition();
        int lastPosition = listView.getLastVisiblePosition();

        int mid = fistPosition + (lastPosition - fistPosition + 1) / 2;
        valueAnimator.setDuration(1000);
        // Rows between the tap and the middle, times the row pitch; with mid 7, 120px rows and a
        // 3px divider, tapping position 10 gives 3*120 + 3*3 = 369, and tapping position 4 gives
        // -369.
        sCount = (position - mid) * viewHeight + (position - mid) * dividerHeight;
        // Animates from 0 to sCount over the 1000ms set above.
        valueAnimator.setIntValues(0, (sCount));
        valueAnimator.start();
    }


    /*
     * 获取一级分类
     */
    private void getFirstClassify() {
        show();
        String url = ApiEndpoints.getProvinceUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {

                mFirstBean = Gson2Java.getInstance().get(json,ProvinceBean.class);
                if(mFirstBean!=null){
                    adaperLeft.setProvince(mFirstBean);
                    adaperLeft.notifyDataSetChanged();
                    // The first province becomes the initial area_id, and its cities are requested
                    // before the progress dialog is dismissed.
                    area_id = mFirstBean.getData().get(0).getArea_id();
                    getSecondAndThirdClassify();
                    PickAreaActivity.this.dismiss();
                }

            }

            @Override
            public void successState0(String msg) {
                PickAreaActivity.this.stateOToast(msg);
                PickAreaActivity.this.dismiss();
            }


            @Override
            public void failure(String error) {
                PickAreaActivity.this.errorToast(error);
                PickAreaActivity.this.dismiss();
            }
        });
    }


    /*
     *  获取市、县
     */
    private void getSecondAndThirdClassify() {
        show();
        String url = ApiEndpoints.getCityUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        // Sends whatever area_id holds at call time: the first province after the initial load, or
        // the province tapped last.
        map.put("province_id", area_id);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                PickAreaActivity.this.dismiss();
                // The city response is parsed with the same ProvinceBean shape, and its data list
                // becomes the right-hand rows.
                ProvinceBean bean = Gson2Java.getInstance().get(json,ProvinceBean.class);
                if(bean!=null){
                    List<ProvinceBean.DataBean> citys = bean.getData();
                    areaAdapter.setProvinces(citys);
                    // These are the activity's own map fields, passed again on every city load;
                    // the confirm step reads the same fields.
                    areaAdapter.setCheckStates(provinceMap);
                    areaAdapter.setExpandStates(areaMap);
                    areaAdapter.setLabels(nameMap);
                    areaAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void successState0(String msg) {
                PickAreaActivity.this.stateOToast(msg);
                PickAreaActivity.this.dismiss();
            }


            @Override
            public void failure(String error) {
                PickAreaActivity.this.dismiss();
                PickAreaActivity.this.errorToast(error);
            }

        });
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.tv_reset:
                // Clears all three selection maps, then calls setSelectAll(true) on the adapter
                // and redraws it.
                provinceMap.clear();
                areaMap.clear();
                nameMap.clear();
                areaAdapter.setSelectAll(true);
                areaAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_sure:
                // Confirm needs at least one key in provinceMap or areaMap; nameMap is not
                // checked.
                if(provinceMap.size()==0 && areaMap.size()==0){
                    Toaster.show(BaseApplication.getInstance(),"请选择地区");
                    return;
                }

                String pid = "";
                int i = 0;
                // The last entry gets no trailing comma, so keys a, b, c give "a,b,c". Order
                // follows HashMap iteration, and each of the three strings is built separately.
                for (Map.Entry<String, Boolean> entry : provinceMap.entrySet()) {
                    i++;
                    if(provinceMap.size()==i){
                        pid = pid+entry.getKey().toString();
                    }else {
                        pid = pid+entry.getKey().toString()+",";
                    }
                }

                String cid = "";
                int j = 0;
                for (Map.Entry<String, Boolean> entry : areaMap.entrySet()) {
                    j++;
                    if(areaMap.size()==j){
                        cid = cid+entry.getKey().toString();
                    }else {
                        cid = cid+entry.getKey().toString()+",";
                    }
                }

                String names = "";
                int k = 0;
                for (Map.Entry<String, String> entry : nameMap.entrySet()) {
                    k++;
                    if(nameMap.size()==k){
                        names = names+entry.getValue().toString();
                    }else {
                        names = names+entry.getValue().toString()+",";
                    }
                }
                // Used only as result data through setResult; FreightFixedActivity is not started
                // here.
                Intent intent = new Intent(PickAreaActivity.this,FreightFixedActivity.class);
                intent.putExtra("product_id",pid);
                intent.putExtra("city_id",cid);
                intent.putExtra("area_name",names);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
