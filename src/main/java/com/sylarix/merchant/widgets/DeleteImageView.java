/*
 * An image with a delete button on top, inflated from common_img_with_del. Taps on the picture and
 * on the delete icon are passed to a single OnDeleteImageListener. The setters apply the scale
 * type, a bitmap or a source string loaded by LoadImage to the picture view, and do nothing when
 * that view is null.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarix.merchant.R;
import com.sylarix.merchant.utils.LoadImage;

public class DeleteImageView extends RelativeLayout {
    private ImageView pictureView;
    private ImageView deleteView;
    private OnDeleteImageListener listener;

    public DeleteImageView(Context context) {
        super(context);
        initView(context);
    }

    public DeleteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this layout itself, so picture_iv and del_iv become its children and can
        // be found right after.
        LayoutInflater.from(context).inflate(R.layout.common_img_with_del, this);
        pictureView = (ImageView) findViewById(R.id.picture_iv);
        deleteView = (ImageView) findViewById(R.id.del_iv);
        // Both clicks are dropped while no listener is set.
        pictureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick();
                }
            }
        });
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });
    }

    public DeleteImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScaleType(ImageView.ScaleType type) {
        if (pictureView != null) {
            pictureView.setScaleType(type);
        }
    }

    public void setImageBitmap(Bitmap bm) {
        if (pictureView != null) {
            pictureView.setImageBitmap(bm);
        }

    }

    /**
     * Replaces any earlier listener; passing null stops the click callbacks.
     */
    public void setOnDeleteImageListener(OnDeleteImageListener l) {
        this.listener = l;
    }

    public void setImageSource(String source) {
        if (pictureView != null) {
            // Loading of the source string is left entirely to LoadImage.load.
            LoadImage.load(pictureView, source);
        }
    }

    public interface OnDeleteImageListener {
        void onPictureClick();

        void onDelete();
    }
}
