/*
 * Runs a one-to-one chat with a single IM peer. setRootView reads the extras, and onInit opens the
 * SDK conversation, loads the latest page of history and registers the activity as a message
 * listener, which onDestroy removes. The messages list is shared by the history callback, the send
 * callback and onNewMessages. Each change to it is followed by showMessages, which redraws
 * MessageAdapter and scrolls to the newest row. A goods or order card, when present, can be pushed
 * into the chat as a custom JSON element, and MessageAdapter draws it back through
 * ConversationUtil.getCard.
 */
package com.sylarix.merchant.im.imcontroller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.im.imbeans.ImGoodsInfoBean;
import com.sylarix.merchant.im.imbeans.ImOrderInfoBean;
import com.sylarix.merchant.im.imutil.ConversationUtil;
import com.sylarix.merchant.im.imutil.LoginBusiness;
import com.sylarix.merchant.utils.DateUtil;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.Toaster;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 聊天：与买家/卖家单聊。
 * Extras in the "bundle" Bundle: identify (the peer's IM id), type (TIMConversationType),
 * shopName, faceUrl, shop_id, fromType (1 = from a goods page with goodsInfo), goodsInfo
 * (ImGoodsInfoBean), orderDetail (ImOrderInfoBean). A goods or order card is shown above the
 * chat and can be sent into it.
 */
public class ChatActivity extends BaseHttpActivity implements TIMMessageListener {

    /** 每次取的历史消息条数 */
    private static final int MESSAGE_PAGE = 20;

    @BindView(id = R.id.chat_card_ll)
    private LinearLayout cardLl;

    @BindView(id = R.id.chat_card_iv)
    private ImageView cardIv;

    @BindView(id = R.id.chat_card_name_tv)
    private TextView cardNameTv;

    @BindView(id = R.id.chat_card_price_tv)
    private TextView cardPriceTv;

    @BindView(id = R.id.chat_card_send_tv, click = true)
    private TextView cardSendTv;

    @BindView(id = R.id.chat_list_lv)
    private ListView chatLv;

    @BindView(id = R.id.chat_input_et)
    private EditText inputEt;

    @BindView(id = R.id.chat_send_btn, click = true)
    private Button sendBtn;

    /**
     * The peer's IM id. Together with type it selects the SDK conversation and filters incoming
     * messages in onNewMessages.
     */
    private String identify;
    private TIMConversationType type;
    private String shopName;
    /**
     * Avatar drawn beside the peer's messages. onInit falls back to the locally saved one when the
     * extra is empty.
     */
    private String faceUrl;
    /**
     * getInt returns 0 when the extra is absent, so only an explicit 1 selects the goods card.
     */
    private int fromType;
    private ImGoodsInfoBean goodsInfo;
    private ImOrderInfoBean orderDetail;

    private TIMConversation conversation;
    /**
     * Held oldest first, so the last index is the newest message. MessageAdapter reads it
     * directly, so every change must be followed by showMessages.
     */
    private List<TIMMessage> messages = new ArrayList<>();
    private MessageAdapter messageAdapter;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_im_chat);
        // Precondition: all extras arrive wrapped in one Bundle under "bundle". Without it
        // getBundleExtra returns null and the reads below throw.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        identify = bundle.getString("identify");
        // Required, because getConversation and the peer filter in onNewMessages both depend on
        // it.
        type = (TIMConversationType) bundle.getSerializable("type");
        shopName = bundle.getString("shopName");
        faceUrl = bundle.getString("faceUrl");
        fromType = bundle.getInt("fromType");
        goodsInfo = (ImGoodsInfoBean) bundle.getSerializable("goodsInfo");
        orderDetail = (ImOrderInfoBean) bundle.getSerializable("orderDetail");
    }

    @Override
    public void initTitle() {
        // Falls back to the raw IM id when no shop name was passed.
        mCenterTitle.setText(TextUtils.isEmpty(shopName) ? identify : shopName);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Done before the adapter is created so peer rows use the saved avatar from the first
        // draw. A peer with nothing saved leaves it null.
        if (TextUtils.isEmpty(faceUrl)) {
            faceUrl = ConversationUtil.getFaceUrl(identify);
        }
        // Order matters here. The conversation and adapter must exist before getMessages, whose
        // callback uses both, and the listener is added last so incoming messages land in a list
        // that is already set up.
        conversation = TIMManager.getInstance().getConversation(type, identify);
        messageAdapter = new MessageAdapter();
        chatLv.setAdapter(messageAdapter);
        initCard();
        getMessages();
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * 从商品页进来显示商品卡片，带订单进来显示订单卡片
     */
    private void initCard() {
        // A goods card wins when both are passed. For example, fromType 1 with goodsInfo null and
        // orderDetail set shows the order card. With neither passed, the card bar keeps its layout
        // visibility.
        if (fromType == 1 && goodsInfo != null) {
            cardLl.setVisibility(View.VISIBLE);
            LoadImage.load(cardIv, goodsInfo.getGoods_image());
            cardNameTv.setText(goodsInfo.getGoods_name());
            cardPriceTv.setText(getString(R.string.im_price, goodsInfo.getGoods_price()));
            cardSendTv.setText(getString(R.string.im_send_goods));
        } else if (orderDetail != null) {
            cardLl.setVisibility(View.VISIBLE);
            LoadImage.load(cardIv, orderDetail.getGoods_image());
            cardNameTv.setText(orderDetail.getGoods_name());
            cardPriceTv.setText(getString(R.string.im_price, orderDetail.getGoods_price()));
            cardSendTv.setText(getString(R.string.im_send_order));
        }
    }

    /**
     * 最近的历史消息（接口给的是从新到旧，倒过来显示），并标为已读
     */
    private void getMessages() {
        // Passing null as the starting message requests the most recent page of MESSAGE_PAGE
        // messages.
        conversation.getMessage(MESSAGE_PAGE, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> value) {
                // Clearing first means a repeat load replaces the history instead of appending to
                // it.
                messages.clear();
                // Example: value [m3, m2, m1] becomes messages [m1, m2, m3], so scrolling to the
                // last index lands on m3, the newest.
                for (int i = value.size() - 1; i >= 0; i--) {
                    messages.add(value.get(i));
                }
                showMessages();
                // Runs after the history is shown, so this peer's unread count in the conversation
                // list drops on its next reload.
                conversation.setReadMessage(null, null);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.chat_send_btn: {
                // Trimmed, so input made only of spaces counts as empty and is not sent.
                String text = inputEt.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.input_content_cant_be_empty));
                    return;
                }
                TIMTextElem elem = new TIMTextElem();
                elem.setText(text);
                TIMMessage msg = new TIMMessage();
                msg.addElement(elem);
                // true clears the input, but only once the send succeeds, so the text of a failed
                // send stays for another try.
                sendMessage(msg, true);
                break;
            }
            case R.id.chat_card_send_tv: {
                // The card travels as JSON in a custom element; its type (100 goods, 101 order)
                // tells the two apart.
                Object card = (fromType == 1 && goodsInfo != null) ? goodsInfo : orderDetail;
                // Uses the same condition as initCard, so the card sent always matches the one
                // displayed.
                TIMCustomElem elem = new TIMCustomElem();
                // Encoded as UTF-8 JSON. ConversationUtil.getCard decodes with the same charset,
                // so changing either side breaks card rendering.
                elem.setData(new Gson().toJson(card).getBytes(Charset.forName("UTF-8")));
                TIMMessage msg = new TIMMessage();
                msg.addElement(elem);
                // false leaves any text typed in the input box untouched.
                sendMessage(msg, false);
                break;
            }
        }
    }

    /**
     * 发送消息，成功后加到列表；IM 未登录时发送失败并重新登录 IM
     */
    private void sendMessage(TIMMessage msg, final boolean clearInput) {
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.im_send_failed));
                // Only a not-logged-in error triggers a fresh IM login. The message is not resent,
                // so the user must tap send again.
                if (code == TIMManager.ERR_NOT_LOGGED_IN) {
                    LoginBusiness.loginIM();
                }
            }

            @Override
            public void onSuccess(TIMMessage value) {
                if (clearInput) {
                    inputEt.setText("");
                }
                // The SDK hands back the sent message, which is appended here. onNewMessages skips
                // the user's own messages, so it is not added twice.
                messages.add(value);
                showMessages();
            }
        });
    }

    /**
     * New messages of this conversation from the peer; own messages are added by the send
     * callback. Returns false so other listeners (the conversation list) get them too.
     */
    @Override
    public boolean onNewMessages(final List<TIMMessage> msgs) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Tracks whether anything matched, so the list is only redrawn and marked read for
                // this chat's messages.
                boolean added = false;
                for (TIMMessage msg : msgs) {
                    TIMConversation from = msg.getConversation();
                    // Both type and peer must match. A message from another chat, or one of the
                    // user's own, is left to the other listeners.
                    if (!msg.isSelf() && from.getType() == type && from.getPeer().equals(identify)) {
                        messages.add(msg);
                        added = true;
                    }
                }
                if (added) {
                    showMessages();
                    conversation.setReadMessage(null, null);
                }
            }
        });
        return false;
    }

    private void showMessages() {
        messageAdapter.notifyDataSetChanged();
        // Scrolls to the last index, the newest message, after every change.
        chatLv.setSelection(messages.size() - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the SDK would keep calling back into the destroyed activity.
        TIMManager.getInstance().removeMessageListener(this);
    }

    /**
     * 消息列表：对方的消息靠左，自己的靠右；卡片消息显示图片、商品名、价格（订单加数量、收货人）
     */
    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public TIMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // ViewHolder caches a row's views so a recycled row skips findViewById. Because rows
            // are reused, every branch below sets the visibility of both alternatives.
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_im_chat_msg, parent, false);
                holder = new ViewHolder();
                holder.timeTv = (TextView) convertView.findViewById(R.id.chat_item_time_tv);
                holder.leftIv = (ImageView) convertView.findViewById(R.id.chat_item_left_iv);
                holder.rightIv = (ImageView) convertView.findViewById(R.id.chat_item_right_iv);
                holder.contentLl = (LinearLayout) convertView.findViewById(R.id.chat_item_content_ll);
                holder.textTv = (TextView) convertView.findViewById(R.id.chat_item_text_tv);
                holder.cardLl = (LinearLayout) convertView.findViewById(R.id.chat_item_card_ll);
                holder.cardIv = (ImageView) convertView.findViewById(R.id.chat_item_card_iv);
                holder.cardNameTv = (TextView) convertView.findViewById(R.id.chat_item_card_name_tv);
                holder.cardPriceTv = (TextView) convertView.findViewById(R.id.chat_item_card_price_tv);
                holder.cardExtraTv = (TextView) convertView.findViewById(R.id.chat_item_card_extra_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TIMMessage msg = messages.get(position);
            // timestamp() is multiplied by 1000 to give DateUtil milliseconds, so 60 becomes
            // 60000.
            holder.timeTv.setText(DateUtil.formatDate(msg.timestamp() * 1000, DateUtil.groupMD));
            // Own messages show the avatar saved for the sender id, and peer messages use the
            // faceUrl field. The unused side is INVISIBLE rather than GONE, so it keeps its space.
            if (msg.isSelf()) {
                holder.leftIv.setVisibility(View.INVISIBLE);
                holder.rightIv.setVisibility(View.VISIBLE);
                LoadImage.load(holder.rightIv, ConversationUtil.getFaceUrl(msg.getSender()), R.mipmap.icon_login);
                holder.contentLl.setGravity(Gravity.RIGHT);
            } else {
                holder.leftIv.setVisibility(View.VISIBLE);
                holder.rightIv.setVisibility(View.INVISIBLE);
                LoadImage.load(holder.leftIv, faceUrl, R.mipmap.icon_login);
                holder.contentLl.setGravity(Gravity.LEFT);
            }
            // A message with a custom element is drawn as a card. Anything else falls back to its
            // concatenated text.
            ImOrderInfoBean card = ConversationUtil.getCard(msg);
            if (card == null) {
                holder.textTv.setVisibility(View.VISIBLE);
                holder.cardLl.setVisibility(View.GONE);
                holder.textTv.setText(ConversationUtil.getText(msg));
            } else {
                holder.textTv.setVisibility(View.GONE);
                holder.cardLl.setVisibility(View.VISIBLE);
                LoadImage.load(holder.cardIv, card.getGoods_image());
                holder.cardNameTv.setText(card.getGoods_name());
                holder.cardPriceTv.setText(getString(R.string.im_price, card.getGoods_price()));
                // Only order cards carry a quantity and receiver. Goods cards hide the extra line,
                // which a recycled order row might have left visible.
                if (ConversationUtil.CARD_ORDER.equals(card.getType())) {
                    holder.cardExtraTv.setVisibility(View.VISIBLE);
                    holder.cardExtraTv.setText(getString(R.string.im_order_num, card.getGoods_num()) + "\n"
                            + getString(R.string.im_order_receiver, card.getReceiver(), card.getMobile()));
                } else {
                    holder.cardExtraTv.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }

    static class ViewHolder {
        TextView timeTv;
        ImageView leftIv;
        ImageView rightIv;
        LinearLayout contentLl;
        TextView textTv;
        LinearLayout cardLl;
        ImageView cardIv;
        TextView cardNameTv;
        TextView cardPriceTv;
        TextView cardExtraTv;
    }
}
