// Stand-in for Tencent IM (com.tencent.imsdk): see the class comment below.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Tencent IM's manager. There is no IM cloud here: log-in is local to this process,
 * and conversations and their messages are kept in memory; each message sent is handed on to the
 * message listeners and the refresh listener of the user config.
 */
public class TIMManager {

    /** Error code of a call that needs a logged-in user. */
    public static final int ERR_NOT_LOGGED_IN = 6014;
    /** Error code of a log-in without an identifier. */
    public static final int ERR_INVALID_PARAMETERS = 6017;

    private static final TIMManager INSTANCE = new TIMManager();

    private final Map<String, TIMConversation> conversations = new LinkedHashMap<String, TIMConversation>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<TIMMessageListener>();
    private TIMUserConfig userConfig = new TIMUserConfig();
    private String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    /**
     * Logs identifier in (the signature is not checked here, as there is no cloud to check it);
     * the connection listener is told it is connected. An empty identifier fails.
     */
    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (identifier == null || identifier.isEmpty()) {
            callback.onError(ERR_INVALID_PARAMETERS, "identifier is empty");
            return;
        }
        loginUser = identifier;
        if (userConfig.getConnectionListener() != null) {
            userConfig.getConnectionListener().onConnected();
        }
        callback.onSuccess();
    }

    public void logout(TIMCallBack callback) {
        loginUser = null;
        callback.onSuccess();
    }

    /** The logged-in identifier, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        synchronized (messageListeners) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        synchronized (messageListeners) {
            messageListeners.remove(listener);
        }
    }

    /** The conversation of that type with peer, made when first asked for. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (conversations) {
            String key = type + "/" + peer;
            TIMConversation conversation = conversations.get(key);
            if (conversation == null) {
                conversation = new TIMConversation(this, type, peer);
                conversations.put(key, conversation);
            }
            return conversation;
        }
    }

    /** Every conversation asked for so far, oldest first. */
    public List<TIMConversation> getConversationList() {
        synchronized (conversations) {
            return new ArrayList<TIMConversation>(conversations.values());
        }
    }

    /** Forgets the conversation and its messages; false when there was none. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        synchronized (conversations) {
            return conversations.remove(type + "/" + peer) != null;
        }
    }

    /**
     * A group event as the IM cloud pushes it to the group's members (a member joined or left):
     * handed to the group event listener of the user config. There is no cloud here; the other
     * member's side is a test's.
     */
    public void pushGroupEvent(TIMGroupTipsElem event) {
        TIMGroupEventListener listener = userConfig.getGroupEventListener();
        if (listener != null) {
            listener.onGroupTipsEvent(event);
        }
    }

    void deliver(TIMConversation conversation, TIMMessage msg) {
        List<TIMMessage> msgs = new ArrayList<TIMMessage>();
        msgs.add(msg);
        List<TIMMessageListener> listeners;
        synchronized (messageListeners) {
            listeners = new ArrayList<TIMMessageListener>(messageListeners);
        }
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(msgs)) {
                break;
            }
        }
        TIMRefreshListener refresh = userConfig.getRefreshListener();
        if (refresh != null) {
            List<TIMConversation> changed = new ArrayList<TIMConversation>();
            changed.add(conversation);
            refresh.onRefreshConversation(changed);
        }
    }
}
