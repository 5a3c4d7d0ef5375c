/*
 * Shows a list of image paths, each in a DeleteImageView holding a picture and a delete icon.
 * Tapping the picture reports its path and position, and tapping the icon reports its path, both
 * to the EvaluateImageListener registered through setOnItemListener. The adapter never edits the
 * list itself, so the listener's owner must update the data and refresh.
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

public class EvaluateImageAdapter extends BaseAdapter {
    private Context context;
    private List<String> data;
    private EvaluateImageListener listener;

    public EvaluateImageAdapter(Context context) {
        this.context = context;

    }

    /**
     * Swaps only the reference. The caller must call notifyDataSetChanged for the cells to change.
     */
    public void setData(List<String> data) {
        this.data = data;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EvaluateImageHolder holder;
        if (convertView == null) {
            holder = new EvaluateImageHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluate_img, null);
            holder.divImg = (DeleteImageView) convertView.findViewById(R.id.div_img);
            // The picture and delete views are looked up inside the DeleteImageView rather than
            // across the whole row.
            holder.ivPicture = (ImageView) holder.divImg.findViewById(R.id.picture_iv);
            holder.ivDelete = (ImageView) holder.divImg.findViewById(R.id.del_iv);
            convertView.setTag(holder);
            ButterKnife.bind(this, convertView);
        } else {
            holder = (EvaluateImageHolder) convertView.getTag();
        }

        final String imagePath = data.get(position);
        LoadImage.load(holder.ivPicture, imagePath, R.mipmap.ic_placeholder_square);

        // Both click handlers are re-set on every bind, so a recycled cell reports its current
        // path and position rather than stale ones.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.delete(imagePath);
            }
        });
        holder.ivPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(imagePath, position);
            }
        });
        return convertView;
    }

    @Override
    public int getCount() {
        // Null data counts as empty, so the adapter can be attached before setData has been
        // called.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface EvaluateImageListener {
        void delete(String path);

        void onItemClick(String path, int position);
    }

    public void setOnItemListener(EvaluateImageListener listener) {
        this.listener = listener;
    }

    static class EvaluateImageHolder {
        DeleteImageView divImg;
        ImageView ivPicture, ivDelete;
    }
}
