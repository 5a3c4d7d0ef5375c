/*
 * Shows a grid of image URLs, loading each into its cell with a square placeholder. Each cell's
 * delete icon is wired to an OnDeleteListener that receives that cell's URL. Cells are recycled
 * through ImageViewHolder, whose picture and delete views are looked up inside the DeleteImageView
 * frame.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.widgets.DeleteImageView;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    private OnDeleteListener deleteListener;
    /**
     * Defaults to true; when false, the delete icon is hidden as each cell is bound.
     */
    private boolean deletable=true;

    public ImageGridAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ImageViewHolder holder;
        if (convertView == null) {
            /*首次显示*/
            holder = new ImageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_other_img, null);
            holder.imageFrame = (DeleteImageView) convertView.findViewById(R.id.div_img);
            holder.pictureView = (ImageView) holder.imageFrame.findViewById(R.id.picture_iv);
            holder.deleteView = (ImageView) holder.imageFrame.findViewById(R.id.del_iv);
            convertView.setTag(holder);
            ButterKnife.bind(this, convertView);
        } else {
            /*重复显示*/
            holder = (ImageViewHolder) convertView.getTag();
        }

        if (!deletable) {
            holder.deleteView.setVisibility(View.GONE);
        }

        // Captured as final so the click handler reports the URL of the row bound here, even after
        // the view is reused.
        final String url = items.get(position);

        LoadImage.load(holder.pictureView, url, R.mipmap.ic_placeholder_square);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setDeleteListener must be called before any delete tap. The adapter does not
                // change items itself; it only passes the URL on.
                deleteListener.delete(url);
            }
        });

        return convertView;
    }

   @Override
    public int getCount() {
        // setItems must be called before the grid asks for its count.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ImageViewHolder {
        ImageView pictureView;
        ImageView deleteView;
        DeleteImageView imageFrame;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnDeleteListener {
        /**
         * Receives the URL of the image whose delete icon was tapped.
         */
        void delete(String obj);
    }
}
