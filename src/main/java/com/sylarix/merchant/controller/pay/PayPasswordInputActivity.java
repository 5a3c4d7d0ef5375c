/*
 * Shows a single password entry for the pay password and hands the entered digits back to
 * whichever screen started it for a result. When ItemPasswordLayout reports that input is
 * complete, the password goes into the "pay_pwd" extra with RESULT_OK and the screen closes. The
 * forgot-password link opens PayPasswordFindActivity under request code 100. An OK result from it
 * only shows a success toast, and this screen stays open.
 */
package com.sylarix.merchant.controller.pay;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.ItemPasswordLayout;

import org.kymjs.kjframe.ui.BindView;

public class PayPasswordInputActivity extends BaseHttpActivity {

    @BindView(id = R.id.iv_back, click = true)
    ImageView iv_back;

    @BindView(id = R.id.tv_title, click = true)
    TextView tv_title;

    @BindView(id = R.id.tv_password_forget, click = true)
    TextView tv_password_forget;

    @BindView(id = R.id.ip_input)
    ItemPasswordLayout ip_input;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_paypassword_input);
    }

    @Override
    public void initTitle() {
        tv_title.setText(getString(R.string.password_setting_please_input));
    }

    @Override
    public void onInit() {
        super.onInit();
        setClose();
        setInputCompleteListener();
    }

    /**
     * The back arrow closes without calling setResult, so the caller receives RESULT_CANCELED and
     * no "pay_pwd" extra.
     */
    private void setClose() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setInputCompleteListener() {
        ip_input.setInputCompleteListener(new ItemPasswordLayout.InputCompleteListener() {
            @Override
            public void inputComplete() {
                String password = ip_input.getStrPassword();

                Intent intent = new Intent();
                intent.putExtra("pay_pwd", password);
                setResult(RESULT_OK, intent);
                finish();
                // finish() only schedules the close, so ip_input is still attached here and its
                // window token can be used to drop the soft keyboard before the screen goes away.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ip_input.getWindowToken(), 0);

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.tv_password_forget:
                //忘记密码
                Intent intent = new Intent();
                intent.setClass(this, PayPasswordFindActivity.class);
                startActivityForResult(intent, 100);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks matter: only request code 100 belongs to the forgot-password launch above,
        // and a cancelled result from it shows nothing.
        if (resultCode == RESULT_OK && requestCode == 100) {
            //支付密码设置成功
            Toaster.show(getApplicationContext(), getString(R.string.password_setting_suc));

        }
    }
}
