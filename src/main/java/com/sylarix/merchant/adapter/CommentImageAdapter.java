/*
 * Shows comment images in a grid from a list of URLs, each cell loaded with a square placeholder.
 * Tapping a cell opens a picture viewer on the whole list, starting at that cell. getView caches
 * the ImageView in the row tag, and the PictureDisPlay viewer is created on first use and reused
 * afterwards.
 */
package com.sylarix.merchant.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.PictureDisPlay;

import java.util.List;

public class CommentImageAdapter extends BaseAdapter {

    private Context context;
    private PictureDisPlay pictureDisplay;
    private List<String> imageUrls;

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }


    public CommentImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int i) {
        return imageUrls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        CommentImageHolder holder;
        if (null == view) {
            holder = new CommentImageHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_comments_gridview, null);
            holder.imageView = (ImageView) view.findViewById(R.id.iv);
            view.setTag(holder);
            ButterKnife.bind(this, view);
        } else {
            holder = (CommentImageHolder) view.getTag();
        }
        LoadImage.load(holder.imageView, imageUrls.get(position), R.mipmap.ic_placeholder_square);
        // The listener is replaced on every bind, so a recycled cell opens its current position,
        // not the one it was first built for.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayPicture(imageUrls, position);
            }
        });
        return view;
    }


    static class CommentImageHolder {
        ImageView imageView;
    }

    public void displayPicture(List<String> imgList, int position) {
        if (pictureDisplay == null) {
            // Requires the adapter's context to be an Activity; the cast fails otherwise.
            pictureDisplay = new PictureDisPlay((Activity) context);
        }
        // The list is set before each display so the viewer follows the latest URLs.
        pictureDisplay.setImgList(imgList);
        pictureDisplay.display(position);
    }
}
