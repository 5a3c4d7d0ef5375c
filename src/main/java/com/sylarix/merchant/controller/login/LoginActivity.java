/*
 * Hosts the two login pages, password and SMS code, and switches between them by hiding and
 * showing fragments, so each page keeps its input. The tab to open after login is read from the
 * launch extras into a static field that the login fragments can read. The title bar's right
 * button opens registration and closes this screen. Activity results are forwarded to the visible
 * fragment, which handles its own login result.
 */
package com.sylarix.merchant.controller.login;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.utils.StringUtil;

import org.kymjs.kjframe.ui.BindView;

/**
 * 登录：密码登录（AccountPasswordLoginNewFragment）与验证码登录（PhoneLoginFragment）两页切换，
 * 标题栏右侧进入注册。登录成功后的跳转由各登录fragment自己完成。
 */
public class LoginActivity extends BaseHttpActivity {

    /**
     * 登录后回到首页的哪个tab："" 不指定，"go_cart_tab" 购物车，"go_mine_tab" 我的
     */
    public static String goWhichTab = "";

    @BindView(id = R.id.login_tab_password, click = true)
    private TextView mPasswordTab;

    @BindView(id = R.id.login_tab_phone, click = true)
    private TextView mPhoneTab;

    private AccountPasswordLoginNewFragment accountFragment;
    private PhoneLoginFragment phoneFragment;
    /**
     * The fragment now shown; switching hides it, and activity results are forwarded to it.
     */
    private Fragment currentFragment;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.login));
        mRightTitle.setText(getString(R.string.register));
        mRightTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInit() {
        super.onInit();
        // The tab is read before the first page is shown, so it is set before any login can
        // finish.
        initGoWhichTab();
        showAccountLogin();
    }

    /**
     * 读取要回到的tab：go_which_tab 直接给出；flag 为 AuthLoginUtils / CarFragment 传入的首页tab
     * （1 购物车，4 我的，-1 不指定）。两者都没有时（如从注册页返回）保留原值。
     */
    private void initGoWhichTab() {
        Intent intent = getIntent();
        if (intent.hasExtra("go_which_tab")) {
            String tab = intent.getStringExtra("go_which_tab");
            // A null or empty extra both become "", meaning no tab is chosen.
            goWhichTab = StringUtil.isEmpty(tab) ? "" : tab;
        } else if (intent.hasExtra("flag")) {
            // flag 1 gives "go_cart_tab", flag 4 gives "go_mine_tab", and any other value (a
            // missing value reads as -1) gives "".
            switch (intent.getIntExtra("flag", -1)) {
                case 1:
                    goWhichTab = "go_cart_tab";
                    break;
                case 4:
                    goWhichTab = "go_mine_tab";
                    break;
                default:
                    goWhichTab = "";
                    break;
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.login_tab_password:
                showAccountLogin();
                break;
            case R.id.login_tab_phone:
                showPhoneLogin();
                break;
        }
    }

    /**
     * 密码登录
     */
    public void showAccountLogin() {
        // Each page is created once and reused, so switching back keeps what was typed.
        if (accountFragment == null) {
            accountFragment = new AccountPasswordLoginNewFragment();
        }
        switchFragment(accountFragment);
        mPasswordTab.setTextColor(getResources().getColor(R.color.color_1f961b));
        mPhoneTab.setTextColor(getResources().getColor(R.color.color_434343));
    }

    /**
     * 验证码登录
     */
    public void showPhoneLogin() {
        if (phoneFragment == null) {
            phoneFragment = new PhoneLoginFragment();
        }
        switchFragment(phoneFragment);
        mPasswordTab.setTextColor(getResources().getColor(R.color.color_434343));
        mPhoneTab.setTextColor(getResources().getColor(R.color.color_1f961b));
    }

    private void switchFragment(Fragment to) {
        // Pressing the tab already shown does nothing, and no transaction is built.
        if (to == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (currentFragment != null) {
            // Hiding rather than removing keeps the other page's views and state.
            transaction.hide(currentFragment);
        }
        // A fragment is added only the first time; adding it again would throw.
        if (!to.isAdded()) {
            transaction.add(R.id.login_fragment_container, to);
        }
        transaction.show(to);
        transaction.commit();
        // Updated right after commit, even though the commit itself runs later.
        currentFragment = to;
    }

    /**
     * 注册：注册页的"登录"会重新打开登录页，所以这里关闭自己
     */
    @Override
    public void rightClick(View view) {
        super.rightClick(view);
        startActivity(new Intent(this, RegesiterActivty.class));
        finish();
    }

    /**
     * QQ登录由fragment以本Activity发起，结果交回当前fragment处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            // Only the visible page receives the result.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
