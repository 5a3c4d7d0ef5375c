/*
 * Shows a RecyclerView of goods pictures given as path strings, loading server paths and local
 * files in different ways. The list, the editable flag and the listener are all fixed in the
 * constructor. onCreateViewHolder and onBindViewHolder simply forward to createHolder and
 * bindHolder. When editable is set, taps on a picture or its delete icon are reported to
 * PublishPictureListener together with the row position.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.utils.LoadImage;

import java.util.List;

public class PublishGoodsPictureRecvAdapter extends RecyclerView.Adapter<PublishGoodsPictureRecvAdapter.PublishGoodsViewHolder> {

    /**
     * The list is held by reference, so edits the caller makes show up only after the caller
     * notifies the adapter.
     */
    private List<String> data;

    private Context context;

    private PublishPictureListener listener;

    private boolean editable;

    public PublishGoodsPictureRecvAdapter(Context context, List<String> data, boolean editable,
                                          PublishPictureListener listener) {
        this.context = context;
        this.data = data;
        this.editable = editable;
        this.listener = listener;
    }

    public PublishGoodsViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout's root layout_* attributes are not resolved
        // against the list.
        View view = LayoutInflater.from(context).
                inflate(R.layout.item_publish_goods_picture_recv, null);
        return new PublishGoodsViewHolder(view);
    }

    public void bindHolder(PublishGoodsViewHolder holder, final int position) {
        String imagePath = data.get(position);
        if (imagePath.contains("upload")) {
            LoadImage.load(holder.iv, imagePath);
        } else {
            String fileUrl = "file://" + imagePath;
            LoadImage.load(holder.iv, fileUrl, true);
        }
        // No click listeners are attached when editable is false. Since editable cannot change
        // after construction, every row behaves the same way.
        if (editable) {
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time, so the caller should notify
                    // the adapter after removing a picture so that rows rebind with current
                    // positions.
                    listener.onPictureClick(position);
                }
            });
            holder.delIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path is read from data at tap time, at the captured position, and is
                    // passed along with that position.
                    listener.onPictureDelete(data.get(position), position);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(PublishGoodsViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public PublishGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Besides binding its fields through ButterKnife, this holder stores itself as its row view's
     * tag.
     */
    class PublishGoodsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_publish_goods_picture_recv_iv)
        ImageView iv;

        @BindView(R.id.item_publish_goods_picture_del_iv)
        ImageView delIv;

        private View rootView;

        public PublishGoodsViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, rootView);
            itemView.setTag(this);
        }
    }

    /**
     * Implemented by the screen that owns the pictures; it is called only when the adapter was
     * built with editable set to true.
     */
    public interface PublishPictureListener {
        void onPictureClick(int position);
        void onPictureDelete(String s, int position);
    }
}
