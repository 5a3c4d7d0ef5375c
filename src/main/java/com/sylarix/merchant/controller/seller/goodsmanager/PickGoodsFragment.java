/*
 * Shows a paged list of goods from the purchase-center endpoint, filtered by a category id and
 * type "2", and lets the user put one on sale. The adapter reports a pick through onMicroProduct,
 * which posts to the on-sale endpoint and then reloads from page 1. Loading waits until the view
 * is prepared and the fragment is visible and added. Pull-to-refresh resets to page 1, and
 * load-more advances the page, rolling it back when a request returns no rows or fails.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.PickGoodsAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseFragment2;
import com.sylarix.merchant.bean.seller.goodsmanager.PickGoodsBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickGoodsFragment extends BaseFragment2 implements PickGoodsAdapter.MicroProductListener {

  @BindView(R.id.lv_list) PullLoadMoreRecyclerView lv_list;
  @BindView(R.id.empty_layout) View empty_layout;

  /**
   * Must be set through setGc_id before the first request, since getPickGoodsList calls equals on
   * it and a null value would throw; "0" means no category filter is sent.
   */
  private String gc_id;
  private String type = "2";

  public void setGc_id(String gc_id) {
    this.gc_id = gc_id;
  }

  private List<PickGoodsBean.DataBean> pickGoodsList;
  private PickGoodsAdapter pickGoodsAdapter;

  /**
   * One-based page number sent as "page"; raised before a load-more request and lowered again if
   * that request brings no rows or fails.
   */
  private int mCurrentPage = 1;

  @Override protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_pick_goods, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void lazyLoad() {
    // isPrepare is only set in onInit, so a call before onInit loads nothing.
    if (isPrepare && isVisible && isAdded()) {
      initList();
    }
  }

  @Override protected void onInit() {
    super.onInit();
    // Set before the lazyLoad call below so that a fragment that is already visible loads at once.
    isPrepare = true;
    initRecycleView();
    lazyLoad();
  }

  private void initRecycleView() {
    // This one list instance is shared with the adapter and changed in place by the response
    // handler.
    pickGoodsList = new ArrayList<>();
    lv_list.initLayout();
    pickGoodsAdapter = new PickGoodsAdapter(getActivity());
    pickGoodsAdapter.setListener(this);
    pickGoodsAdapter.setData(pickGoodsList);
    lv_list.setAdapter(pickGoodsAdapter);
    lv_list.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
      @Override public void onRefresh() {
        lv_list.setLoadCompleted();
        mCurrentPage = 1;
        getPickGoodsList(false);
      }

      @Override public void onLoadMore() {
        lv_list.setLoadCompleted();
        // only request the next page when the current pages are full
        if (pickGoodsList != null && pickGoodsList.size() % 10 == 0) {
          // Example: with 20 rows held, 20 % 10 == 0, so the next page is requested; with 17 rows
          // the last page was short and no request is sent. An empty list also passes, since 0 %
          // 10 == 0.
          mCurrentPage++;
          getPickGoodsList(true);
        }
      }
    });
  }

  /**
   * Get pick goods list
   *
   * @param isLoadMore 加载更多
   */
  private void getPickGoodsList(final boolean isLoadMore) {
    show();
    String url = ApiEndpoints.microshopPurchaseCenterUrl;
    Map<String, String> map = new HashMap<>();
    map.put("user_token", UserSession.accessToken);
    map.put("type", type);
    // A gc_id of "0" leaves the parameter out of the request entirely.
    if (!gc_id.equals("0")) {
      map.put("gc_id", gc_id);
    }
    map.put("page", "" + mCurrentPage);

    doPost(url, map, new StateCallback() {
      @Override public void successState1(String data) {
        dismiss();

        PickGoodsBean pickGoodsBean = Gson2Java.getInstance().get(data, PickGoodsBean.class);

        // A null body, null data or empty page leaves the list untouched; on load-more the page is
        // lowered so the next load-more asks for the same page again.
        if (pickGoodsBean != null && pickGoodsBean.getData() != null && pickGoodsBean.getData().size() > 0) {
          List<PickGoodsBean.DataBean> dataBeanList = pickGoodsBean.getData();
          // An initial load or refresh clears the list first, while load-more appends to it.
          if (!isLoadMore) pickGoodsList.clear();
          pickGoodsList.addAll(dataBeanList);
          pickGoodsAdapter.setData(pickGoodsList);

          pickGoodsAdapter.notifyDataSetChanged();
        } else if (isLoadMore && mCurrentPage > 1) {
          mCurrentPage--;
        }

        // Runs after either branch, so visibility follows the total rows held, not this response
        // alone.
        if (pickGoodsList.size() == 0) setEmptyView(true);
        else setEmptyView(false);

        lv_list.setLoadCompleted();
      }

      @Override public void successState0(String msg) {
        dismiss();
        // Same rollback as for an empty page, so a failed load-more does not skip a page.
        if (isLoadMore && mCurrentPage > 1) mCurrentPage--;
        stateOToast(msg);
      }

      @Override public void failure(String error) {
        dismiss();
        if (isLoadMore && mCurrentPage > 1) mCurrentPage--;
        errorToast(error);
      }
    });
  }

  /**
   * Also reached from the adapter through onMicroProduct; on success it resets to page 1 and
   * reloads, which replaces the whole list.
   */
  public void microProductSoldOn(String productId) {
    String url = ApiEndpoints.microshopOnUrl;

    Map<String, String> map = new HashMap<>();
    map.put("user_token", UserSession.accessToken);
    map.put("device_sn", UserSession.netDeviceSn);
    map.put("uuid", UserSession.netUuid);
    map.put("unionid", UserSession.netUnionId);
    map.put("goods_id", productId);
    // The type here is fixed at "2" and does not read the type field.
    map.put("type", "2");

    show();
    doPost(url, map, new StateCallback() {
      @Override public void successState1(String data) {
        dismiss();

        Toaster.show(BaseApplication.getInstance(),getString(R.string.pick_goods_sold_on_success));
        mCurrentPage = 1;
        initList();
      }

      @Override public void successState0(String msg) {
        dismiss();
        stateOToast(msg);
      }

      @Override public void failure(String error) {
        dismiss();
        errorToast(error);
      }
    });
  }

  /**
   * Initialize product list
   */
  private void initList() {
    getPickGoodsList(false);
  }

  /**
   * Shows either the list or the empty layout
   *
   * @param isEmpty 是否为空
   */
  private void setEmptyView(boolean isEmpty) {
    if (isEmpty) {
      lv_list.setVisibility(View.GONE);
      empty_layout.setVisibility(View.VISIBLE);
    } else {
      lv_list.setVisibility(View.VISIBLE);
      empty_layout.setVisibility(View.GONE);
    }
  }

  @Override public void onMicroProduct(String goodsId) {
    microProductSoldOn(goodsId);
  }
}
