/*
 * Flash-sale screen with a single row of time slots above a paged list of goods for the chosen
 * slot. getSecKillTime fetches the slots, picks one through getCheckState and then loads page 1 of
 * its goods; tapping a slot does the same for that slot. startTime and mCurrentPage are shared by
 * the slot tap, pull-to-refresh and load-more, so every list request uses the last chosen slot.
 * getSecKillList replaces or appends to goodsList, which the adapter shares, and switches between
 * the list and the empty view.
 */
package com.sylarix.merchant.controller.index;

import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.SecKillGoodsAdapter;
import com.sylarix.merchant.adapter.SecKillTimeAdapter;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.navigate.SecKillGoodsBean;
import com.sylarix.merchant.bean.navigate.SecKillTimeBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.widgets.LoadMoreListView;
import com.sylarix.merchant.widgets.MyGridview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类的用途： 秒杀
 */

public class SecKillActivity extends BaseHttpActivity {
  /**
   * Replaced by the server's list on each successful slot load. Item clicks index into it, so it
   * must stay the same list the adapter shows.
   */
  private List<SecKillTimeBean.DataBean> timeList = new ArrayList<>();
  private SecKillTimeAdapter timeAdapter;
  @BindView(R.id.gv_list) MyGridview gv_list; // 时间分段的list
  @BindView(R.id.lv_list) LoadMoreListView lv_list; // 商品list
  @BindView(R.id.view_empty) View view_empty; // 空数据

  private List<SecKillGoodsBean.DataBean> goodsList;
  private SecKillGoodsAdapter adapter;


  /**
   * One-based page number; ten goods per page.
   */
  private int mCurrentPage = 1;
  /**
   * Start time of the selected slot, sent with every goods request. It is null until a slot has
   * been chosen.
   */
  private String startTime;

  @Override public void setRootView() {
    super.setRootView();
    setContentView(R.layout.activity_sec_kill);
    ButterKnife.bind(this);
  }

  @Override public void initTitle() {
    mCenterTitle.setText(R.string.sec_kill);
  }

  @Override public void onInit() {
    super.onInit();
    initListener();
    initGridView();
    initListView();

    getSecKillTime();

  }

  @Override protected void onResume() {
    super.onResume();
    // Slots are fetched again each time the screen resumes, and the success path reselects a slot
    // through getCheckState, so a slot the user tapped earlier is replaced by that pick.
    getSecKillTime();
  }

  private void initListener() {

  }


  private void initGridView() {
    timeAdapter = new SecKillTimeAdapter(this);
    timeAdapter.setTimeList(timeList);
    gv_list.setAdapter(timeAdapter);
    gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mCurrentPage = 1;
        timeAdapter.setSelectedPosition(position);
        startTime = timeList.get(position).getStart_time();
        getSecKillList(startTime, false);

      }
    });
  }

  private void initListView() {
    goodsList = new ArrayList<>();
    adapter = new SecKillGoodsAdapter(this);
    adapter.setGoodsList(goodsList);
    lv_list.setAdapter(adapter);
    lv_list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
      @Override public void onLoadMore() {
        lv_list.onLoadComplete();

        // A full last page is taken as a sign that more exist: 10 or 20 goods ask for the next
        // page, 13 do not. An empty list also passes.
        if (goodsList != null && goodsList.size() % 10 == 0) {
          mCurrentPage++;
          getSecKillList(startTime, true);
        }

      }

      @Override public void onRefresh() {
        lv_list.onLoadComplete();
        mCurrentPage = 1;
        getSecKillList(startTime, false);
      }
    });
  }

  /**
   * 秒杀时间段
   */
  private void getSecKillTime() {
    String url = ApiEndpoints.seckillTimeUrl;
    HashMap<String, String> map = new HashMap<>();
    show();
    doPost(url, map, new StateCallback() {
      @Override public void successState1(String o) {
        dismiss();
        SecKillTimeBean bean = Gson2Java.getInstance().get(o, SecKillTimeBean.class);
        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
          // The adapter is given the new list as well, which keeps taps and the grid on the same
          // data.
          timeList = bean.getData();
          timeAdapter.setTimeList(timeList);
          int selectPos = getCheckState(timeList);
          timeAdapter.setSelectedPosition(selectPos);
          // One column per slot puts all slots on a single row.
          gv_list.setNumColumns(timeList.size());
          timeAdapter.notifyDataSetChanged();

          startTime = timeList.get(selectPos).getStart_time();
          getSecKillList(startTime, false);
        }

      }

      @Override public void successState0(String o) {
        dismiss();
        stateOToast(o);
      }

      @Override public void failure(String msg) {
        dismiss();
        errorToast(msg);
      }
    });
  }

  /**
   * 秒杀商品列表
   */
  private void getSecKillList(String startTime, final boolean isLoadMore) {
    String url = ApiEndpoints.seckillProductListUrl;
    Map<String, String> map = new HashMap<>();
    map.put("user_token", UserSession.accessToken);
    map.put("start_time", startTime);
    map.put("page", mCurrentPage + "");
    map.put("pagesize", "10");

    show();
    doPost(url, map, new StateCallback() {
      @Override public void successState1(String o) {
        dismiss();
        SecKillGoodsBean bean = Gson2Java.getInstance().get(o, SecKillGoodsBean.class);
        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
          List<SecKillGoodsBean.DataBean> list = bean.getData();
          if (!isLoadMore) {
            goodsList.clear();
          }
          goodsList.addAll(list);
          adapter.setGoodsList(goodsList);
          adapter.notifyDataSetChanged();
        } else {
          // Rolls back the page number for an empty load-more page, as the failure paths do, so
          // the same page is retried next time.
          if (isLoadMore && mCurrentPage > 1) {
            mCurrentPage--;
          }
          // Unlike load-more, an empty first page clears the old goods, so a slot with no goods
          // shows the empty view instead of the previous slot's items.
          if (!isLoadMore) {
            goodsList.clear();
            adapter.notifyDataSetChanged();
          }
        }

        if (goodsList.size() == 0) {
          setEmptyView(true);
        } else {
          setEmptyView(false);
        }

        lv_list.onLoadComplete();
      }

      @Override public void successState0(String o) {
        dismiss();
        if (isLoadMore && mCurrentPage > 1) {
          mCurrentPage--;
        }
        stateOToast(o);
      }

      @Override public void failure(String msg) {
        dismiss();
        if (isLoadMore && mCurrentPage > 1) {
          mCurrentPage--;
        }
        errorToast(msg);
      }
    });
  }

  @Override public void widgetClick(View v) {
    super.widgetClick(v);
    switch (v.getId()) {

      default:
        break;
    }
  }


  /**
   * Shows exactly one of the goods list and the empty view.
   */
  private void setEmptyView(boolean isShow) {
    if (isShow) {
      view_empty.setVisibility(View.VISIBLE);
      lv_list.setVisibility(View.GONE);
    } else {
      view_empty.setVisibility(View.GONE);
      lv_list.setVisibility(View.VISIBLE);
    }
  }


  /**
   * Picks the slot to select: the last in-progress slot (status 1), else the first upcoming one
   * (2), else the last ended one (3), else 0. For statuses [3, 1, 1, 2] it returns 2, the last
   * status-1 index; for [3, 2, 2] it returns 1, the first status-2 index.
   */
  private int getCheckState(List<SecKillTimeBean.DataBean> data) {

    int status1Index = -1; //秒杀进行中
    int status2Index = -1; // 即将开始
    int status3Index = -1; //已结束
    // 1秒杀进行中 2即将开始 3已结束
    for (int k = 0; k < data.size(); k++) {
      if (data.get(k).getStatus() == 1) {
        status1Index = k;
      }
    }

    for (int k = 0; k < data.size(); k++) {
      if (data.get(k).getStatus() == 2) {
        status2Index = k;
        // Stops at the first match, unlike the other two loops, which keep the last match.
        break;
      }
    }

    for (int k = 0; k < data.size(); k++) {
      if (data.get(k).getStatus() == 3) {
        status3Index = k;
      }
    }

    int selectIndex;
    if (status1Index != -1) {//优先选择进行中的
      selectIndex = status1Index;
    } else if (status2Index != -1) {//选择即将开始的
      selectIndex = status2Index;
    } else if (status3Index != -1) {//选择已经结束的
      selectIndex = status3Index;
    } else {
      selectIndex = 0;
    }

    return selectIndex;
  }


}
