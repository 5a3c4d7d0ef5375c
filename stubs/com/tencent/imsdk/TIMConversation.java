// Stand-in for Tencent IM (com.tencent.imsdk): see the class comment below.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Tencent IM: a conversation with one peer (a user or a group). Its messages are
 * kept in memory, oldest first.
 */
public class TIMConversation {
    private final TIMManager manager;
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<TIMMessage>();
    private int readCount;

    TIMConversation(TIMManager manager, TIMConversationType type, String peer) {
        this.manager = manager;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Sends msg as the logged-in user: it is kept in this conversation, the callback gets it, and
     * the message and refresh listeners are told. Fails with 6014 when no user is logged in.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        String user = manager.getLoginUser();
        if (user == null) {
            callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        msg.sent(this, user, true);
        synchronized (messages) {
            messages.add(msg);
            readCount = messages.size();
        }
        // The callback runs here before sendMessage returns, on the caller's thread, while the IM
        // SDK answers later, once its server has replied.
        callback.onSuccess(msg);
        // The user's own message reaches the message listeners here, while the IM SDK gives its
        // listeners messages from others, not ones sent on this device.
        manager.deliver(this, msg);
    }

    /**
     * Up to count messages sent before lastMsg (before the newest when lastMsg is null), newest
     * first.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callback) {
        List<TIMMessage> result = new ArrayList<TIMMessage>();
        synchronized (messages) {
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        callback.onSuccess(Collections.unmodifiableList(result));
    }

    /** The newest message, or null when there is none. */
    public TIMMessage getLastMsg() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /** The messages after the last one marked read. */
    public long getUnreadMessageNum() {
        synchronized (messages) {
            return messages.size() - readCount;
        }
    }

    /** Marks every message up to lastRead (all when null) read. */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack callback) {
        synchronized (messages) {
            readCount = lastRead == null ? messages.size() : Math.max(readCount, messages.indexOf(lastRead) + 1);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
