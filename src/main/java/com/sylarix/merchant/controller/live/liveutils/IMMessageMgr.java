/*
 * Sends and receives text messages in the IM group of a live room. jionGroup checks that IM is
 * connected and logged in, keeps the group id and its conversation, and registers this object as a
 * message listener; unInit undoes this. sendGroupTextMessage packs the sender's nickname and
 * avatar as UTF-8 JSON in a custom element, followed by a text element. onNewMessages filters
 * incoming messages to other members' messages in the joined group and unpacks them the same way,
 * so send and receive must agree on the SenderInfo field names.
 */
package com.sylarix.merchant.controller.live.liveutils;

import com.google.gson.Gson;
import com.sylarix.merchant.utils.Gson2Java;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import java.nio.charset.Charset;
import java.util.List;

/**
 * 直播间的 IM 消息：加入直播间的群会话，发送、接收群文字消息。
 * A room text message carries two elements: a custom one with the sender's nickname and avatar
 * as JSON, and a text one with the words.
 */
public class IMMessageMgr implements TIMMessageListener {

    /**
     * IM 是否已连上（IndexActivity 的 IM 连接监听设置）
     */
    public static boolean mConnectSuccess = false;

    /**
     * The same charset encodes the sender JSON on send and decodes it on receive, so non-ASCII
     * nicknames survive the round trip.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Set when joining; onNewMessages passes only messages whose conversation peer equals this id.
     */
    private String groupId;
    /**
     * Null until a join succeeds and again after unInit; sending checks it to fail fast.
     */
    private TIMConversation groupConversation;
    private IMMessageListener messageListener;

    public interface Callback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    public interface IMMessageListener {
        void onGroupTextMessage(String groupId, String senderId, String userName, String headPic, String message);
    }

    /**
     * 发送人资料，放在消息的自定义元素里
     */
    static class SenderInfo {
        /**
         * These field names become the JSON keys inside the custom element, so renaming them
         * breaks decoding of messages from other clients.
         */
        String nickName;
        String headPic;

        SenderInfo(String nickName, String headPic) {
            this.nickName = nickName;
            this.headPic = headPic;
        }
    }

    public void setIMMessageListener(IMMessageListener listener) {
        this.messageListener = listener;
    }

    /**
     * 加入群：IM 要已连上并登录，之后收听这个群的新消息
     */
    public void jionGroup(String groupId, Callback callback) {
        // Both checks must pass; if either fails the callback gets an error at once and no group
        // or listener is set.
        if (!mConnectSuccess || TIMManager.getInstance().getLoginUser() == null) {
            callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "IM not logged in");
            return;
        }
        this.groupId = groupId;
        // The conversation is looked up by group id; it is not created on the server here.
        groupConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
        // Removed first so joining again does not register the listener twice.
        TIMManager.getInstance().removeMessageListener(this);
        // Listening starts after the conversation is stored, so incoming messages are filtered
        // against the new group id.
        TIMManager.getInstance().addMessageListener(this);
        callback.onSuccess();
    }

    /**
     * 发送群文字消息；还没加入群时直接失败
     */
    public void sendGroupTextMessage(String userName, String headPic, String text, final Callback callback) {
        if (groupConversation == null) {
            callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "not in the group");
            return;
        }
        TIMCustomElem senderElem = new TIMCustomElem();
        // The sender's nickname and avatar become JSON bytes in the custom element, e.g.
        // {"nickName":"Ann","headPic":"a.png"}.
        senderElem.setData(new Gson().toJson(new SenderInfo(userName, headPic)).getBytes(UTF_8));
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(senderElem);
        // The custom element goes first and the text second; the receiver scans all elements, so
        // it does not depend on this order.
        msg.addElement(textElem);
        groupConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess(TIMMessage value) {
                callback.onSuccess();
            }
        });
    }

    /**
     * Hands other members' messages of the joined group to the listener; own messages are shown
     * by the sender's callback instead. Returns false so other listeners get the messages too.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            TIMConversation conversation = msg.getConversation();
            // Skips the sender's own messages, messages when no listener is set, and anything not
            // from the joined group.
            if (msg.isSelf() || messageListener == null || conversation.getType() != TIMConversationType.Group
                    || !conversation.getPeer().equals(groupId)) {
                continue;
            }
            SenderInfo sender = null;
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem elem = msg.getElement(i);
                if (elem.getType() == TIMElemType.Custom) {
                    // If the message has more than one custom element, the last one decoded wins.
                    sender = Gson2Java.getInstance().get(new String(((TIMCustomElem) elem).getData(), UTF_8), SenderInfo.class);
                } else if (elem.getType() == TIMElemType.Text) {
                    // Several text elements are joined in order into one message string.
                    text.append(((TIMTextElem) elem).getText());
                }
            }
            // Without sender info the nickname falls back to the sender id and the avatar is null;
            // with the JSON above and text "hi", the listener gets "Ann", "a.png" and "hi".
            String userName = sender == null ? msg.getSender() : sender.nickName;
            String headPic = sender == null ? null : sender.headPic;
            messageListener.onGroupTextMessage(groupId, msg.getSender(), userName, headPic, text.toString());
        }
        return false;
    }

    /**
     * 离开：不再收听群消息
     */
    public void unInit() {
        TIMManager.getInstance().removeMessageListener(this);
        // Clearing the conversation makes later sends fail with "not in the group" until the next
        // join.
        groupConversation = null;
    }
}
