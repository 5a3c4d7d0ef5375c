/*
 * Process-wide Observable that passes the IM SDK's refresh callbacks on to app observers. init
 * must run on the user config before login so the SDK calls onRefresh and onRefreshConversation,
 * and each of these notifies every registered observer.
 */
package com.sylarix.merchant.im.event;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;
import java.util.Observable;

/**
 * 会话刷新事件：IM 的会话有变化（新消息、同步完成）时通知观察者（如会话列表）
 */
public class RefreshEvent extends Observable implements TIMRefreshListener {

    /**
     * Created eagerly, so the SDK listener and every observer share this one instance.
     */
    private static RefreshEvent instance = new RefreshEvent();

    private RefreshEvent() {
    }

    public static RefreshEvent getInstance() {
        return instance;
    }

    /**
     * 登录前把自己设为用户配置的刷新监听
     */
    public TIMUserConfig init(TIMUserConfig config) {
        config.setRefreshListener(this);
        return config;
    }

    @Override
    public void onRefresh() {
        // Without setChanged the notifyObservers call below would be a no-op.
        setChanged();
        notifyObservers();
    }

    /**
     * The changed conversations are handed to the observers as the update argument.
     */
    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {
        setChanged();
        notifyObservers(conversations);
    }
}
