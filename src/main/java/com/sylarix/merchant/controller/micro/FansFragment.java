/*
 * Shows one paged fan list for the category in state, plus a line with that category's fan count.
 * onInit prepares the list, loads page 1 if the fragment is visible, and separately fetches both
 * fan counts. Those counts fill tv_fans_tip and are passed up to the hosting FansActivity. Pages
 * hold 10 rows. mCurrentPage is raised before a load-more request and lowered again when that
 * request yields nothing usable, so the next scroll asks for the same page. Refresh resets to page
 * 1 and replaces the rows.
 */
package com.sylarix.merchant.controller.micro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FansAdapter;
import com.sylarix.merchant.base.BaseFragment2;
import com.sylarix.merchant.bean.micro.FansBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.widgets.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 顾客分类
 */

public class FansFragment extends BaseFragment2 {

	@BindView(R.id.tv_fans_tip)
	TextView tv_fans_tip;//粉丝数量提示
	@BindView(R.id.lv_list)
	LoadMoreListView lv_list;//粉丝列表
	@BindView(R.id.view_empty) View view_empty;//空布局

	private List<FansBean.DataBean.ListBean> fansList;
	private FansAdapter adapter;
	private FansActivity activity;
	/**
	 * Must be set through setState before onInit, because it picks both the request type and the
	 * tip text.
	 */
	private String state = "0";//顾客分类状态 ：0 全部  1直接下线  2推荐顾客
	private String direct_fans ;//亲情顾客粉丝数
	private String recommend_fans ;//推荐顾客粉丝数
	/**
	 * One-based page number, sent as "page".
	 */
	private int mCurrentPage = 1;

	public void setState(String state) {
		this.state = state;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fans,container,false);
		ButterKnife.bind(this,view);
		return view;
	}

	@Override
	protected void onInit() {
		super.onInit();
		// isPrepare and isVisible are inherited. lazyLoad needs both, plus isAdded, so a fragment
		// that is not yet visible skips its first load here.
		isPrepare = true;
		// The cast requires the host to be FansActivity, since getFansPercent later calls
		// activity.getTips.
		activity = (FansActivity) getActivity();
		initListView();
		lazyLoad();
		// Runs whether or not the fragment is visible, so each fragment fetches the counts once on
		// init.
		getFansPercent();
	}

	@Override
	public void lazyLoad() {
		if (!isPrepare || !isVisible || !isAdded()) {
			return;
		}
		// Each load through lazyLoad starts again from page 1 and replaces the rows.
		mCurrentPage = 1;
		getFansList(false);
	}

	private void initView(){
		// Any state other than "0", "1" or "2" leaves the tip as the layout defines it.
		if(state.equals("0")){//全部
			tv_fans_tip.setVisibility(View.GONE);
		}else if(state.equals("1")){//亲情顾客
			tv_fans_tip.setVisibility(View.VISIBLE);
			tv_fans_tip.setText(String.format(getString(R.string.fans_directly_under_tip),direct_fans));
		}else if(state.equals("2")){//推荐顾客
			tv_fans_tip.setVisibility(View.VISIBLE);
			tv_fans_tip.setText(String.format(getString(R.string.fans_recommend_tip),recommend_fans));
		}
	}

	/**
	 * 初始化分类列表
	 */
	private void initListView() {
		fansList = new ArrayList<>();
		adapter = new FansAdapter(getActivity());
		adapter.setFansList(fansList);
		lv_list.setAdapter(adapter);
		lv_list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onRefresh() {
				lv_list.finishLoadMore();
				mCurrentPage = 1;
				getFansList(false);
			}

			@Override
			public void onLoadMore() {
				lv_list.finishLoadMore();
				// More rows are requested only when the row count is a multiple of 10, meaning the
				// last page came back full. With 20 rows it asks for page 3; with 23 rows it
				// stops.
				if (fansList != null && (fansList.size() % 10) == 0) {
					mCurrentPage++;
					getFansList(true);
				}
			}
		});
	}

	/**
	 * 获取粉丝列表
	 */
	private void getFansList(final boolean isLoadMore) {
		show();
		String url = ApiEndpoints.fansUrl;
		HashMap<String,String> map = new HashMap<>();
		map.put("user_token",UserSession.accessToken);
		map.put("type",state);//0 全部   1 直接下线  2推荐顾客
		map.put("page",mCurrentPage+"");
		map.put("pagesize","10");
		doPost(url, map, new StateCallback() {
			@Override
			public void successState1(String data) {
				dismiss();
				FansBean bean = Gson2Java.getInstance().get(data,FansBean.class);
				if (bean != null) {
					List<FansBean.DataBean.ListBean> list = bean.getData().getList();
					// A first load or refresh replaces the rows; load more appends to them.
					if (!isLoadMore) {
						fansList.clear();
					}
					fansList.addAll(list);
					adapter.setFansList(fansList);
					adapter.setFansType(state);
					// The fan total from the list reply goes to the adapter together with the
					// current state.
					adapter.setFansNum(bean.getData().getFans());
					adapter.notifyDataSetChanged();
				} else {
					// When a load-more reply cannot be parsed, the increment is undone; for
					// example, a failed page 3 sets mCurrentPage back to 2.
					if (isLoadMore && mCurrentPage > 1) {
						mCurrentPage--;
					}
				}
				// Checked only after a successful reply, so an empty first page swaps the list for
				// view_empty.
				if (fansList != null && fansList.size() > 0) {
					setEmptyView(false);
				} else {
					setEmptyView(true);
				}
				lv_list.finishLoadMore();
			}

			@Override
			public void successState0(String data) {
				dismiss();
				if (isLoadMore && mCurrentPage > 1) {
					mCurrentPage--;
				}
			}

			@Override
			public void failure(String error) {
				dismiss();
				if (isLoadMore && mCurrentPage > 1) {
					mCurrentPage--;
				}
			}
		});
	}

	/**
	 * 获取粉丝数
	 */
	private void getFansPercent() {
		show();
		String url = ApiEndpoints.fansPercentUrl;
		HashMap<String, String> map = new HashMap<>();
		map.put("user_token", UserSession.accessToken);
		doPost(url, map, new StateCallback() {
			@Override
			public void successState1(String data) {
				dismiss();
				try {
					// Expects a "data" object holding direct_fans and recommend_fans. If either
					// key is missing, getString throws, and both initView and getTips are skipped.
					JSONObject jsonObject = new JSONObject(data).getJSONObject("data");
					direct_fans = jsonObject.getString("direct_fans");
					recommend_fans = jsonObject.getString("recommend_fans");
					initView();
					activity.getTips(direct_fans,recommend_fans);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override public void successState0(String data) {
				dismiss();
				stateOToast(data);
			}

			@Override public void failure(String error) {
				dismiss();
				errorToast(error);
			}
		});
	}

	/**
	 * Exactly one of the list and the empty layout is visible afterwards.
	 */
	private void setEmptyView(boolean isEmpty) {
		if (isEmpty) {
			lv_list.setVisibility(View.GONE);
			view_empty.setVisibility(View.VISIBLE);
		} else {
			lv_list.setVisibility(View.VISIBLE);
			view_empty.setVisibility(View.GONE);
		}
	}
}
