/*
 * Gives every screen the same start-up and tear-down. Each screen is registered with
 * ActivityStackManager through a weak reference right after binding, and handed to finishActivity
 * when destroyed. On KitKat and later the status bar is made translucent, and a placeholder view
 * with id stats is sized to the status bar height. A subclass that overrides initData or onInit
 * without calling super leaves the navigation fields unset and skips initTitle.
 */
package com.sylarix.merchant.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.utils.ActivityStackManager;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.utils.StatusBarUtil;

import org.kymjs.kjframe.ui.AnnotateUtil;

import java.lang.ref.WeakReference;

/**
 * Screen base in the KJFrame style: onCreate runs setRootView (the subclass sets its layout), binds
 * the fields annotated with BindView to that layout, then initData, which finds the shared
 * navigation bar and calls onInit, which calls initTitle. Bound views with click = true go to
 * widgetClick. The title layout's android:onClick handlers are back and rightClick.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Simple name of the runtime subclass, not of BaseActivity.
     */
    protected final String TAG = getClass().getSimpleName();

    //标题
    protected TextView mCenterTitle, mRightTitle;
    protected ImageView mLeftBack;
    protected TextView tv_common_navigation_back;
    protected ImageView iv_common_navigation_title_right;
    protected ImageView common_navigation_title_right_share_iv, common_navigation_title_right_search_iv;
    /**
     * Holds whatever StatusBarUtil.StatusBarLightMode returned; it is set only when the
     * translucent status bar is applied.
     */
    protected int phoneType;
    private View mStats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since the annotated fields are looked up in it.
        setRootView();
        AnnotateUtil.initBindView(this, getWindow().getDecorView());
        // Done after binding and before initData, so the screen is already registered when
        // subclass setup runs.
        ActivityStackManager.getInstance().addActivity(new WeakReference<Activity>(this));
        initData();
    }

    /**
     * 设置布局（子类在此 setContentView）
     */
    public void setRootView() {

    }

    /**
     * 初始化数据：找到公共标题栏后调用 onInit
     */
    public void initData() {
        // findViewById gives null when the layout lacks an id, so this and every navigation field
        // below may be null in screens without the shared bar.
        mStats = findViewById(R.id.stats);
        if (mStats != null) {
            // Gives the status bar placeholder the exact height of the system status bar.
            mStats.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this)));
        }
        mCenterTitle = (TextView) findViewById(R.id.common_navigation_title);
        mRightTitle = (TextView) findViewById(R.id.common_navigation_title_right);
        mLeftBack = (ImageView) findViewById(R.id.common_navigation_back);
        tv_common_navigation_back = (TextView) findViewById(R.id.tv_common_navigation_back);
        iv_common_navigation_title_right = (ImageView) findViewById(R.id.iv_common_navigation_title_right);
        common_navigation_title_right_share_iv = (ImageView) findViewById(R.id.common_navigation_title_right_share_iv);
        common_navigation_title_right_search_iv = (ImageView) findViewById(R.id.common_navigation_title_right_search_iv);
        onInit();
    }

    /**
     * 初始化控件
     */
    public void onInit() {
        // Below KitKat the status bar is left as is, and the placeholder is hidden so it takes no
        // space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            transparentStatusBar();
        } else {
            if (mStats != null) {
                mStats.setVisibility(View.GONE);
            }
        }
        initTitle();
    }

    /**
     * 设置标题
     */
    public void initTitle() {

    }

    protected void transparentStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        phoneType = StatusBarUtil.StatusBarLightMode(this);
    }

    /**
     * Only the shared back arrow is handled; subclasses add their own ids and pass the rest to
     * super to keep back working.
     */
    public void widgetClick(View v) {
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

    /**
     * 标题栏返回
     */
    public void back(View view) {
        finish();
    }

    /**
     * 标题栏右侧按钮
     */
    public void rightClick(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A new weak reference to this screen is passed, not the one given at registration.
        ActivityStackManager.getInstance().finishActivity(new WeakReference<Activity>(this));
    }
}
