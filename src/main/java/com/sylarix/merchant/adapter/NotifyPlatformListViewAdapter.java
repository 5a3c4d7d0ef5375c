/*
 * Fills a ListView with platform notification rows, one per PlatformBean.DataBean. A date header
 * appears above the first bound row of each calendar day, and type-specific views are filled for
 * message types "1", "2", "6" and "7". setData stores the list and resets the two header maps.
 * getView then records which formatted dates have been seen and at which position each header
 * belongs, so headers follow the order in which rows are first bound. Tapping a row works by type.
 * Types 1 and 2 hand the type, state and position to the ShopActionListener given to setListener.
 * Type 6 opens ShopManagerActivity. Type 7 stores a dialog flag in preferences and opens
 * IndexActivity.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.messages.PlatformBean;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.goodsmanager.ShopManagerActivity;
import com.sylarix.merchant.utils.DateUtil;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 类说明：消息通知
 */
public class NotifyPlatformListViewAdapter extends BaseAdapter {
    /**
     * Rows to show. It may be null before setData, and getCount then reports no rows.
     */
    private List<PlatformBean.DataBean> items;
    private Context context;
    /**
     * Called only for taps on type 1 or 2 rows, so setListener must have been called before such a
     * row can be tapped.
     */
    private ShopActionListener listener;
    /**
     * Formatted dates already given a header. It is cleared by setData, so a date that has been
     * seen once never becomes new again until a new list is set.
     */
    private HashSet<String> shownDates;
    /**
     * Maps a row position to the formatted date shown as its header. Only positions that got a
     * header are keys, and every bind checks this map, so a recycled view shows or hides its
     * header by position rather than by its old state.
     */
    private HashMap<Integer,String> dateHeaders;
    /**
     * Scratch flag that only has meaning inside one getView call. It is reset to true before each
     * date check.
     */
    private boolean isNewDate = true;

    public NotifyPlatformListViewAdapter(Context context) {
        this.context = context;
        shownDates = new HashSet<>();
        dateHeaders = new HashMap<>();
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do that. The header maps are cleared,
     * so headers are worked out again for the new list.
     */
    public void setData(List<PlatformBean.DataBean> items) {
        this.items = items;
        shownDates.clear();
        dateHeaders.clear();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView can be attached before any data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_platform_message, null);
            // The Holder constructor binds the views and stores the holder as the view's tag,
            // which is what the else branch reads back on reuse.
            holder = new Holder(convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final PlatformBean.DataBean bean = items.get(position);
        String send_time = bean.send_time;
        // Rows with an empty send_time skip all binding below, and the view is returned as it came
        // in.
        if (!StringUtil.isEmpty(send_time)) {
            // After formatting, rows on the same calendar day compare equal as plain strings,
            // which the seen-date check below relies on.
            send_time = DateUtil.formatDateLong(send_time, "yyyy年MM月dd日");

            // Example: positions 0 and 1 share a day and position 2 is the next day, bound in
            // order 0, 1, 2. Position 0 adds its date and gets a header. Position 1 finds the date
            // already seen and gets none. Position 2 adds a new date and gets a header. The loop
            // is a linear membership test of shownDates.
            isNewDate = true;
            //已显示过的日期不再作为新日期
            for (String date : shownDates) {
                if (date.equals(send_time)) {
                    isNewDate = false;
                }
            }

            //已经匹配到新时间,开始设置记录
            if (isNewDate) {
                //设置新时间
                shownDates.add(send_time);
                //设置目前新时间需要显示的位置
                dateHeaders.put(position, send_time);
            }

            //开始传值,由于UI控件会复用,所以还需要判断该子项是新时间还是旧时间
            if (dateHeaders.containsKey(position)) {
                holder.timeTv.setVisibility(View.VISIBLE);
                holder.timeTv.setText(send_time);
            } else {
                // Hiding is needed because a recycled view may come from a row that showed a
                // header.
                holder.timeTv.setVisibility(View.GONE);
            }

            final String type = bean.type;
            if (!StringUtil.isEmpty(type)) {
                // Visibility is set before the contents so that each type's containers are
                // switched before text is written into them.
                updateTypeVisibility(holder, type);

                // msg is read before the type branches, so every row with a non-empty type, known
                // or not, needs a non-null msg.
                final int state = bean.msg.state;
                if ("1".equals(type)) {
                    // States outside 1 to 3 set no text, so stateTv keeps whatever it held before.
                    switch (state) {
                        case 1:
                            holder.stateTv.setText(R.string.good_check_pass);
                            break;
                        case 2:
                            holder.stateTv.setText(R.string.good_sold_out);
                            break;
                        case 3:
                            holder.stateTv.setText(R.string.good_check_failed);
                            break;

                    }
                    holder.orderNameTv.setText(bean.msg.goods_name);
                    // The stock line is a fixed label followed by goods_storage as given in the
                    // bean.
                    holder.orderNum.setText("库存：" + bean.msg.goods_storage);
                    LoadImage.glideLoad(context, bean.msg.goods_img, holder.orderIv, R.mipmap.ic_placeholder_square);
                } else if ("2".equals(type)) {
                    switch (state) {
                        case 1:
                            holder.stateTv.setText(R.string.good_distribution_check_pass);
                            break;
                        case 2:
                            holder.stateTv.setText(R.string.good_distribution_sold_out);
                            break;
                        case 3:
                            holder.stateTv.setText(R.string.good_distribution_check_failed);
                            break;
                    }
                    holder.orderNameTv.setText(bean.msg.goods_name);
                    holder.orderNum.setText("库存：" + bean.msg.goods_storage);
                    LoadImage.glideLoad(context, bean.msg.goods_img, holder.orderIv, R.mipmap.ic_placeholder_square);
                } else if ("6".equals(type)) {
                    holder.stateTv.setText(R.string.msg_micro_shop_new_goods);
                    holder.orderNameTv.setText(bean.msg.goods_name);
                    // Type 6 shows a price range: min_price and high, each wrapped in a label and
                    // a unit suffix.
                    holder.item_min_price.setText("最低价：" + bean.msg.min_price + "元");
                    holder.item_high.setText("最高可赚：" + bean.msg.high + "元");
                    LoadImage.glideLoad(context, bean.msg.goods_img, holder.orderIv, R.mipmap.ic_placeholder_square);
                } else if ("7".equals(type)) {
                    // Type 7 has no goods image or name. Only the title and the invite content are
                    // filled.
                    holder.stateTv.setText(bean.msg.title);
                    holder.item_micro_invite.setText(bean.msg.content);
                } else {
                    //未知类型不设置点击事件
                    holder.orderLl.setOnClickListener(null);
                    // Unknown types return here with their listener cleared, so the listener block
                    // below is never reached for them.
                    return convertView;
                }

                // A new listener is set on every bind and replaces the old one, so a recycled row
                // never acts on its previous item. It captures the final type, state and position
                // of this bind.
                holder.orderLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("1".equals(type) || "2".equals(type)) {
                            // Type and state are passed on unchanged along with the row position,
                            // and the listener decides what to do.
                            listener.shop(type, state, position);
                        } else if ("6".equals(type)) {
                            context.startActivity(new Intent(context, ShopManagerActivity.class));
                        } else if ("7".equals(type)) {
                            openIndexActivity();
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Types 1 and 2 show the stock count, and type 6 shows the price range instead. Type 7 swaps
     * only the two info containers and leaves orderNum and rl_new_goods as they were. Any other
     * type changes nothing.
     */
    private void updateTypeVisibility(Holder holder, String type) {
        if ("1".equals(type) || "2".equals(type)) {
            holder.orderNum.setVisibility(View.VISIBLE);
            holder.rl_new_goods.setVisibility(View.GONE);
            holder.ll_goods_info.setVisibility(View.VISIBLE);
            holder.ll_invite_info.setVisibility(View.GONE);
        } else if ("6".equals(type)) {
            holder.orderNum.setVisibility(View.GONE);
            holder.rl_new_goods.setVisibility(View.VISIBLE);
            holder.ll_goods_info.setVisibility(View.VISIBLE);
            holder.ll_invite_info.setVisibility(View.GONE);
        } else if ("7".equals(type)) {
            holder.ll_goods_info.setVisibility(View.GONE);
            holder.ll_invite_info.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds one row's views. Each field is bound to its layout id when the constructor calls
     * ButterKnife.bind.
     */
    class Holder {
        @BindView(R.id.item_notification_ll)
        LinearLayout orderLl;
        @BindView(R.id.item_notification_time)
        TextView timeTv;
        @BindView(R.id.item_notification_state)
        TextView stateTv;

        @BindView(R.id.item_notification_iv)
        ImageView orderIv;
        @BindView(R.id.item_notification_goods_name)
        TextView orderNameTv;
        @BindView(R.id.item_notification_num)
        TextView orderNum;

        @BindView(R.id.rl_new_goods)
        RelativeLayout rl_new_goods;
        @BindView(R.id.item_min_price)
        TextView item_min_price;
        @BindView(R.id.item_high)
        TextView item_high;

        @BindView(R.id.ll_goods_info)
        LinearLayout ll_goods_info;
        @BindView(R.id.ll_invite_info)
        LinearLayout ll_invite_info;
        @BindView(R.id.item_micro_invite)
        TextView item_micro_invite;


        public Holder(View itemView) {
            ButterKnife.bind(this, itemView);
            // Storing the holder as the tag lets getView reuse it for a recycled view without
            // looking the views up again.
            itemView.setTag(this);
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes an existing IndexActivity in the task come to the top, and
     * activities above it are finished. The preference is written before the start, so
     * IndexActivity can read it when it comes up.
     */
    private void openIndexActivity() {
        //记录需要在首页显示对话框
        PreferenceHelper.write(context, "is_dialog_file", "is_dialog_show", true);
        Intent intent = new Intent();
        intent.setClass(context, IndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void setListener(ShopActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the message type ("1" or "2"), its msg state and the position of the tapped row.
     */
    public interface ShopActionListener {
        void shop(String type, int state, int position);
    }

}
