/*
 * Stores per-account display data in one private SharedPreferences file and reads text and card
 * content out of IM messages. saveTimMsg writes the nickname, avatar and optional shop id under
 * keys prefixed by the IM id, then fires FriendshipEvent so open lists redraw. getText, getCard
 * and getSummary feed the chat rows and the conversation list's last-message line.
 */
package com.sylarix.merchant.im.imutil;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.im.event.FriendshipEvent;
import com.sylarix.merchant.im.imbeans.ImOrderInfoBean;
import com.sylarix.merchant.utils.Gson2Java;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.Charset;

/**
 * 会话工具：本地保存 IM 帐号的昵称、头像（会话列表、聊天页显示用），读出消息的文字与卡片
 */
public class ConversationUtil {

    private static final String FILE_NAME = "im_conversation";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** 卡片类型：商品 */
    public static final String CARD_GOODS = "100";
    /** 卡片类型：订单 */
    public static final String CARD_ORDER = "101";

    private ConversationUtil() {
    }

    /**
     * 存入会话列表：identify 的昵称、头像
     */
    public static void saveTimMsg(String identify, String nickname, String faceUrl) {
        saveTimMsg(identify, nickname, faceUrl, null);
    }

    /**
     * 存入会话列表：identify 的昵称、头像，以及它对应的店铺 id（为 null 时保留原来的）
     */
    public static void saveTimMsg(String identify, String nickname, String faceUrl, String shopId) {
        SharedPreferences.Editor editor = preferences().edit();
        // Keys are the IM id plus a suffix. For example, identify u1 stores u1_nickname,
        // u1_face_url and u1_shop_id.
        editor.putString(identify + "_nickname", nickname);
        editor.putString(identify + "_face_url", faceUrl);
        if (shopId != null) {
            editor.putString(identify + "_shop_id", shopId);
        }
        // commit writes synchronously, so the observers notified on the next line already read the
        // new values.
        editor.commit();
        FriendshipEvent.getInstance().onProfileUpdate(identify);
    }

    public static String getNickname(String identify) {
        // Null when nothing was saved for this id. Callers such as the conversation row then fall
        // back to the raw id.
        return preferences().getString(identify + "_nickname", null);
    }

    public static String getFaceUrl(String identify) {
        return preferences().getString(identify + "_face_url", null);
    }

    public static String getShopId(String identify) {
        return preferences().getString(identify + "_shop_id", null);
    }

    /**
     * 消息里的文字（多个文字元素连起来），没有文字时为 ""
     */
    public static String getText(TIMMessage msg) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            // Non-text elements are skipped, so a card-only message yields an empty string.
            if (elem.getType() == TIMElemType.Text) {
                text.append(((TIMTextElem) elem).getText());
            }
        }
        return text.toString();
    }

    /**
     * 消息里的商品/订单卡片（自定义元素里的 JSON，type 为 100 或 101），没有时为 null。
     * The order bean holds every field of the goods card too, so both kinds are read into it.
     */
    public static ImOrderInfoBean getCard(TIMMessage msg) {
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            // Only the first custom element is read. Any later ones are ignored.
            if (elem.getType() == TIMElemType.Custom) {
                String json = new String(((TIMCustomElem) elem).getData(), UTF_8);
                return Gson2Java.getInstance().get(json, ImOrderInfoBean.class);
            }
        }
        return null;
    }

    /**
     * 会话列表里显示的摘要：卡片显示“[商品]/[订单]+商品名”，否则显示文字
     */
    public static String getSummary(TIMMessage msg) {
        ImOrderInfoBean card = getCard(msg);
        if (card == null) {
            return getText(msg);
        }
        int label = CARD_ORDER.equals(card.getType()) ? R.string.im_card_order : R.string.im_card_goods;
        // The label and goods name are joined with no separator, so any space must come from the
        // string resource.
        return BaseApplication.getInstance().getString(label) + card.getGoods_name();
    }

    private static SharedPreferences preferences() {
        return BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
