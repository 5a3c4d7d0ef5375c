/*
 * Shows a RecyclerView list of users with avatar, nickname and a mute toggle button, taken from
 * the list passed to setBeans. Each bind reads globalBanned: when it is set the button is hidden,
 * otherwise the button's text, background and click action depend on the row's forbid_state. A
 * click casts the adapter's context to LiveNewActivity and calls doBannedPost with the row
 * position and an action code, so the adapter only works when built with that activity. Neither
 * setter notifies the RecyclerView, so callers must refresh it after changing the list or the
 * flag.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.bean.live.LiveBannedPostBean;
import com.sylarix.merchant.controller.live.LiveNewActivity;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.Toaster;

import java.util.List;

public class LiveBannedPostRecvAdapter extends RecyclerView.Adapter {

    private Context context;
    public LayoutInflater inflater;
    private List<LiveBannedPostBean.DataBean> beans;
    /**
     * Starts false, so state buttons show until setGlobalBanned(true) is called and rows are
     * rebound.
     */
    private boolean globalBanned = false;

    public LiveBannedPostRecvAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setGlobalBanned(boolean globalBanned) {
        this.globalBanned = globalBanned;
    }

    /**
     * Keeps the list reference as given; getItemCount treats null as an empty list.
     */
    public void setBeans(List<LiveBannedPostBean.DataBean> beans) {
        this.beans = beans;
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View view = inflater.inflate(R.layout.item_banned_post_recv, parent, false);
        return new Holder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindHolder(final Holder holder, final int position) {
        // position must lie inside beans; getItemCount keeps it in range as long as the list is
        // not changed without a refresh.
        LiveBannedPostBean.DataBean bean = beans.get(position);
        LoadImage.load(holder.avatarIv, bean.getImage(), R.mipmap.icon_login);
        holder.nameTv.setText(bean.getNickname());
        if (globalBanned) {
            holder.stateBtn.setVisibility(View.GONE);
        } else {
            holder.stateBtn.setVisibility(View.VISIBLE);
            // forbid_state "1" marks a muted user, so the button offers cancelling on a green
            // shape; any other value offers muting on a yellow shape.
            final String forbidState = bean.getForbid_state();
            if (forbidState.equals("1")) {
                holder.stateBtn.setText(context.getString(R.string.banned_to_post_cancel));
                holder.stateBtn.setBackgroundResource(R.drawable.shape_rectangle_green);
            } else {
                holder.stateBtn.setText(context.getString(R.string.banned_to_post));
                holder.stateBtn.setBackgroundResource(R.drawable.shape_rectangle_yellow_d2b826);
            }
            // The listener captures this bind's position and forbidState, and each rebind replaces
            // it with a new one.
            holder.stateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is checked again at click time because it can change after binding
                    // without a rebind; then only a toast is shown.
                    if (globalBanned) {
                        Toaster.show(BaseApplication.getInstance(), "已开启全局禁言");
                    } else {
                        // A muted user ("1") sends action code "4", any other state sends "1"; for
                        // example row 2 with forbid_state "1" calls doBannedPost(2, "4").
                        if (forbidState.equals("1")) {
                            ((LiveNewActivity) context).doBannedPost(position, "4");
                        } else {
                            ((LiveNewActivity) context).doBannedPost(position, "1");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be attached before setBeans.
        return beans == null ? 0 : beans.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.banned_post_iv)
        ImageView avatarIv;

        @BindView(R.id.banned_post_tv)
        TextView nameTv;

        @BindView(R.id.banned_post_btn)
        Button stateBtn;

        public Holder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the three @BindView fields from itemView.
            ButterKnife.bind(this, itemView);
        }

    }

}
