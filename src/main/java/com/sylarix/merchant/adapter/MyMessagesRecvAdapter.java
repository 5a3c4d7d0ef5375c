/*
 * Shows fan messages as item_my_messages_recv rows, each displaying only the sender's nickname
 * from IndexMessageBean.DataBean.FansMsgBean. Rows come from setItems, which stores the list
 * without notifying the adapter, so the caller must refresh it. No click handling is attached to
 * the rows.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.live.IndexMessageBean;

import java.util.List;

public class MyMessagesRecvAdapter extends RecyclerView.Adapter {

    private Context context;
    public LayoutInflater inflater;
    /**
     * Null until setItems is called. getItemCount treats that null as zero rows.
     */
    private List<IndexMessageBean.DataBean.FansMsgBean> items;


    public MyMessagesRecvAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<IndexMessageBean.DataBean.FansMsgBean> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((Holder) holder, position);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_my_messages_recv, parent, false));
    }

    public void bindItem(Holder holder, int position) {
        // The position must lie within the list that getItemCount sized, since the list is indexed
        // directly.
        final IndexMessageBean.DataBean.FansMsgBean bean = items.get(position);
        holder.fansNameTv.setText(bean.getNickname());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.my_messages_tv)
        TextView fansNameTv;

        public Holder(View view) {
            super(view);
            // ButterKnife fills fansNameTv here through MyMessagesRecvAdapter$Holder_ViewBinding,
            // before any bind.
            ButterKnife.bind(this, view);
        }
    }
}
