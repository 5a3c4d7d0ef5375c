/*
 * Lets the host pick landscape or portrait, asks for camera and microphone permission, then asks
 * the server to create a live room. A successful reply must carry a group id; its push URL, group
 * id and session id are passed with the orientation choice to the live screen, and this screen
 * closes. Server-side rejections and network failures are shown as toasts and leave the user here
 * to try again.
 */
package com.sylarix.merchant.controller.live;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseAuthorityActivity;
import com.sylarix.merchant.bean.live.PushUrlBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.Toaster;

import java.util.HashMap;

import org.kymjs.kjframe.ui.BindView;

/**
 * 开始直播：选择横屏或竖屏，创建直播间（取推流地址），进入直播页
 */
public class LiveStartActivity extends BaseAuthorityActivity {

    /**
     * 推流要用摄像头和麦克风
     */
    private static final String[] LIVE_PERMISSION = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Its checked state is read only when the server replies, and becomes screen_direction (true
     * for landscape).
     */
    @BindView(id = R.id.live_start_landscape_rb)
    private RadioButton landscapeRb;

    @BindView(id = R.id.live_start_btn, click = true)
    private Button startBtn;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_live_start);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.live_start_title));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.live_start_btn:
                // The room is created only after both permissions are granted; on refusal nothing
                // happens and the button can be pressed again.
                checkpremission(LIVE_PERMISSION, new PermissionCallback() {
                    @Override
                    public void success() {
                        createRoom();
                    }

                    @Override
                    public void failure() {
                    }
                });
                break;
        }
    }

    /**
     * 创建直播间：type "0" 创建（"1" 只查询是否正在直播），返回推流地址、群 id、场次 id
     */
    private void createRoom() {
        String url = ApiEndpoints.liveGetPushUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        // Sends only the token and the create type; the server side decides the push URL and ids.
        params.put("type", "0");
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                // A reply that cannot be parsed, or has no data, falls into the same failure toast
                // as a missing group id.
                PushUrlBean pushUrlBean = Gson2Java.getInstance().get(json, PushUrlBean.class);
                // Without a group the room cannot be joined, so the live screen is not opened.
                if (pushUrlBean == null || pushUrlBean.getData() == null
                        || TextUtils.isEmpty(pushUrlBean.getData().getGroup_id())) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.live_start_failed));
                    return;
                }
                PushUrlBean.DataBean data = pushUrlBean.getData();
                Intent intent = new Intent(LiveStartActivity.this, LiveNewActivity.class);
                intent.putExtra("push_url", data.getPush_url());
                intent.putExtra("group_id", data.getGroup_id());
                intent.putExtra("session_id", data.getSession_id());
                // Push URL and session id are passed even when empty; only the group id is
                // checked.
                intent.putExtra("screen_direction", landscapeRb.isChecked());
                startActivity(intent);
                // Closing this screen means leaving the live screen does not return here to create
                // a second room.
                finish();
            }

            @Override
            public void successState0(String json) {
                dismiss();
                stateOToast(json);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }
}
