/*
 * Process-wide Observable that broadcasts profile changes. ConversationUtil.saveTimMsg calls
 * onProfileUpdate after storing a nickname or avatar, and observers such as the conversation list
 * then reload.
 */
package com.sylarix.merchant.im.event;

import com.tencent.imsdk.TIMUserConfig;

import java.util.Observable;

/**
 * 好友资料事件：某个 IM 帐号的昵称、头像有变化时通知观察者（如会话列表）
 */
public class FriendshipEvent extends Observable {

    /**
     * Created eagerly, so every caller of getInstance shares one observer list.
     */
    private static FriendshipEvent instance = new FriendshipEvent();

    private FriendshipEvent() {
    }

    public static FriendshipEvent getInstance() {
        return instance;
    }

    /**
     * Returns the config to log in with. Profiles come from ConversationUtil here (there is no
     * friendship service to listen to), so the config is handed back as it is.
     */
    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }

    /**
     * 资料更新，identify 作为 update 参数交给观察者
     */
    public void onProfileUpdate(String identify) {
        // setChanged must come first, because notifyObservers does nothing without the flag and
        // clears it afterwards.
        setChanged();
        notifyObservers(identify);
    }
}
