/*
 * Shows a goods category picker, gated on the merchant's stored store state. onInit reads the edit
 * flag from the intent, hooks up the tv_go button and reads store_state from preferences. initView
 * then either shows a notice panel whose button routes to a settlement or shop-info screen, or
 * builds the two-list picker. The left list holds first-level categories, fetched once unless
 * already cached. Tapping a row records pid, pName and firstClassPosition, requests that parent's
 * second- and third-level categories for the right list, and animates the left list toward the
 * tapped row. The right list's adapter is created only in the right container's size-change
 * callback, and the child-request success handler writes into that adapter.
 */
package com.sylarix.merchant.controller.seller;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.ChildClassifyAdapter;
import com.sylarix.merchant.adapter.FirstClassifyAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.navigate.GoodsChildClassifyBean;
import com.sylarix.merchant.bean.navigate.GoodsFirstClassifyBean;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;
import com.sylarix.merchant.controller.shop.ShopInfoActicity;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.parser.GoodsChildClassifyParser;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.PreferenceHelper;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.widgets.MyLinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;

public class SellerPublishGoodsOneActivity extends BaseHttpActivity {

	@BindView(id = R.id.tv_tips)
	TextView		tv_tips;
	@BindView(id = R.id.tv_go)
	TextView		tv_go;
	@BindView(id = R.id.ll_content)
	LinearLayout	ll_content;

	@BindView(id = R.id.rl_unusual_store)
	RelativeLayout	rl_unusual_store;
	/**
	 * Raw state code read from the "user" preferences; initView and goActivityByState compare it
	 * against "0", "2", "3", "4" and "6".
	 */
	private String	store_state;
	/**
	 * Passed to the right adapter's setFinishOnSelect each time that adapter is rebuilt, so it
	 * must be read before the first size change.
	 */
	private boolean	isFromEditGoods	= false;

	/**
	 * Cached first-level response, null until the first request parses; getFirstClassify reuses it
	 * only when its data list is non-empty.
	 */
	private GoodsFirstClassifyBean		mGoodsFirstClassifyBean;
	private List<GoodsChildClassifyBean>	mList;				// 中级商品分类
	/**
	 * Sent as the "pid" form value of the child request; firstClassPosition indexes the same entry
	 * when the parent bean is built.
	 */
	private String						pid;
	private String						pName;
	private int							firstClassPosition	= 0;
	private FirstClassifyAdapter		adaperLeft;			// 左侧分类适配器

	// 配置listView添加滑动效果所用到的变量
	private ValueAnimator		valueAnimator;
	/**
	 * Pixels already scrolled by the current animation, used to compute the final correction
	 * scroll; reset when each animation starts and ends.
	 */
	private int					scollDistance	= 0;
	private ChildClassifyAdapter	sortAdapter;			// 选择器Adapter
	@BindView(id = R.id.sort_right_ll)
	private MyLinearLayout			sortRightLl;			// 选择器右侧显示
	@BindView(id = R.id.sort_lv)
	private ListView					listView;				// 左侧listView
	@BindView(id = R.id.sort_right_lv)
	private ListView					mListViewRight;		// 右侧listView

	/**
	 * animationCount sums every animated value seen, isFirst limits the correction scroll to once
	 * per animation, and sCount is the signed target distance from setSelectPosition.
	 */
	private int						animationCount	= 0;
	private boolean					isFirst			= true;
	private int						sCount;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_publish_goods_one);
	}

	@Override
	public void initTitle() {
		mCenterTitle.setText(getString(R.string.publish_goods_one));
	}

	@Override
	public void onInit() {
		super.onInit();

		// initIntent runs before initView so isFromEditGoods is already set when the right adapter
		// is created.
		initIntent();
		initListener();
		getStoreState();
	}

	// 初始化Intent
	private void initIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			isFromEditGoods = intent.getBooleanExtra("isFromEditGoods", false);// 是否来自编辑商品
		}
	}

	private void initListener() {
		tv_go.setOnClickListener(this);
	}

	private void getStoreState() {
		store_state = PreferenceHelper.readString(BaseApplication.getInstance(), "user", "store_state");
		initView();
	}

	private void initView() {
		// Branches are tested in order, and only the final else builds the lists, so a value such
		// as "1" or "5" reaches the picker while "4" gets the service-charge prompt.
		if (!UserSession.isStoreStateValid()) {// 未成为商家
			ll_content.setVisibility(View.GONE);
			rl_unusual_store.setVisibility(View.VISIBLE);
			tv_tips.setText(getString(R.string.not_own_store));
			tv_go.setText(getString(R.string.to_be_merchant));
		} else if (store_state.equals("4")) {// 商家缴费
			ll_content.setVisibility(View.GONE);
			rl_unusual_store.setVisibility(View.VISIBLE);
			tv_tips.setText(getString(R.string.not_bond_store));
			tv_go.setText(getString(R.string.shop_info_review_pay_service_charge));
		} else if (store_state.equals("0")
				|| store_state.equals("2")
				|| store_state.equals("3")
				|| store_state.equals("6")) {// 店铺状态异常 -->跳转商家状态页
			ll_content.setVisibility(View.GONE);
			rl_unusual_store.setVisibility(View.VISIBLE);
			tv_tips.setText(getString(R.string.unusual_store));
			tv_go.setText(getString(R.string.go_store_state));
		} else {
			ll_content.setVisibility(View.VISIBLE);
			rl_unusual_store.setVisibility(View.GONE);
			// Lists, animator and the category requests are only set up here, so the other
			// branches never hit the network.
			initListView();
		}
	}

	private void initListView() {
		initList();
		// 添加动画
		valueAnimator = new ValueAnimator();
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame adds the current animated value to the running total; while that
				// total's magnitude stays within sCount's, the list scrolls by the value and
				// scollDistance records it.
				animationCount = animationCount + (Integer) animation.getAnimatedValue();
				if (Math.abs(animationCount) <= Math.abs(sCount)) {
					listView.smoothScrollBy((Integer) animation.getAnimatedValue(), 0);
					scollDistance = scollDistance + (Integer) animation.getAnimatedValue();
				} else if (isFirst) {
					// Once the total passes sCount, a single scroll of the remaining sCount -
					// scollDistance is issued.
					listView.smoothScrollBy(sCount - scollDistance, 0);
					isFirst = false;
				}
			}
		});
		valueAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// Counters are cleared at both start and end so the next tap starts from zero.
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
			public void onAnimationCancel(Animator animation) {}

			@Override
			public void onAnimationRepeat(Animator animation) {}
		});

		getFirstClassify();
	}

	// 控件初始化
	private void initList() {
		// Only the left list gets a 1dp divider; the right list's divider height is 0.
		listView.setDivider(getResources().getDrawable(R.drawable.divider_recycle_view));
		listView.setDividerHeight(ScreenUtil.dip2px(this, 1.0F));
		mListViewRight.setDividerHeight(0);

		// 左侧列表
		adaperLeft = new FirstClassifyAdapter(this);
		listView.setAdapter(adaperLeft);
		// mGoodsFirstClassifyBean is normally still null here; getFirstClassify refills the
		// adapter once data arrives.
		adaperLeft.setData(mGoodsFirstClassifyBean);
		adaperLeft.notifyDataSetChanged();
		listView.setSelection(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				adaperLeft.setSelectedPosition(position);
				adaperLeft.notifyDataSetChanged();

				// position indexes the bean's data list directly, so the adapter rows must match
				// that list one to one.
				pid = mGoodsFirstClassifyBean.getData().get(position).getGc_id();
				firstClassPosition = position;
				pName = mGoodsFirstClassifyBean.getData().get(position).getGc_name();
				getSecondAndThirdClassify(pName);

				// 配置平滑滚动效果
				int positionHeight = view.getMeasuredHeight();
				int dividerHeight = listView.getDividerHeight();
				setSelectPosition(position, positionHeight, dividerHeight);
			}
		});

		// 右侧列表
		sortRightLl.setSizeChangeListener(new MyLinearLayout.SizeChangeListener() {
			@Override
			public void sizeChange(int w, int h, int oldw, int oldh) {
				// A fresh adapter is built on every size change, sized from the container width
				// and filled with the current mList, which is null until a child request succeeds.
				sortAdapter = new ChildClassifyAdapter(SellerPublishGoodsOneActivity.this);
				sortAdapter.setColumnCount(sortRightLl.getMeasuredWidth());
				sortAdapter.setFinishOnSelect(isFromEditGoods);// 是否来自编辑商品
				sortAdapter.setClassifies(mList);
				mListViewRight.setAdapter(sortAdapter);
			}
		});

	}

	// 上滑下滑的关键代码
	private void setSelectPosition(int position, int height, int dividerHeight) {
		int firstPosition = listView.getFirstVisiblePosition();// 当前屏幕第一个条目
		int listViewCount = listView.getLastVisiblePosition() - firstPosition + 1;// 获取每一屏幕所展示的条目的数量
		// Example: first visible 3, last visible 12 gives 10 rows and center 3 + 10 / 2 = 8.
		int centerPosition = firstPosition + listViewCount / 2;

		valueAnimator.setDuration(1000);
		// Example: tapping position 10 with center 8, row height 100 and divider 2 gives (2 * 2) +
		// (2 * 100) = 204 pixels; rows above the center give a negative value.
		sCount = (position - centerPosition) * dividerHeight + (position - centerPosition) * height;
		valueAnimator.setIntValues(0, sCount);
		valueAnimator.start();
	}

	// 获取一级分类
	private void getFirstClassify() {
		// Cached path: selects entry 0 and goes straight to the child request without refetching.
		if (mGoodsFirstClassifyBean != null
				&& mGoodsFirstClassifyBean.getData() != null
				&& mGoodsFirstClassifyBean.getData().size() > 0) {
			pid = mGoodsFirstClassifyBean.getData().get(0).getGc_id();
			pName = mGoodsFirstClassifyBean.getData().get(0).getGc_name();
			firstClassPosition = 0;

			getSecondAndThirdClassify(pName);
		} else {
			show();
			String url = ApiEndpoints.childCategoryUrl;
			// The first-level request posts no parameters.
			ApiClient.getInstance().postRaw(url, null, new StateCallback() {
				@Override
				public void successState1(String t) {
					mGoodsFirstClassifyBean = Gson2Java.getInstance().get(t, GoodsFirstClassifyBean.class);
					if (mGoodsFirstClassifyBean != null) {
						// The left adapter is refilled even when the data list is empty; entry 0
						// is selected only when it exists.
						adaperLeft.setData(mGoodsFirstClassifyBean);
						adaperLeft.notifyDataSetChanged();

						// The first entry is only selected when the parsed data list has at least one entry.
						if (mGoodsFirstClassifyBean.getData() != null && mGoodsFirstClassifyBean.getData().size() > 0) {
							pid = mGoodsFirstClassifyBean.getData().get(0).getGc_id();
							pName = mGoodsFirstClassifyBean.getData().get(0).getGc_name();

							getSecondAndThirdClassify(pName);
						}

						dismiss();
					}
				}

				@Override
				public void successState0(String t) {
					stateOToast(t);
					dismiss();
				}

				@Override
				public void failure(String t) {
					errorToast(t);
					dismiss();
				}
			});
		}

	}

	// 获取二级、三级分类
	private void getSecondAndThirdClassify(final String name) {
		// Shows the progress dialog; every callback branch dismisses it.
		show();
		String url = ApiEndpoints.grandchildCategoryUrl;// 传父类
		Map<String, String> map = new HashMap<>();
		map.put("pid", pid);
		doPost(url, map, new StateCallback() {
			@Override
			public void successState1(String t) {
				// The parent bean is built from the entry at firstClassPosition, with 0 as its
				// last argument, and the parser receives it together with the response text.
				GoodsFirstClassifyBean.DataEntity dataEntity = mGoodsFirstClassifyBean.getData().get(firstClassPosition);
				GoodsChildClassifyBean bean = new GoodsChildClassifyBean(
						dataEntity.getGc_id(),
						dataEntity.getGc_name(),
						dataEntity.getGc_parent_id(),
						dataEntity.getGc_logo(),
						0);
				mList = GoodsChildClassifyParser.parseChildClassify(t, bean);
				sortAdapter.setClassifies(mList);
				// name becomes the adapter's parent name, so the right list shows the tapped
				// first-level category's children under it.
				sortAdapter.setReturnResult(true);
				sortAdapter.setParentName(name);
				sortAdapter.notifyDataSetChanged();

				dismiss();
			}

			@Override
			public void successState0(String t) {
				stateOToast(t);
				dismiss();
			}

			@Override
			public void failure(String t) {
				dismiss();
				errorToast(t);
			}
		});
	}

	/**
	 * Mirrors initView's branches, but "4" routes to the shop-info screen together with the
	 * abnormal states; any other value does nothing, since the button is hidden in that case.
	 */
	private void goActivityByState() {
		if (!UserSession.isStoreStateValid()) {  // 无店铺状态
			startActivity(new Intent(this, SettledMainActivity.class));
			finish();
		} else if (store_state.equals("4")
				|| store_state.equals("0")
				|| store_state.equals("2")
				|| store_state.equals("3")
				|| store_state.equals("6")) {// 店铺状态异常 -->跳转店铺信息页
			startActivity(new Intent(this, ShopInfoActicity.class));
			finish();

		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// tv_go is the only id handled here.
		switch (v.getId()) {
			case R.id.tv_go:
				goActivityByState();
				break;
		}

	}

}
