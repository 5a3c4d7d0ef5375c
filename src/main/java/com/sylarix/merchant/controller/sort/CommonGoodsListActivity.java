/*
 * Shows a paged goods list for either a keyword search or a category, reloaded whenever the sort
 * tab, pull-to-refresh, load-more or the filter window changes. onInit reads the launch extras,
 * then builds the search text, list, tab bar and filter window in that order. Every load goes
 * through getDataFromNet, which sends the shared fields type, mPage, searchWords, origin and
 * shippingArea and either replaces or appends listEntities. The filter window's province grids are
 * filled lazily from a cached file or, failing that, from the area endpoint. getTypeStr turns
 * their checked cells into comma-joined area IDs.
 */
package com.sylarix.merchant.controller.sort;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.MyCommonGoodsListForRecycleAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.area.AreaBean;
import com.sylarix.merchant.bean.seller.goodsmanager.SearchGoodsListBean;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.parser.AreaParser;
import com.sylarix.merchant.utils.FileUtil;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.PermissionsChecker;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.FilterView;
import com.sylarix.merchant.widgets.GridSpacingItemDecoration;
import com.sylarix.merchant.widgets.PopupWindowHelper;
import com.sylarix.merchant.widgets.TabLayout;
import com.sylarix.merchant.widgets.YzzRecycleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;

/**
 * 微店商品列表
 */
public class CommonGoodsListActivity extends BaseHttpActivity implements TabLayout.OnTabSelectListener {


    @Override
    public void initTitle() {

    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_commongoodslist);
    }

    private MyCommonGoodsListForRecycleAdapter mMyCommonGoodsListAdapter;
    private String searchWords;
    private String gcId;
    /**
     * Backing list handed to the adapter in initList; load callbacks clear or append to it and
     * item clicks index into it, so its positions must stay aligned with the shown rows.
     */
    private List<SearchGoodsListBean.DataBean> listEntities;
    /**
     * Reset to 1 by refresh and by every sort change, raised by load-more, and lowered again when
     * a load-more request fails.
     */
    private int mPage = 1;// 第几页
    private PopupWindowHelper mRightWindow;
    /**
     * Parsed province data; null until the filter window is first opened. getTypeStr also uses it
     * to map a grid position to an area ID.
     */
    private AreaBean areaList;
    private String gcName;
    /**
     * Two grids holding the same province names: checked cells in the first become origin, in the
     * second shippingArea.
     */
    private FilterView OriginFilterView, BornFilterView;


    @BindView(id = R.id.common_goods_list_tab)
    private TabLayout mMyTab;

    @BindView(id = R.id.common_goods_list_head, click = true)
    private LinearLayout mHead;

    @BindView(id = R.id.common_goods_list_lv)
    private YzzRecycleView mListView;


    // 右侧栏布局文件
    private ViewGroup rightWindowLayout;
    private ViewGroup rightWindowContent;

    @BindView(id = R.id.layout_empty_search)
    private View layoutEmptySearch;

    // 判断用户搜索是否有结果,有结果就显示
    private boolean isNeedShowTab = true;
    private ImageView priceImageView;
    private ImageView filterImageView;
    private TextView priceTextView;
    private TextView filterTextView;
    @BindView(id = R.id.search_layout)
    private View searchLayout;

    /**
     * Sort code sent as the type parameter; it starts at 7, the same value tab 0 sets.
     */
    private int type =7;//综合 升序 降序 筛选

    private String goods_id;//跳转标签对应值

    private int activityType;//区分类型0：跳转搜索1：跳转分类

    /**
     * Intent extras must be read before initSearchEdit, which shows searchWords. In category mode
     * the category name takes the keyword's place, so it is both shown in the search bar and sent
     * as name_like. initWindow creates the popup and FilterViews that onFilterClick uses.
     */
    @Override
    public void onInit() {
        super.onInit();
        dialogLoading.setCancelable(false);
        if(getIntent()!=null){
            activityType=getIntent().getIntExtra("type",0);//0跳转搜索 1跳转分类
            if(activityType==0){//跳转搜索
                searchWords = getIntent().getStringExtra("search_words");
                goods_id = getIntent().getStringExtra("goods_id");
            }else {//跳转分类
                gcId = getIntent().getStringExtra("gc_id");
                searchWords = getIntent().getStringExtra("gc_name");

            }
        }
        initSearchEdit();
        initList();
        initTab();
        initWindow();
    }

    /*
 * 初始化搜索
 */
    private void initSearchEdit() {
        // 初始化搜索框
        if (!StringUtil.isEmpty(searchWords)) {
            ((TextView) searchLayout.findViewById(R.id.serch_words))
                    .setText(searchWords);
        }
    }




    //加载右侧栏
    private void initWindow() {
        mRightWindow = new PopupWindowHelper(this);
        rightWindowLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.filter_window_right_goods_list, null);
        OriginFilterView = new FilterView(this);
        BornFilterView = new FilterView(this);
        OriginFilterView.initHeader(R.layout.item_window_tab, R.id.window_tab_select_content, R.id.window_tab_title, getString(R.string.commodity_origin), R.id.window_tab_boult, R.mipmap.icon_up_boult, R.mipmap.icon_down_boult);
        BornFilterView.initHeader(R.layout.item_window_tab, R.id.window_tab_select_content, R.id.window_tab_title, getString(R.string.send_address), R.id.window_tab_boult, R.mipmap.icon_up_boult, R.mipmap.icon_down_boult);
        OriginFilterView.initGrid(R.layout.filter_gv_item, 3, R.drawable.select_bg_change, R.color.color_333, R.color.text_red_ff5757, R.id.window_cb, ScreenUtil.dip2px(BaseApplication.getInstance(), 12));
        BornFilterView.initGrid(R.layout.filter_gv_item, 3, R.drawable.select_bg_change, R.color.color_333, R.color.text_red_ff5757,R.id.window_cb, ScreenUtil.dip2px(BaseApplication.getInstance(), 12));
        // All three buttons use this activity as listener and are handled in widgetClick, where
        // the left area applies the filters the same way as the confirm button.
        rightWindowLayout.findViewById(R.id.window_left_layout).setOnClickListener(this);
        rightWindowLayout.findViewById(R.id.window_right_reset).setOnClickListener(this);
        rightWindowLayout.findViewById(R.id.window_right_sure).setOnClickListener(this);
        rightWindowContent = (ViewGroup) rightWindowLayout.findViewById(R.id.window_content);
        OriginFilterView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        BornFilterView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rightWindowContent.addView(OriginFilterView);
        rightWindowContent.addView(BornFilterView);
    }

    /**
     * Builds the tab bar from the titles array plus two custom views, a price tab and a filter
     * tab; the callbacks below treat position 2 as price and 3 as filter. When the array resource
     * yields null, no tabs or custom views are built.
     */
    private void initTab() {
        List<String> list = new ArrayList<>();
        String[] stringArray = getResources().getStringArray(R.array.titles_goods_tab);
        if (stringArray != null) {
            for (String s : stringArray) {
                list.add(s);
            }
            View priceView = LayoutInflater.from(CommonGoodsListActivity.this).inflate(R.layout.common_price_top_down, null);
            priceTextView = (TextView) priceView.findViewById(R.id.common_goods_list_cb_price);
            priceImageView = (ImageView) priceView.findViewById(R.id.common_goods_list_img_top);
            priceTextView.setText(getString(R.string.price));
            View view = LayoutInflater.from(this).inflate(R.layout.common_price_top_down, null);
            // The filter tab reuses the price tab's layout, so its text and icon are replaced with
            // the filter label and the unchecked filter image.
            filterTextView=(TextView) view.findViewById(R.id.common_goods_list_cb_price);;
            filterImageView=(ImageView) view.findViewById(R.id.common_goods_list_img_top);;
            filterTextView.setText(R.string.filter);
            filterImageView.setImageResource(R.mipmap.icon_filter_unchecked);
            mMyTab.setTitles(list).setOnTabSelectListener(this)
                    .addTab(mMyTab.newTab().setCustomView(priceView))
                    .addTab(mMyTab.newTab().setCustomView(view)).build();
            mMyTab.setNeedIndicator(false);
        }

    }


    // 加载列表
    public void initList() {
        listEntities = new ArrayList<>();
        mMyCommonGoodsListAdapter = new MyCommonGoodsListForRecycleAdapter(this);
        mMyCommonGoodsListAdapter.setItems(listEntities);
        mMyCommonGoodsListAdapter.setShowEarn(true);
        mListView.setMAdapter(mMyCommonGoodsListAdapter);
        mListView.initLayoutManager(new LinearLayoutManager(this), 3);
        mListView.addItemDecoration(new GridSpacingItemDecoration(this, 1));
        mListView.setNeedFootFresh(true);
        mListView.setNeedHeadFresh(true);
        mListView.setOnItemClickListener(new YzzRecycleView.ItemClickListener() {
            @Override
            public void onclick(View view, int position) {
                Intent intent = new Intent(CommonGoodsListActivity.this, GoodsInfoActivity.class);
                // The tapped position is looked up in listEntities, so the goods_id passed on is
                // only right while the list and the adapter rows match.
                intent.putExtra("goods_id", listEntities.get(position).getGoods_id());
                startActivity(intent);
            }
        });


        mListView.setOnLoadMoreListener(new YzzRecycleView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (listEntities == null) {
                    mListView.finishLoad();
                } else {
                    // The page is advanced before the request and rolled back when it fails.
                    mPage++;
                    getDataFromNet(true);
                }

            }

            @Override
            public void onRefresh() {
                if (listEntities == null) {
                    mListView.finishLoad();
                } else {
                    // Refresh always restarts from page 1 and asks for a replace rather than an
                    // append.
                    mPage = 1;
                    getDataFromNet(false);
                }
            }
        });
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Opening SearchActivity also finishes this screen, so a new search starts a fresh list
        // screen instead of returning to this one.
        switch (v.getId()) {
//搜索框
            case R.id.common_goods_list_head:
                startActivity(new Intent(this, SearchActivity.class));
                finish();
                break;

            // No break here: a tap on the left area falls through and runs the same
            // apply-and-close steps as the confirm button.
            case R.id.window_left_layout:

                //筛选
            case R.id.window_right_sure:
                // getTypeStr must run first so the request carries the IDs just checked in the
                // grids.
                getTypeStr();
                getDataFromNet(false);
                mRightWindow.dismiss();
                break;
                //重置
            case R.id.window_right_reset:
                // Reset clears both grids and both filter strings but sends no request; the list
                // changes on the next load.
                OriginFilterView.clearSelection();
                BornFilterView.clearSelection();
                origin = "";
                shippingArea = "";
                break;
            default:
                break;
        }
    }
    private String origin;//产地筛选
    private String shippingArea;//发货地筛选
    /**
     * Walks the province list by index, appending the area ID of each checked origin cell and each
     * checked shipping cell, then drops the trailing comma. For example, origin states [true,
     * false, true] over IDs 11, 12, 13 give origin "11,13"; no checked cell gives "". When
     * areaList or its province list is null, both strings keep their earlier values.
     */
    public void getTypeStr() {


        if (areaList != null) {
            if (areaList.getSheng() != null) {
                List<Boolean> listState = OriginFilterView.getListState();
                List<Boolean> listState1 = BornFilterView.getListState();
                StringBuilder sb = new StringBuilder();
                StringBuilder sb_1 = new StringBuilder();
                // The origin grid's size bounds the loop, and the same index reads the shipping
                // grid and the province list, so all three need the same length; this holds when
                // both grids get the one name list built from areaList.
                int size = listState.size();
                for (int i = 0; i < size; i++) {
                    if (listState.get(i)) {
                        sb.append(areaList.getSheng().get(i).getAreaId()).append(",");
                    }
                    // 发货地筛选
                    if (listState1.get(i)) {
                        sb_1.append(areaList.getSheng().get(i).getAreaId())
                                .append(",");
                    }
                }
                if (sb != null && sb.length() > 0) {
                    origin = sb.substring(0, sb.length() - 1);
                } else {
                    origin = "";
                }
                if (sb_1 != null && sb_1.length() > 0) {
                    shippingArea = sb_1.substring(0, sb_1.length() - 1);
                } else {
                    shippingArea = "";
                }
            }
        }


    }



    // 打开右侧筛选栏
    public void onFilterClick() {

        // The window opens before any area data is loaded, so the grids can be empty until the
        // file read or network call fills them; once areaList is set, later openings reuse it.
        mRightWindow.show(rightWindowLayout);
        if (areaList == null) {
            getAllAddressByFile();
        }
    }
    /**
     * Prefers the cached allarea.txt; an empty or missing file falls back to the network. When the
     * storage check returns false nothing is loaded here, and the request-code-2 handler in
     * onRequestPermissionsResult retries once the user answers.
     */
    private void getAllAddressByFile() {
        if (FileUtil.openSDCardPermission(this)) {
            String address_fromSD = FileUtil.getAddressFromSD("allarea.txt");
            if (!TextUtils.isEmpty(address_fromSD)) {
                areaList = AreaParser.parseArea(address_fromSD);
                if (areaList != null) {
                    if (areaList.getSheng() != null) {
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < areaList.getSheng().size(); i++) {
                            list.add(areaList.getSheng().get(i).getAreaName());
                        }
                        // Both grids get the same names in province order, which keeps grid index
                        // i tied to areaList.getSheng().get(i) in getTypeStr.
                        OriginFilterView.setTextList(list);
                        BornFilterView.setTextList(list);
                    }
                }

            } else {
                getAllAdressByHttp();
            }
        }
    }

    /**
     * 联网获取所有区域
     */
    private void getAllAdressByHttp() {
        String url = ApiEndpoints.allAreaUrl;
        HashMap<String, String> params = new HashMap<>();
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                if (!PermissionsChecker.lacksPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    FileUtil.address2SD(result, "allarea.txt");
                }
                // 保存数据和文件

                areaList = AreaParser.parseArea(result);
                if (areaList != null) {
                    if (areaList.getSheng() != null) {
                        List<String> list = new ArrayList<String>();
                        for (int i = 0; i < areaList.getSheng().size(); i++) {
                            list.add(areaList.getSheng().get(i).getAreaName());
                        }
                        OriginFilterView.setTextList(list);
                        BornFilterView.setTextList(list);
                    }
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

    // 请求网络，获取不同状态的商品: 9 升序 8降序 7综合
    private void getDataFromNet(final boolean isUpdate) {

        String url = ApiEndpoints.microshopGoodsIndexUrl;

        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("state","1");
        params.put("type", type+"");
        params.put("goods_type", "2");
        params.put("page", mPage+"");
        params.put("name_like", searchWords);//搜索关键字
        params.put("weitao_type","weitao");//微淘
        if(!TextUtils.isEmpty(origin)){
            params.put("origin", origin);
        }
        if(!TextUtils.isEmpty(shippingArea)){
            params.put("shipping_area", shippingArea);
        }

        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {

                SearchGoodsListBean searchGoodsListBean = Gson2Java.getInstance().get(result, SearchGoodsListBean.class);
                if (searchGoodsListBean != null) {
                    // A load-more that returns no data leaves both the list and the raised mPage
                    // as they are; e.g. an empty page 4 keeps mPage at 4, so the next scroll sends
                    // 5.
                    if (isUpdate && searchGoodsListBean.getData() != null && searchGoodsListBean.getData().size() > 0) {
                        listEntities.addAll(searchGoodsListBean.getData());
                    } else if (!isUpdate && searchGoodsListBean.getData() != null && searchGoodsListBean.getData().size() > 0) {
                        listEntities.clear();
                        listEntities.addAll(searchGoodsListBean.getData());
                        // isNeedShowTab changes only on unfiltered loads: an unfiltered empty
                        // result sets it false so the tab bar is hidden, while an empty result
                        // under an origin or shipping filter keeps its last value, so a tab shown
                        // before stays shown.
                        if (TextUtils.isEmpty(shippingArea) && TextUtils.isEmpty(origin)) {
                            isNeedShowTab = true;
                        }
                        setEmptyViewVisibility(false);
                    } else if (!isUpdate && (searchGoodsListBean.getData() == null || searchGoodsListBean.getData().size() == 0)) {
                        if (TextUtils.isEmpty(shippingArea) && TextUtils.isEmpty(origin)) {
                            isNeedShowTab = false;
                        }
                        listEntities.clear();
                        setEmptyViewVisibility(true);
                    }

                }
                // finishLoad runs whether or not the body parses.
                mListView.finishLoad();
                dismiss();
            }

            @Override
            public void successState0(String result) {
                mListView.finishLoad();
                // The mPage > 1 guard keeps page 1 from dropping to 0; e.g. a failed load-more of
                // page 3 sets mPage back to 2, so the next scroll asks for 3 again.
                if (isUpdate && mPage > 1) {
                    mPage--;
                }
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String result) {
                mListView.finishLoad();
                // Same page rollback as in successState0, so a network failure during load-more
                // can be retried from the same page.
                if (isUpdate && mPage > 1) {
                    mPage--;
                }
                dismiss();
                errorToast(result);

            }
        });

    }


    /**
     * Showing the empty view hides the tab bar only when isNeedShowTab is false; hiding the empty
     * view always brings the tab bar back.
     */
    private void setEmptyViewVisibility(Boolean showEmpty) {

        if (showEmpty) {
            layoutEmptySearch.setVisibility(View.VISIBLE);

            if (!isNeedShowTab) {
                // 若无数据，则不显示排序筛选配件
                mMyTab.setVisibility(View.GONE);
            }
        } else {
            layoutEmptySearch.setVisibility(View.GONE);
            mMyTab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 2: when every permission is granted, read from the file; when any is
            // denied, fetch over the network. An empty result array does neither.
            case 2:
                if (grantResults != null && grantResults.length > 0) {
                    boolean granted = true;
                    // The &= keeps granted false once any entry is denied; e.g. results [granted,
                    // denied] end false and send the area load to the network.
                    for (int result : grantResults) {
                        granted &= result == PackageManager.PERMISSION_GRANTED;
                    }
                    if (granted) {
                        getAllAddressByFile();
                    } else {
                        getAllAdressByHttp();
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onSelect(View view, int position) {
        // Every selection restarts at page 1; position 2 (price) falls to default here because
        // onUpSelect and onDownSelect set its sort and reload.
        mPage = 1;
        switch (position) {
            case 0:
                type=7;
                getDataFromNet(false);
                break;
            case 1:
                type=4;
                getDataFromNet(false);
                break;
            // Opens the filter window and reloads at once with the current filter strings.
            case 3:
                onFilterClick();
                filterImageView.setImageResource(R.mipmap.icon_filter_checked);
                filterTextView.setTextColor(getResources().getColor(R.color.color_1f961b));
                getDataFromNet(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReSelect(View view, int position) {
        // Reselecting any tab restarts paging at 1 before its reload.
        mPage = 1;
        // The price tab (2) reloads in the onUpSelect / onDownSelect call that follows.
        if (position != 2) {
            getDataFromNet(false);
        }
        if(position==3){
            onFilterClick();
            filterImageView.setImageResource(R.mipmap.icon_filter_checked);
            filterTextView.setTextColor(getResources().getColor(R.color.color_1f961b));

        }
    }

    @Override
    public void onUnSelect(View view, int position) {
        // Only restores the normal look of the price and filter tabs; leaving a tab sends no
        // request.
        mPage = 1;
        if(position==3){
            filterImageView.setImageResource(R.mipmap.icon_filter_unchecked);
            filterTextView.setTextColor(0xff333333);

        }
        if(position==2){
            priceImageView.setImageResource(R.mipmap.icon_price_black);
            priceTextView.setTextColor(0xff333333);
        }
    }

    /*
    * 筛选条件 升序 降序
    * */
    @Override
    public void onUpSelect(View view, int position) {
        if(position==2){
            // The page is reset before the request so the newly sorted list starts again from page
            // 1; the up icon and green text mark the active direction.
            mPage = 1;
            type=9;
            getDataFromNet(false);
            priceImageView.setImageResource(R.mipmap.icon_price_up);
            priceTextView.setTextColor(0xff1F961B);
        }
    }

    @Override
    public void onDownSelect(View view, int position) {
        if(position==2){
            // Mirrors onUpSelect with the descending code and down icon, again restarting from
            // page 1.
            mPage = 1;
            type=8;
            getDataFromNet(false);
            priceImageView.setImageResource(R.mipmap.icon_price_down);
            priceTextView.setTextColor(0xff1F961B);
        }
    }
}
