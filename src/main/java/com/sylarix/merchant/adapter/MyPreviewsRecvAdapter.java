/*
 * Fills a RecyclerView with live-stream preview rows taken from a list of DataBean entries.
 * Binding a row sets its texts and images, then picks a finished, waiting, ready or expired look
 * from the state string and from how the start time compares with the current clock. Rows that are
 * not finished also get a countdown; when it ends, the row switches to the ready look. An
 * attach-state listener on the countdown view restarts the countdown when the row re-enters the
 * window and stops it when the row leaves. setDataList must be called before rows can appear.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.bean.live.LiveIndexPreviewsBean;
import com.sylarix.merchant.controller.live.LivePreviewActivity;
import com.sylarix.merchant.controller.live.LiveStartActivity;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.countDownView.CountdownView;

import java.util.List;

public class MyPreviewsRecvAdapter extends RecyclerView.Adapter {
    private Context context;
    public LayoutInflater inflater;
    /**
     * Shared by bindHolder and by each attach listener, which reads it again on every attach. Only
     * the reference is stored; the list is not copied.
     */
    private List<LiveIndexPreviewsBean.DataBean> dataList;
    /**
     * Thirty minutes in milliseconds (30 × 60 × 1000). This is the window before the start time in
     * which the start button turns on, and after it in which the row still counts as ready rather
     * than expired.
     */
    private long thresholdMillis = 1800000;

    public MyPreviewsRecvAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView. The caller has to trigger a
     * refresh for new data to show.
     */
    public void setDataList(List<LiveIndexPreviewsBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyPreviewsRecvAdapter.Holder) holder, position);
    }


    /**
     * viewType is ignored, so every row uses the same layout. Passing false keeps the inflater
     * from adding the view to the parent, which is left to the RecyclerView.
     */
    public Holder createHolder(ViewGroup parent, int viewType) {
        return new MyPreviewsRecvAdapter.Holder(inflater.inflate(R.layout.item_my_previews_recv, parent, false));
    }

    public void bindHolder(final Holder holder, int position) {
        // Declared final because the click listeners below capture this bean, so a click opens the
        // bean that was bound last to this holder.
        final LiveIndexPreviewsBean.DataBean bean = dataList.get(position);
        LoadImage.load(holder.bgPreviewIv, bean.getCover_img(), R.mipmap.bg_seller_index);
        holder.startTimeTv.setText(bean.getLive_time());
        holder.titleTv.setText(bean.getTitle());
        LoadImage.load(holder.iconIv, bean.getAvatar());
        holder.usernameTv.setText(bean.getNickname());
        List<String> ec_names = bean.getEc_names();
        if (ec_names != null && ec_names.size() > 0) {
            holder.serviceFieldsLl.setVisibility(View.VISIBLE);
            holder.serviceFieldsTv.setText(StringUtil.splice(ec_names));
        } else {
            holder.serviceFieldsLl.setVisibility(View.GONE);
        }
        // The state is compared with equals, so it must not be null. A state of "2" gives the
        // finished look; any other value goes through the countdown and the time-based checks.
        if (bean.getState().equals("2")) {
            showFinishedState(holder, bean);
        } else {
            // The countdown starts before the look is chosen, because updateLiveState may hide the
            // countdown view again, for example for a start time more than thirty minutes in the
            // past.
            startCountdown(holder, bean.getLvb_time());
            updateLiveState(holder, bean);
        }
        // Each bind replaces this holder's earlier attach listener rather than adding another one.
        bindAttachListener(holder, position);
        holder.startLiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直播开始
                context.startActivity(new Intent(context, LiveStartActivity.class));
            }
        });
        // The details area and the header below both open the preview screen with the same bean id
        // as the extra.
        holder.showDetailsRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LivePreviewActivity.class);
                intent.putExtra("id", bean.getId());
                context.startActivity(intent);
            }
        });
        holder.previewHeaderRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LivePreviewActivity.class);
                intent.putExtra("id", bean.getId());
                context.startActivity(intent);
            }
        });
    }


    /**
     * lvbTime is read as whole seconds and scaled by 1000. A string that is not numeric makes
     * Long.valueOf throw. An empty string returns early and leaves the countdown view as it was.
     * When the start time is not in the future, nothing here changes.
     */
    private void startCountdown(final Holder holder, String lvbTime) {
        //直播开始的时间-当前时间 >0
        if (StringUtil.isEmpty(lvbTime)) {
            return;
        }
        long startMillis = Long.valueOf(lvbTime) * 1000;
        long currentTimeMillis = System.currentTimeMillis();
        if (startMillis > currentTimeMillis) {
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.start(startMillis - currentTimeMillis);
            // Only the first display flag differs. It is on while more than
            // DateUtils.DAY_IN_MILLIS (86,400,000 ms) remains. For example, 2 hours left
            // (7,200,000 ms) turns it off.
            if (startMillis - currentTimeMillis > DateUtils.DAY_IN_MILLIS) {
                holder.countView.customTimeShow(true, true, true, true, false);
            } else {
                holder.countView.customTimeShow(false, true, true, true, false);
            }
            //直播开始时间-当前时间>30分钟  设置阈值监听器
            if (startMillis - currentTimeMillis > thresholdMillis) {
                holder.countView.setOnCountdownIntervalListener(thresholdMillis, new CountdownView.OnCountdownIntervalListener() {
                    @Override
                    public void onInterval(CountdownView cv, long remainTime) {
                        if (remainTime == thresholdMillis) {
                            enableStartButton(holder);
                        }
                    }
                });
            }
            // When the countdown ends, a toast is shown and the row moves to the ready look with
            // the start button on.
            holder.countView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView countView) {
                    Toaster.show(BaseApplication.getInstance(), "count down over!!");
                    showReadyState(holder);
                }
            });
        }

    }

    /**
     * Any listener saved on the holder is removed from the countdown view first, so a recycled
     * holder never keeps the listener of a row it showed before.
     */
    private void bindAttachListener(final Holder holder, final int position) {
        if (holder.attachListener != null) {
            holder.getCountView().removeOnAttachStateChangeListener(holder.attachListener);
        }
        holder.attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The row's current adapter position is read on each attach.
                int current = holder.getAdapterPosition();
                // Skips the restart when the holder is no longer at an adapter position, when the
                // list is unset, or when the position lies past the end of the list.
                if (current == RecyclerView.NO_POSITION || dataList == null || current >= dataList.size()) {
                    return;
                }
                LiveIndexPreviewsBean.DataBean bean = dataList.get(current);
                // Only the countdown restarts on attach. The button and layout look stay as the
                // last bind left them.
                startCountdown(holder, bean.getLvb_time());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stops the countdown while the row is off screen. The next attach computes a
                // fresh remaining time from the clock.
                holder.getCountView().stop();
            }
        };
        holder.getCountView().addOnAttachStateChangeListener(holder.attachListener);
    }

    /**
     * Hides the bottom bar holding the start button and shows the details area with the done icon.
     */
    private void showFinishedState(final Holder holder, LiveIndexPreviewsBean.DataBean bean) {
        holder.comingSoonTv.setText("");
        holder.bottomRl.setVisibility(View.GONE);
        holder.showDetailsRl.setVisibility(View.VISIBLE);
        holder.liveStateIv.setImageResource(R.mipmap.icon_live_done);
    }

    /**
     * Chooses among the waiting, ready and expired looks from the start time in seconds. When
     * lvb_time is empty, only the coming-soon text is set, and every other view keeps what an
     * earlier bind left in it.
     */
    private void updateLiveState(final Holder holder, LiveIndexPreviewsBean.DataBean bean) {
        holder.comingSoonTv.setText(context.getString(R.string.coming_soon));
        String lvb_time = bean.getLvb_time();
        if (!StringUtil.isEmpty(lvb_time)) {
            long startMillis = Long.valueOf(lvb_time) * 1000;
            long currentTimeMillis = System.currentTimeMillis();
            if (startMillis > currentTimeMillis) {//等待开播
                holder.bottomRl.setVisibility(View.VISIBLE);
                holder.showDetailsRl.setVisibility(View.GONE);
                holder.liveStateIv.setImageResource(R.mipmap.icon_live_wait);
                holder.countDescTv.setText(context.getString(R.string.live_begin_time_count_down));
                //距离直播开始不超过30分钟 可以开播
                if (startMillis - currentTimeMillis <= thresholdMillis) {
                    enableStartButton(holder);
                } else {
                    holder.startLiveBtn.setEnabled(false);
                    holder.startLiveBtn.setTextColor(context.getResources().getColor(R.color.text_black_777777));
                    holder.startLiveBtn.setBackgroundResource(R.drawable.shape_rectangle_gray_525252);
                }
            } else {
                //当前时间-直播开始的时间 >(30分钟)  直播过期未开播
                if (currentTimeMillis - startMillis <= thresholdMillis) {
                    showReadyState(holder);
                } else {
                    holder.comingSoonTv.setText("");
                    holder.countView.setVisibility(View.GONE);
                    holder.liveStateIv.setImageResource(R.mipmap.icon_live_out);
                    holder.bottomRl.setVisibility(View.GONE);
                    holder.showDetailsRl.setVisibility(View.VISIBLE);
                }
            }

        }
    }


    /**
     * Shows the bottom bar with the countdown hidden, turns the start button on and green, and
     * swaps the description text.
     */
    private void showReadyState(final Holder holder) {
        holder.bottomRl.setVisibility(View.VISIBLE);
        holder.showDetailsRl.setVisibility(View.GONE);
        holder.countView.setVisibility(View.GONE);
        //准备开始
        holder.startLiveBtn.setTextColor(context.getResources().getColor(R.color.text_white_FFFFFF));
        holder.startLiveBtn.setBackgroundResource(R.drawable.shape_rectangle_green);
        holder.startLiveBtn.setEnabled(true);
        holder.countDescTv.setText(context.getString(R.string.you_can_start_live));
        holder.liveStateIv.setImageResource(R.mipmap.icon_live_wait);
    }

    /**
     * Restyles and enables only the button. Unlike showReadyState, it leaves the countdown and the
     * layout visibility as they are.
     */
    private void enableStartButton(Holder holder) {
        holder.startLiveBtn.setTextColor(context.getResources().getColor(R.color.text_white_FFFFFF));
        holder.startLiveBtn.setBackgroundResource(R.drawable.shape_rectangle_green);
        holder.startLiveBtn.setEnabled(true);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while no list has been set, so no bind reads the list before
        // setDataList.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Its view fields are filled by ButterKnife.bind in the constructor, through the generated
     * binding class.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_preview_recv_rl)
        RelativeLayout previewHeaderRl;
        @BindView(R.id.bg_preview_iv)
        ImageView bgPreviewIv;
        @BindView(R.id.preview_live_state)
        ImageView liveStateIv;
        @BindView(R.id.preview_start_time_tv)
        TextView startTimeTv;
        @BindView(R.id.coming_soon_tv)
        TextView comingSoonTv;
        @BindView(R.id.preview_title_tv)
        TextView titleTv;
        @BindView(R.id.preview_user_icon_iv)
        ImageView iconIv;
        @BindView(R.id.preview_user_name_tv)
        TextView usernameTv;
        @BindView(R.id.service_fields_ll)
        LinearLayout serviceFieldsLl;
        @BindView(R.id.service_fields_tv)
        TextView serviceFieldsTv;
        @BindView(R.id.preview_bottom_rl)
        RelativeLayout bottomRl;
        @BindView(R.id.count_down_desc_tv)
        TextView countDescTv;
        @BindView(R.id.preview_count_view)
        CountdownView countView;
        @BindView(R.id.preview_start_live_btn)
        Button startLiveBtn;
        @BindView(R.id.show_details_rl)
        RelativeLayout showDetailsRl;
        /**
         * Remembers the listener this adapter added to the countdown view, so the next bind can
         * remove it before adding its own.
         */
        View.OnAttachStateChangeListener attachListener;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public CountdownView getCountView() {
            return countView;
        }
    }
}
