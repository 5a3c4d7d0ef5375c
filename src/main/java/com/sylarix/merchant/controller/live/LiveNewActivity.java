/*
 * Hosts the streaming fragment and a panel for muting viewers during a broadcast. Launch extras
 * decide the screen orientation before the layout is set and are copied into the fragment's
 * arguments. The mute panel's list is fetched from the server each time the panel opens, and a
 * mute or unmute request refetches it on success so the rows show the server's state. Both
 * requests send the session id read from the live fragment, so the fragment must exist first;
 * onInit creates it before any click can arrive. The back key closes the panel first and otherwise
 * asks the fragment to end the broadcast.
 */
package com.sylarix.merchant.controller.live;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.LiveBannedPostRecvAdapter;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.live.LiveBannedPostBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 直播中：承载 LiveFragment（推流、直播间聊天），以及观众禁言管理。
 * Extras (from LiveStartActivity): push_url, group_id, session_id, screen_direction (true =
 * landscape); they are handed to LiveFragment as its arguments.
 */
public class LiveNewActivity extends BaseHttpActivity {

    @BindView(id = R.id.live_new_banned_tv, click = true)
    private TextView bannedTv;

    @BindView(id = R.id.live_new_banned_ll)
    private LinearLayout bannedLl;

    @BindView(id = R.id.live_new_banned_close_tv, click = true)
    private TextView bannedCloseTv;

    @BindView(id = R.id.live_new_banned_rv)
    private RecyclerView bannedRv;

    /**
     * Created in onInit; the mute requests and the back key read it, so they rely on onInit having
     * run.
     */
    private LiveFragment liveFragment;
    private LiveBannedPostRecvAdapter bannedAdapter;
    /**
     * The adapter's rows.
     */
    private List<LiveBannedPostBean.DataBean> viewers = new ArrayList<>();

    @Override
    public void setRootView() {
        super.setRootView();
        // Orientation is requested before setContentView, so the layout is inflated for the
        // orientation already chosen.
        if (getIntent().getBooleanExtra("screen_direction", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_live_new);
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void onInit() {
        super.onInit();
        bannedAdapter = new LiveBannedPostRecvAdapter(this);
        // The adapter is given this same list, so getBannedList only refills it in place and then
        // notifies the adapter.
        bannedAdapter.setBeans(viewers);
        bannedRv.setLayoutManager(new LinearLayoutManager(this));
        bannedRv.setAdapter(bannedAdapter);
        initLiveFragment();
    }

    private void initLiveFragment() {
        Bundle args = new Bundle();
        // Each launch extra is copied under the same key; a missing string extra is passed on as
        // null, and screen_direction defaults to false (portrait).
        args.putBoolean("screen_direction", getIntent().getBooleanExtra("screen_direction", false));
        args.putString("push_url", getIntent().getStringExtra("push_url"));
        args.putString("group_id", getIntent().getStringExtra("group_id"));
        args.putString("session_id", getIntent().getStringExtra("session_id"));
        liveFragment = new LiveFragment();
        liveFragment.setArgsNotFirst(args);
        // replace puts the fragment in the container; the commit runs asynchronously, after onInit
        // returns.
        getFragmentManager().beginTransaction().replace(R.id.live_new_container, liveFragment).commit();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.live_new_banned_tv:
                bannedLl.setVisibility(View.VISIBLE);
                // Opening the panel always refetches the list, so the rows are never older than
                // the last time it was opened.
                getBannedList();
                break;
            case R.id.live_new_banned_close_tv:
                bannedLl.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 直播间观众列表（含禁言状态）
     */
    private void getBannedList() {
        String url = ApiEndpoints.liveForbidListUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("id", liveFragment.sessionId);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                LiveBannedPostBean bean = Gson2Java.getInstance().get(json, LiveBannedPostBean.class);
                // Cleared before adding, so a reply without data leaves an empty list rather than
                // the previous rows.
                viewers.clear();
                if (bean != null && bean.getData() != null) {
                    viewers.addAll(bean.getData());
                }
                bannedAdapter.notifyDataSetChanged();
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

    /**
     * 禁言（type "1"）或取消禁言（type "4"）列表第 position 位观众，成功后重新取列表
     */
    public void doBannedPost(int position, String type) {
        String url = ApiEndpoints.liveForbidSendMsgUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("id", liveFragment.sessionId);
        // position indexes the current list, so it must be valid for the rows as they are now;
        // after success the list is refetched.
        params.put("uid", viewers.get(position).getUid());
        params.put("type", type);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                getBannedList();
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

    /**
     * 返回键：先收起禁言面板，否则交给 LiveFragment 结束直播（弹出退出确认或关闭页面）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here: with the panel open it only closes the panel, e.g.
        // one press hides the panel and a second press calls finishLive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bannedLl.getVisibility() == View.VISIBLE) {
                bannedLl.setVisibility(View.GONE);
            } else {
                liveFragment.finishLive();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
