/*
 * Shows the shop's orders in a tabbed pager of ShopOrderFragment pages, one per entry of the
 * seller_order_tab array, with each page given its position as an int order_type. An expand arrow
 * opens a drop-down popup listing the same titles; picking one selects that tab and page, and
 * closing the popup turns the arrow back down. onInit builds the tabs at the intent's start index
 * and prepares the popup and its adapter. The popup receives that adapter and its click listener
 * each time it is shown. goSearchOrder opens SearchOrderActivity.
 */
package com.sylarix.merchant.controller.order;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListAdapterV13;
import com.sylarix.merchant.adapter.SearchSpinnerAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * @description 店铺订单页面 整体
 */

public class SellerOrderListActivity extends BaseHttpActivity {
    /**
     * These fields use the kjframe BindView annotation, which carries the view id; no
     * ButterKnife.bind call is made here.
     */
    @BindView(id = R.id.order_tab)
    private TabLayout myTab;
    @BindView(id = R.id.order_vp)
    private ViewPager orderVp;
    @BindView(id = R.id.expand_layout)
    private RelativeLayout expandLayout;
    /**
     * Anchor view under which the status popup drops down.
     */
    @BindView(id = R.id.temp_view)
    private View tempView;
    /**
     * Arrow icon that points up while the popup is open and back down on dismiss.
     */
    @BindView(id = R.id.expand_iv)
    private ImageView expandIv;

    private List<Fragment> fragmentList;
    /**
     * Start tab from the select_tab_index extra, 0 by default; it must be lower than the number of
     * tab titles.
     */
    private int selectIndex;

    /**
     * Created once in onInit and reused each time the popup is shown.
     */
    private MyPopWindow myPopWindow;

    private SearchSpinnerAdapter statusAdapter;
    /**
     * Copy of the seller_order_tab titles, so popup row positions line up one to one with tab
     * positions.
     */
    private List<String> statusList;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_seller_order_list);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(R.string.order_manage);
    }

    @Override
    public void onInit() {
        super.onInit();
        initIntent();
        initTab(selectIndex);

        statusList = new ArrayList<>();
        myPopWindow = new MyPopWindow(this);
        String[] sortArray = getResources().getStringArray(R.array.seller_order_tab);
        for (int i = 0; i < sortArray.length; i++) {
            statusList.add(sortArray[i]);
        }
        statusAdapter = new SearchSpinnerAdapter(this,statusList);
        statusAdapter.setLayoutRes(R.layout.item_pop_seller_order_tv);
        statusAdapter.setItemsWithIndex(statusList, 0);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            selectIndex = intent.getIntExtra("select_tab_index", 0);
        }
    }

    private void initTab(int selectIndex) {
        fragmentList = new ArrayList<>();
        String[] orderTabList = getResources().getStringArray(R.array.seller_order_tab);
        for (int i = 0; i < orderTabList.length; i++) {
            ShopOrderFragment frgament = new ShopOrderFragment();
            Bundle mBundle = new Bundle();
            // order_type is the tab position as an int, so the third tab gets 2.
            mBundle.putInt("order_type", i);
            frgament.setArgsNotFirst(mBundle);
            fragmentList.add(frgament);
        }
        FragmentListAdapterV13 adapter = new FragmentListAdapterV13(getFragmentManager());
        adapter.setFragments(fragmentList);
        adapter.notifyDataSetChanged();

        orderVp.setAdapter(adapter);
        myTab.setupWithViewPager(orderVp);
        for (int i = 0; i < orderTabList.length; i++) {
            myTab.getTabAt(i).setText(orderTabList[i]);
        }
        // 选择监听
        myTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                orderVp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Selects the start tab in both the tab row and the pager.
        myTab.getTabAt(selectIndex).select();
        orderVp.setCurrentItem(selectIndex);
    }

    /**
     * Turns the arrow up before showing the popup; the dismiss listener set in
     * showOrderStatusWindow turns it back down.
     */
    public void expandAllStatus(View v) {
        expandIv.setImageResource(R.mipmap.icon_arrow_up_bold);
        showOrderStatusWindow();
    }

    private void showOrderStatusWindow() {
        // The adapter and listeners are set again on every call, replacing those from the previous
        // showing.
        myPopWindow.setAdatper(statusAdapter);
        myPopWindow.setOnPopupWindowClickListener(new MyPopWindow.OnPopupWindowClickListener() {
            @Override
            public void onPopupWindowItemClick(int position) {
                // The position comes from the popup's list row, which follows statusList order, so
                // it serves directly as the tab and pager index.
                if (position >= 0 && position <= statusList.size()) {
                    myTab.getTabAt(position).select();
                    orderVp.setCurrentItem(position);
                }
            }
        });
        // Since init gave the popup focus and a background, a touch outside it closes it, which
        // fires the dismiss listener below.
        myPopWindow.setOutsideTouchable(true);
        myPopWindow.setTouchable(true);
        myPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                expandIv.setImageResource(R.mipmap.icon_arrow_down_bold);
            }
        });
        myPopWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Drops the popup just below tempView.
        myPopWindow.showAsDropDown(tempView);
    }

    public void goSearchOrder(View v){
        startActivity(new Intent(this, SearchOrderActivity.class));
    }


    /**
     * PopupWindow holding a single ListView of status titles. A row click closes the popup first,
     * then reports the row position to the listener if one is set.
     */
    static class MyPopWindow extends PopupWindow {

        private Context mContext;
        private ListView mListView;
        private List<String> list = new ArrayList<>();
        private OnPopupWindowClickListener listener;
        private SearchSpinnerAdapter mSpinnerAdapter;

        public MyPopWindow(Context context){
            super(context);
            mContext = context;
            init();
        }

        /**
         * Must be called before the popup is shown so the list has rows; init only creates the
         * empty ListView.
         */
        public void setAdatper(SearchSpinnerAdapter adapter){
            mSpinnerAdapter = adapter;
            mListView.setAdapter(mSpinnerAdapter);
        }

        private void init(){
            View view = LayoutInflater.from(mContext).inflate(R.layout.pop_order_status_layout, null);
            setContentView(view);
            setFocusable(true);
            // A fully transparent background still gives the PopupWindow a background drawable
            // without covering its own layout.
            setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
            setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            mListView = (ListView) view.findViewById(R.id.listview);
            mListView.setDividerHeight(ScreenUtil.dip2px(BaseApplication.getInstance(),1.0F));
            mListView.setDivider(mContext.getResources().getDrawable(R.drawable.divider_line_999595));
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup closes before the position is reported to the listener.
                    dismiss();
                    if (listener != null){
                        listener.onPopupWindowItemClick(position);
                    }

                }
            });
        }

        public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener){
            this.listener = listener;
        }

        /**
         * Callback for a row pick; position is the ListView row index.
         */
        public interface OnPopupWindowClickListener{
            void onPopupWindowItemClick(int position);

        }
    }
}
