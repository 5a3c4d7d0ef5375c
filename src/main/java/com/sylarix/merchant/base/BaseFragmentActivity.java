/*
 * Base activity that sets up a screen's layout, its common navigation bar and status-bar spacer,
 * and tracks network connectivity. onCreate asks the subclass for its layout and registers the
 * activity with ActivityStackManager. It then calls initData, which binds views, registers a
 * connectivity receiver and runs the onInit, onBindList and bindData hooks in that order. The
 * receiver flips the shared netIsError flag and the optional error views between netFailure and
 * netWork. onDestroy unregisters the receiver and removes the activity from the stack.
 */
package com.sylarix.merchant.base;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.utils.ActivityStackManager;
import com.sylarix.merchant.utils.NetworkUtils;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.utils.StatusBarUtil;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.List;

import org.kymjs.kjframe.ui.KJFragment;

public abstract class BaseFragmentActivity extends BaseFragmentAuthorActivity implements View.OnClickListener {

	//标题
	protected TextView mCenterTitle, mRightTitle;
	protected ImageView mLeftBack;
	protected FragmentManager fragmentManager;
	protected List<SoftReference<KJFragment>> fragments;
	private View mStats;
	protected BroadcastReceiver receiver;
	/**
	 * Holds whatever StatusBarLightMode returns; it is only set on KitKat and later, through
	 * transparentStatusBar.
	 */
	protected int phoneType;

	protected ImageView iv_common_navigation_title_right;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before initData, since the ButterKnife bind and every
		// findViewById there read from it.
		setRootView();
		ActivityStackManager.getInstance().addActivity(new WeakReference<Activity>(this));
		initData();
	}

	/**
	 * getClass() reports the runtime subclass, so each screen logs under its own class name.
	 */
	protected final String TAG = getClass().getSimpleName();

	protected abstract void setRootView();

	public void initData() {
		ButterKnife.bind(this);
		mStats = findViewById(R.id.stats);
		// Layouts without a view with id stats skip the resize; otherwise the spacer is given
		// exactly the status bar's height.
		if (mStats != null) {
			mStats.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this)));
		}
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		receiver = new NetworkChangeReceiver();
		// The receiver is registered on every creation and unregistered in onDestroy; the two must
		// stay paired, because unregisterReceiver throws for a receiver that is not registered.
		registerReceiver(receiver, intentFilter);
		mCenterTitle = (TextView) findViewById(R.id.common_navigation_title);
		mRightTitle = (TextView) findViewById(R.id.common_navigation_title_right);
		mLeftBack = (ImageView) findViewById(R.id.common_navigation_back);
		iv_common_navigation_title_right = (ImageView) findViewById(R.id.iv_common_navigation_title_right);
		// The hooks run after the title views are looked up, so subclasses can use mCenterTitle
		// and the others inside them; any of those fields is null if the layout lacks its id.
		onInit();
		onBindList();
		bindData();
	}

	protected void bindData() {

	}

	protected void onBindList() {

	}

	protected void transparentStatusBar() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		phoneType = StatusBarUtil.StatusBarLightMode(this);
	}

	public void onInit() {
		// Translucent status is only requested on API 19 and later; older devices hide the spacer
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			transparentStatusBar();
		} else {
			if (mStats != null) {
				mStats.setVisibility(View.GONE);
			}
		}
		fragmentManager = getFragmentManager();
		initTitle();
	}

	protected abstract void initTitle();

	public void widgetClick(View v) {
		// Only the back arrow is handled here; subclasses override widgetClick for other ids,
		// because onClick forwards every click to it.
		switch (v.getId()) {
			case R.id.common_navigation_back:
				finish();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	//无网状态控件
	protected LinearLayout specialneterror;
	protected RelativeLayout nomalneterror;
	protected boolean netIsError = false;
	//用于有网时重新加载下网络数据
	//广播接收者，判断如果有状态改变则对应
	class NetworkChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					netWork();
				} else {
					netFailure();
				}
			}
		}
	}

	//联网的回调
	public void netWork() {
		// Acts only after a prior netFailure: a broadcast saying the network is up while
		// netIsError is false does nothing, so sonNetwork runs once per outage.
		if (netIsError) {
			//让继承该类的Activity顺利拿到将要加载数据的方法
			sonNetwork();
			netIsError = false;
			if (specialneterror != null) {
				specialneterror.setVisibility(View.GONE);
			}
			if (nomalneterror != null) {
				nomalneterror.setVisibility(View.GONE);
			}

		}
	}
	//继承该类的Activity加载网络数据的方法

	public void sonNetwork() {
	}
	//断网的回调

	public void netFailure() {
		// specialneterror and nomalneterror are never assigned in this class; a subclass must set
		// them for these toggles to have any effect.
		if (specialneterror != null) {
			specialneterror.setVisibility(View.VISIBLE);
		}
		if (nomalneterror != null) {
			nomalneterror.setVisibility(View.VISIBLE);
		}
		netIsError = true;
	}
	//设置链接

	public void setNet(View view) {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		startActivity(intent);
	}

	public void back(View view) {
		finish();
	}

	public void rightClick(View view) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		ActivityStackManager.getInstance().finishActivity(new WeakReference<Activity>(this));
	}

}
