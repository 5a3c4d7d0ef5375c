/*
 * Shows a three-tab pager of fan lists. onInit builds the tab titles, creates one FansFragment per
 * title with its index as its state, links the pager adapter to the MyTab and opens the tab at
 * selectIndex. Each fragment reports the two fan counts back through getTips. The activity keeps
 * those counts so the tips icon can format them into a popup. Until getTips has been called, both
 * count fields are still null.
 */
package com.sylarix.merchant.controller.micro;

import android.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListAdapterV13;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.widgets.MyTab;
import com.sylarix.merchant.widgets.PopupWindowHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝
 */

public class FansActivity extends BaseHttpActivity {

	@BindView(R.id.iv_back) ImageView iv_back;//返回
	@BindView(R.id.iv_tips) ImageView iv_tips;//提示信息
	@BindView(R.id.fans_tab)MyTab fans_tab;//标题
	@BindView(R.id.fans_vp)ViewPager fans_vp;//内容

	/**
	 * Index of the tab and page opened at start-up; nothing in this class assigns it after its
	 * initial 0.
	 */
	private int selectIndex = 0;//选中的界面

	private List<String> fansTab;//粉丝
	private List<Fragment> fansFragmentList;
	private PopupWindowHelper tipWindow;
	private View tipView;
	/**
	 * Set only through getTips; read when the tips popup is built.
	 */
	private String direct_fans ;//亲情顾客粉丝数
	private String recommend_fans ;//推荐顾客粉丝数

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_fans);
		// The @BindView fields are filled here, so this must run before initListener or
		// initFansTab touch any of them.
		ButterKnife.bind(this);
	}

	@Override
	public void initTitle() {
	}

	@Override
	public void onInit() {
		super.onInit();
		initListener();
		initFansClass();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initListener() {
		// The activity itself is the listener; widgetClick below switches on these two ids.
		iv_back.setOnClickListener(this);
		iv_tips.setOnClickListener(this);
	}

	/**
	 * Title order fixes each fragment's state: position 0 is "all", 1 is directly-under, 2 is
	 * recommended. These match the type values FansFragment sends.
	 */
	private void initFansClass() {
		fansTab = new ArrayList<>();
		fansTab.add(getString(R.string.all));
		fansTab.add(getString(R.string.fans_directly_under));
		fansTab.add(getString(R.string.fans_recommend));

		initFansTab(selectIndex);
	}

	private void initFansTab(int selectIndex){
		fansFragmentList = new ArrayList<>();
		for (int i = 0; i < fansTab.size();i++){
			FansFragment fragment = new FansFragment();
			// The state is the tab index as a string; for example, the third tab (i = 2) gets "2",
			// which FansFragment posts as the request type.
			fragment.setState(i+"");
			fansFragmentList.add(fragment);
		}
		FragmentListAdapterV13 adapter = new FragmentListAdapterV13(getFragmentManager());
		adapter.setFragments(fansFragmentList);
		adapter.notifyDataSetChanged();
		fans_vp.setAdapter(adapter);
		// setupWithViewPager creates one tab per adapter page, so the titles are set afterwards by
		// index. This relies on there being as many fragments as titles, because getTabAt(i)
		// returns null past the last tab.
		fans_tab.setupWithViewPager(fans_vp);
		for(int i=0;i<fansTab.size();i++){
			fans_tab.getTabAt(i).setText(fansTab.get(i));
		}
		fans_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				int selectPostion = tab.getPosition();
				// Tapping a tab moves the pager; swiping the pager moves the tab through the link
				// made above.
				fans_vp.setCurrentItem(selectPostion);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		// Tab and page are both set to selectIndex, so with 0 the "all" list is shown first.
		fans_tab.getTabAt(selectIndex).select();//默认选中
		fans_vp.setCurrentItem(selectIndex);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()){
			case R.id.iv_back:
				this.finish();
				break;
			case R.id.iv_tips:
				// The tip string receives the direct count first and the recommended count second.
				showTipsWindow(getString(R.string.my_fans),String.format(getString(R.string.my_fans_tips),direct_fans,recommend_fans));
				break;
		}
	}

	private void showTipsWindow(String title, String content) {
		// A fresh popup and view are built on every tap. Because tipWindow is reassigned, OK
		// dismisses the most recently created window.
		tipWindow = new PopupWindowHelper(FansActivity.this);
		tipView = LayoutInflater.from(FansActivity.this)
				.inflate(R.layout.window_profit, null);
		TextView tv_title = (TextView) tipView.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) tipView
				.findViewById(R.id.tv_content);
		TextView tv_ok = (TextView) tipView.findViewById(R.id.tv_ok);
		tv_title.setText(title);
		tv_content.setText(content);
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tipWindow.dismiss();
			}
		});
		tipWindow.show(tipView);
	}

	/**
	 * Called by each FansFragment after its count request succeeds, so the latest reply overwrites
	 * earlier ones.
	 */
	public void getTips(String direct_fans, String recommend_fans) {
		this.direct_fans = direct_fans;
		this.recommend_fans = recommend_fans;
	}
}
