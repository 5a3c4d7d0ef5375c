// Stand-in for Tencent IM (com.tencent.imsdk): see the class comment below.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Tencent IM: a message, its elements, its sender and the conversation it is in
 * (set when it is sent).
 */
public class TIMMessage {
    private static long lastId;

    private final List<TIMElem> elements = new ArrayList<TIMElem>();
    private String msgId;
    private String sender;
    private boolean self;
    private long timestamp;
    private TIMConversation conversation;

    /** Adds an element; 0 = added. */
    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public long getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    /** The time it was sent, in seconds. */
    public long timestamp() {
        return timestamp;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    void sent(TIMConversation conversation, String sender, boolean self) {
        synchronized (TIMMessage.class) {
            msgId = String.valueOf(++lastId);
        }
        this.conversation = conversation;
        this.sender = sender;
        this.self = self;
        this.timestamp = System.currentTimeMillis() / 1000;
    }
}
