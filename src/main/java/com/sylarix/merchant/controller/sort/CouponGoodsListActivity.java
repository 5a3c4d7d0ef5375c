/*
 * Shows a paged list of goods usable with the coupon whose id arrives in the launching intent,
 * loaded by POST and re-sorted or filtered from a tab bar. Tab callbacks set the sort code in
 * type, reset mPage to 1 and call getDataFromNet, which replaces the list on a fresh load or
 * appends to it on load-more; pull-to-refresh and load-more from the recycler view take the same
 * path. A right-side popup holds two province grids, one for origin and one for shipping area,
 * filled from a cached area file or else from the network. On confirm, getTypeStr turns the
 * checked cells into comma-joined area ids that the next request sends.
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
import com.sylarix.merchant.adapter.CouponGoodsAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.area.AreaBean;
import com.sylarix.merchant.bean.coupon.CouponGoodsBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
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

import org.kymjs.kjframe.ui.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 可用优惠券的商品列表
 */
public class CouponGoodsListActivity extends BaseHttpActivity implements TabLayout.OnTabSelectListener {
    /**
     * Holds the label that initSearchEdit fills with searchWords; the head view below is bound
     * with click = true, so its taps reach widgetClick.
     */
    @BindView(id = R.id.search_layout)
    private View searchLayout;
    //tab
    @BindView(id = R.id.common_goods_list_tab)
    private TabLayout mMyTab;
    //item
    @BindView(id = R.id.common_goods_list_lv)
    private YzzRecycleView mListView;
    //head
    @BindView(id = R.id.common_goods_list_head, click = true)
    private LinearLayout mHead;
    //空布局
    @BindView(id = R.id.layout_empty_search)
    private View layoutEmptySearch;
    //data
    private List<CouponGoodsBean.DataBean> listEntities;
    /**
     * Receives listEntities in initList; the list object is afterwards only cleared or appended
     * to, never replaced.
     */
    private CouponGoodsAdapter mMyCommonGoodsListAdapter;
    /**
     * Page number sent as "page": reset to 1 on every fresh load, raised before a load-more
     * request and lowered again when that request fails, so the next scroll retries the same page.
     */
    private int mPage = 1;
    /**
     * Shown in the search bar only when non-empty.
     */
    private String searchWords;


    /**
     * Read from the "coupon_id" extra in onInit and sent with every goods request.
     */
    private String couponId;

    //right window
    private PopupWindowHelper mRightWindow;
    /**
     * Inflated without a parent; holds the reset and confirm buttons, whose ids widgetClick
     * handles.
     */
    private ViewGroup rightWindowLayout;
    /**
     * Container that receives both filter grids, origin first.
     */
    private ViewGroup rightWindowContent;
    /**
     * 价格tab
     */
    private TextView priceTextView;
    private ImageView priceImageView;
    /**
     * 筛选tab
     */
    private TextView filterTextView;
    private ImageView filterImageView;
    private int activityType;
    private String goods_id;
    private String gcId;
    private String gcName;
    /**
     * Becomes false only when an unfiltered fresh load returns no goods; the empty view then hides
     * the tab bar as well, while an empty filtered result keeps the tabs so the filter can be
     * changed.
     */
    private boolean isNeedShowTab = true;
    /**
     * Sort code sent as "type": 4 from tab 0, 7 from tab 1, 9 for price ascending and 8 for price
     * descending.
     */
    private int type = 4; //默认综合(排序的方式)
    /**
     * Stays null until area data is parsed; getTypeStr returns early while it is null, and
     * onFilterClick loads it lazily. Both grids show the same province list, so a cell index in
     * either grid is an index into getSheng().
     */
    private AreaBean areaList;
    private FilterView OriginFilterView; //产地
    private FilterView BornFilterView; // 发货地
    /**
     * Comma-joined province ids checked in the origin grid; an empty value means no filter and is
     * left out of the request.
     */
    private String origin;
    /**
     * Same format as origin, taken from the shipping-area grid and sent as shipping_area_id1.
     */
    private String shippingArea;


    @Override
    public void initTitle() {
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_commongoodslist);
    }

    /**
     * Reads the coupon id, then builds the search bar, list, tabs and popup; this method itself
     * sends no goods request, so loading starts from a tab or list callback.
     */
    @Override
    public void onInit() {
        super.onInit();
        // Keeps the shared loading dialog from being dismissed by the user while a request is
        // running.
        dialogLoading.setCancelable(false);

        if (getIntent() != null) {
            couponId = getIntent().getStringExtra("coupon_id");
        }

        //search
        initSearchEdit();
        //list
        initList();
        initTab();
        initWindow();
    }

    /**
     * search
     */
    private void initSearchEdit() {
        // Fills the search label only when there are words to show.
        if (!StringUtil.isEmpty(searchWords)) {
            TextView tv = (TextView) searchLayout.findViewById(R.id.serch_words);
            tv.setText(searchWords);
        }
    }

    /**
     * Builds the filter popup once; both grids share the header layout and arrow icons, use three
     * columns and the same checked and unchecked colours, and differ only in their title.
     */
    private void initWindow() {
        mRightWindow = new PopupWindowHelper(this);
        rightWindowLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.filter_window_right_goods_list, null);
        OriginFilterView = new FilterView(this);
        BornFilterView = new FilterView(this);
        OriginFilterView.initHeader(R.layout.item_window_tab, R.id.window_tab_select_content, R.id.window_tab_title,
                getString(R.string.commodity_origin), R.id.window_tab_boult, R.mipmap.icon_up_boult, R.mipmap.icon_down_boult);
        BornFilterView.initHeader(R.layout.item_window_tab, R.id.window_tab_select_content, R.id.window_tab_title,
                getString(R.string.send_address), R.id.window_tab_boult, R.mipmap.icon_up_boult, R.mipmap.icon_down_boult);
        OriginFilterView.initGrid(R.layout.filter_gv_item, 3, R.drawable.select_bg_change, R.color.color_333, R.color.text_red_ff5757, R.id.window_cb, ScreenUtil.dip2px(BaseApplication.getInstance(), 12.0F));
        BornFilterView.initGrid(R.layout.filter_gv_item, 3, R.drawable.select_bg_change, R.color.color_333, R.color.text_red_ff5757, R.id.window_cb, ScreenUtil.dip2px(BaseApplication.getInstance(), 12.0F));
        // Clicks on these three views go to this activity and are handled in widgetClick by id.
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
     * Builds the tab bar from the titles array plus two custom tabs, price and filter; the
     * selection callbacks below treat position 2 as price and position 3 as filter.
     */
    private void initTab() {
        List<String> list = new ArrayList<>();
        String[] resarray = getResources().getStringArray(R.array.titles_goods_tab);
        if (resarray != null) {
            for (String s : resarray) {
                list.add(s);
            }
            View tabView = LayoutInflater.from(this).inflate(R.layout.common_price_top_down, null);
            priceTextView = (TextView) tabView.findViewById(R.id.common_goods_list_cb_price);
            priceImageView = (ImageView) tabView.findViewById(R.id.common_goods_list_img_top);
            priceTextView.setText(getString(R.string.price));
            View filterTabView = LayoutInflater.from(this).inflate(R.layout.common_price_top_down, null);
            filterTextView = (TextView) filterTabView.findViewById(R.id.common_goods_list_cb_price);
            filterImageView = (ImageView) filterTabView.findViewById(R.id.common_goods_list_img_top);
            filterTextView.setText(R.string.filter);
            filterImageView.setImageResource(R.mipmap.icon_filter_unchecked);
            // Order matters: titles first, then the price view, then the filter view, which puts
            // the custom tabs at the positions the callbacks check.
            mMyTab.setTitles(list).setOnTabSelectListener(this).addTab(mMyTab.newTab().setCustomView(tabView))
                    .addTab(mMyTab.newTab().setCustomView(filterTabView)).build();
            mMyTab.setNeedIndicator(false);
        }
    }

    /**
     * List
     */
    public void initList() {
        // The same list instance is given to the adapter, so later changes to listEntities are
        // what the list shows.
        listEntities = new ArrayList<>();
        mMyCommonGoodsListAdapter = new CouponGoodsAdapter(this);
        mMyCommonGoodsListAdapter.setGoodsList(listEntities);
        mMyCommonGoodsListAdapter.setShowEarnMax(true);
        mListView.setMAdapter(mMyCommonGoodsListAdapter);
        mListView.initLayoutManager(new LinearLayoutManager(this), 3); //布局
        mListView.addItemDecoration(new GridSpacingItemDecoration(this, 1));
        mListView.setNeedFootFresh(true);
        mListView.setNeedHeadFresh(true);
        mListView.setOnItemClickListener(new YzzRecycleView.ItemClickListener() {
            @Override
            public void onclick(View view, int position) {
                //执行跳转
                Intent intent = new Intent(CouponGoodsListActivity.this, GoodsInfoActivity.class);
                // The position indexes listEntities directly, since that is the list the adapter
                // was given.
                CouponGoodsBean.DataBean item = listEntities.get(position);
                intent.putExtra("goods_id", item.getGoods_id());
                startActivity(intent);
            }
        });

        mListView.setOnLoadMoreListener(new YzzRecycleView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // listEntities is created before these listeners are set, so this branch only ends
                // the loading indicator.
                if (listEntities == null) {
                    mListView.loadComplete();
                } else {
                    // Advances the page before the request; the failure callbacks step it back.
                    mPage++;
                    getDataFromNet(true);
                }
            }

            @Override
            public void onRefresh() {
                if (listEntities == null) {
                    mListView.loadComplete();
                } else {
                    // A refresh restarts from page 1 and replaces the list.
                    mPage = 1;
                    getDataFromNet(false);
                }
            }
        });
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            // Opens the search screen and closes this list, so returning does not land back here.
            case R.id.common_goods_list_head:
                startActivity(new Intent(CouponGoodsListActivity.this, SearchActivity.class));
                finish();
                break;
            // The left area and the confirm button both apply the filter: getTypeStr must run
            // first so the request carries the newly checked ids, then the popup closes.
            case R.id.window_left_layout:
            case R.id.window_right_sure:
                getTypeStr();
                getDataFromNet(false);
                mRightWindow.dismiss();
                break;
            // Clears both grids and the stored ids without reloading; the cleared filter takes
            // effect on the next confirm.
            case R.id.window_right_reset:
                OriginFilterView.clearSelection();
                BornFilterView.clearSelection();
                origin = "";
                shippingArea = "";
                break;
            default:
                break;
        }
    }

    /**
     * 最后把选中条件传入筛选条件中
     */
    public void getTypeStr() {
        // Without area data the grids are empty, so the previous origin and shippingArea are kept.
        if (areaList == null || areaList.getSheng() == null) {
            return;
        }
        List<Boolean> listState = OriginFilterView.getListState();
        List<Boolean> listState1 = BornFilterView.getListState();
        StringBuilder sf = new StringBuilder();
        StringBuilder sf1 = new StringBuilder();
        // Loops over the origin grid's size for both grids, relying on both being filled from the
        // same province list. Example: if cells 1 and 2 are checked and their area ids are 11 and
        // 12, sf becomes "11,12," and the trim below gives "11,12".
        int size = listState.size();
        for (int i = 0; i < size; i++) {
            if (listState.get(i)) {
                sf.append(areaList.getSheng().get(i).getAreaId()).append(",");
            }
            if (listState1.get(i)) {
                sf1.append(areaList.getSheng().get(i).getAreaId()).append(",");
            }
        }
        // sf is never null, so the length check alone decides; trimming one character removes the
        // trailing comma.
        if (sf != null && sf.length() > 0) {
            origin = sf.substring(0, sf.length() - 1);
        } else {
            origin = "";
        }
        if (sf1 != null && sf1.length() > 0) {
            shippingArea = sf1.substring(0, sf1.length() - 1);
        } else {
            shippingArea = "";
        }
    }

    /**
     * 筛选
     */
    public void onFilterClick() {
        // Shows the popup first, then loads area data only while areaList is still null, so a
        // loaded list is never fetched again.
        mRightWindow.show(rightWindowLayout);
        if (areaList == null) {
            getAllAddressByFile();
        }
    }

    // 从SD卡中获取所有地个信息
    private void getAllAddressByFile() {
        // 检查手机是否有SD卡以及对应的读写权限
        if (FileUtil.openSDCardPermission(this)) {
            // Reads the cached area file only when FileUtil.openSDCardPermission returns true;
            // otherwise this method does nothing.
            String data = FileUtil.getAddressFromSD("allarea.txt");
            // An empty or missing file falls back to the network; parsed data with no province
            // list leaves both grids empty.
            if (!TextUtils.isEmpty(data)) {
                areaList = AreaParser.parseArea(data);
                if (areaList != null && areaList.getSheng() != null) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < areaList.getSheng().size(); i++) {
                        list.add(areaList.getSheng().get(i).getAreaName());
                    }
                    OriginFilterView.setTextList(list);
                    BornFilterView.setTextList(list);
                }
            } else {  // 检测到SD卡没有该文件，就去网络获取地址数据
                getAllAdressByHttp();
            }
        }
    }

    // 使用网络获取省市区地址
    private void getAllAdressByHttp() {
        // Requests all areas with no parameters, showing the loading dialog until a callback
        // dismisses it.
        String url = ApiEndpoints.allAreaUrl;
        Map<String, String> map = new HashMap<>();
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                // Writes the raw response to the same file name that getAllAddressByFile reads,
                // but only when both storage permissions are held, so later opens can skip the
                // network.
                if (!PermissionsChecker.lacksPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    FileUtil.address2SD(data, "allarea.txt");
                }
                // Parses the response even when it could not be cached; the grids are filled only
                // when a province list is present.
                areaList = AreaParser.parseArea(data);
                if (areaList == null || areaList.getSheng() == null) {
                    return;
                }
                List<String> list = new ArrayList<>();
                for (int i = 0; i < areaList.getSheng().size(); i++) {
                    list.add(areaList.getSheng().get(i).getAreaName());
                }
                OriginFilterView.setTextList(list);
                BornFilterView.setTextList(list);
            }

            @Override
            public void successState0(String msg) {
                dismiss();
                stateOToast(msg);
            }

            @Override
            public void failure(String er) {
                dismiss();
                errorToast(er);
            }
        });
    }


    // 网络获取商品数据，isUpdate 为 true 时追加到列表末尾
    private void getDataFromNet(final boolean isUpdate) {
        // Builds the request from the current state: token, coupon, sort code and page, plus each
        // area filter only when it is non-empty.
        String url = ApiEndpoints.couponEligibleGoodsUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("coupon_id", couponId);
        map.put("type", type + "");
        map.put("page", mPage + "");
        if (!TextUtils.isEmpty(origin)) {
            map.put("area_id1", origin);
        }
        if (!TextUtils.isEmpty(shippingArea)) {
            map.put("shipping_area_id1", shippingArea);
        }

        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                // Three outcomes: a load-more with goods appends them; a fresh load with goods
                // replaces the list and hides the empty view; a fresh load with no goods clears
                // the list and shows the empty view. A load-more with no goods leaves the list as
                // it was.
                CouponGoodsBean couponGoodsBean = Gson2Java.getInstance().get(data, CouponGoodsBean.class);
                if (couponGoodsBean != null) {
                    if (isUpdate && couponGoodsBean.getData() != null && couponGoodsBean.getData().size() > 0) {
                        listEntities.addAll(couponGoodsBean.getData());
                    } else if (!isUpdate && couponGoodsBean.getData() != null && couponGoodsBean.getData().size() > 0) {
                        listEntities.clear();
                        listEntities.addAll(couponGoodsBean.getData());
                        // Only an unfiltered result decides whether the tab bar is needed, since a
                        // filtered result says nothing about the whole list.
                        if (TextUtils.isEmpty(shippingArea) && TextUtils.isEmpty(origin)) {
                            isNeedShowTab = true;
                        }
                        setEmptyViewVisibility(false);
                    } else if (!isUpdate && (couponGoodsBean.getData() == null || couponGoodsBean.getData().size() == 0)) {
                        if (TextUtils.isEmpty(shippingArea) && TextUtils.isEmpty(origin)) {
                            isNeedShowTab = false;
                        }
                        listEntities.clear();
                        setEmptyViewVisibility(true);
                    }
                    mListView.loadComplete();
                }
                dismiss();
            }

            @Override
            public void successState0(String msg) {
                dismiss();
                if (isUpdate) {
                    mPage--;
                }
                mListView.loadComplete();
                stateOToast(msg);
            }

            @Override
            public void failure(String er) {
                dismiss();
                if (isUpdate) {
                    mPage--;
                }
                mListView.loadComplete();
                errorToast(er);
            }
        });
    }

    /**
     * Showing the empty view hides the tab bar only when isNeedShowTab is false; hiding the empty
     * view always shows the tab bar again.
     */
    private void setEmptyViewVisibility(Boolean b) {
        if (b) {
            layoutEmptySearch.setVisibility(View.VISIBLE);
            if (!isNeedShowTab) {  //(如果选省时没数据时，也就是筛选时没数据时，不一定整个搜索页都没数据)
                mMyTab.setVisibility(View.GONE);
            }
        } else {
            layoutEmptySearch.setVisibility(View.GONE);
            mMyTab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 2 is handled as the storage permission request. If every permission is
            // granted, the data is read from the file; if any is refused, it is fetched over the
            // network. An empty result array, from a cancelled request, does neither.
            case 2:
                if (grantResults != null && grantResults.length > 0) {
                    boolean granted = true;
                    for (int result : grantResults) {
                        granted &= result == PackageManager.PERMISSION_GRANTED;
                    }
                    if (granted) {// 运行时权限已允许
                        // 去SD卡根据文件名查找地址数据
                        getAllAddressByFile();
                    } else {  // 运行时权限已禁止
                        // 去网络获取地址数据，保存在SD卡
                        getAllAdressByHttp();
                    }
                }
                break;
        }
    }


    /**
     * Every selection restarts from page 1. Positions 0 and 1 set their sort code and reload.
     * Position 3 opens the filter popup, marks the filter tab as checked and reloads at once with
     * the current filter values. Position 2 reloads only through onUpSelect or onDownSelect.
     */
    @Override
    public void onSelect(View view, int index) {
        mPage = 1;
        switch (index) {
            case 0: //排序
                type = 4;
                getDataFromNet(false);
                break;
            case 1:
                type = 7;
                getDataFromNet(false);
                break;
            case 3:  // 筛选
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
        // Re-tapping a tab reloads page 1 with the current sort code; re-tapping the filter tab
        // also opens the popup again.
        mPage = 1;
        // The price tab (2) reloads in the onUpSelect / onDownSelect call that follows.
        if (position != 2) {
            getDataFromNet(false);
        }
        if (position == 3) {  // 筛选
            onFilterClick();
            filterImageView.setImageResource(R.mipmap.icon_filter_checked);
            filterTextView.setTextColor(getResources().getColor(R.color.color_1f961b));
        }
    }

    @Override
    public void onUnSelect(View view, int position) {
        // Resets the page and restores the grey look of the price or filter tab being left,
        // without sending a request; the newly selected tab's callback does the loading.
        mPage = 1;
        if (position == 3) { //筛选
            filterImageView.setImageResource(R.mipmap.icon_filter_unchecked);
            filterTextView.setTextColor(0xFF333333);
        }
        if (position == 2) { //价格
            priceImageView.setImageResource(R.mipmap.icon_price_black);
            priceTextView.setTextColor(0xFF333333);
        }
    }

    @Override
    public void onUpSelect(View view, int position) {
        // Ascending price uses sort code 9; the arrow and green text mark the active direction.
        if (position == 2) {  //升价格
            mPage = 1;
            type = 9;
            getDataFromNet(false);
            priceImageView.setImageResource(R.mipmap.icon_price_up);
            priceTextView.setTextColor(0xFF1F961B);
        }
    }

    @Override
    public void onDownSelect(View view, int position) {
        // Descending price uses sort code 8, with the down arrow shown on the price tab.
        if (position == 2) {  //降价格
            mPage = 1;
            type = 8;
            getDataFromNet(false);
            priceImageView.setImageResource(R.mipmap.icon_price_down);
            priceTextView.setTextColor(0xFF1F961B);
        }
    }
}
