/*
 * Final screen after an account is closed. The toolbar back arrow, the finish button and the
 * hardware back key all take the same exit. That exit clears UserSession, removes the phone_auto
 * entry from the user preferences, and restarts IndexActivity as the only task with goTabType 4.
 */
package com.sylarix.merchant.controller.message;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.controller.index.IndexActivity;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class CancelResultActivity extends BaseHttpActivity {

    @BindView(R.id.tv_finish)
    TextView tv_finish;		//完成

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_cancel_result);
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.cancel_account));
        mLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goIndexActivity();
            }
        });
    }

    @Override
    public void onInit() {
        super.onInit();
        initListener();
    }

    private void initListener() {
        tv_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_finish:
                goIndexActivity();
                break;
        }
    }

    private void goIndexActivity() {
        // The session is cleared before the intent is sent, so it is already gone when
        // IndexActivity is created.
        UserSession.logout();
        PreferenceHelper.remove(BaseApplication.getInstance(), "user", "phone_auto");
        Intent intent = new Intent();
        // NEW_TASK combined with CLEAR_TASK removes every earlier screen, so pressing back from
        // IndexActivity cannot return to this flow.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(this, IndexActivity.class);
        intent.putExtra("goTabType", 4);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: it navigates away and returns false. Other keys fall through to the
        // base handler.
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goIndexActivity();
                flag = false;
            default:
                break;
        }
        if (flag) {
            return super.onKeyDown(keyCode, event);
        } else {
            return false;
        }
    }
}
