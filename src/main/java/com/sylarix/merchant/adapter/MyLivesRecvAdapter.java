/*
 * Lists lives as item_my_lives_recv rows, each showing a cover image and a title from
 * MyLiveListBean.DataBean. Tapping a row opens LiveReplayActivity for that live's id. Rows come
 * from setItems, which only stores the reference, so the caller must notify the adapter after
 * changing them.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.live.MyLiveListBean;
import com.sylarix.merchant.controller.live.LiveReplayActivity;
import com.sylarix.merchant.utils.LoadImage;

import java.util.List;

public class MyLivesRecvAdapter extends RecyclerView.Adapter {

    private Context context;
    public LayoutInflater inflater;
    private List<MyLiveListBean.DataBean> items;


    public MyLivesRecvAdapter(Context context) {
        this.context = context;
        // Created once from the constructor's context and reused for every row that createHolder
        // inflates.
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<MyLiveListBean.DataBean> items) {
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
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new Holder(inflater.inflate(R.layout.item_my_lives_recv, parent, false));
    }

    public void bindItem(Holder holder, int position) {
        final MyLiveListBean.DataBean bean = items.get(position);
        LoadImage.load(holder.liveImgIv, bean.getImg());
        holder.titleTv.setText(bean.getTitle());
        // The listener is replaced on every bind, so a recycled row opens the live it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LiveReplayActivity.class);
                // The live's id travels under the "id" extra.
                intent.putExtra("id",bean.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports 0 until setItems has supplied a list.
        return items == null ? 0 : items.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_mylives_iv)
        ImageView liveImgIv;
        @BindView(R.id.item_mylives_title_tv)
        TextView titleTv;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
