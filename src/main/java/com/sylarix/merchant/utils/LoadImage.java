/*
 * Displays images from a URL or a server-relative path in an ImageView, through Universal Image
 * Loader or, in glideLoad, through Glide. The shorter overloads fill in defaults and end in the
 * four- or five-argument load. Both prefix relative paths with a server base URL and skip empty
 * input.
 */
package com.sylarix.merchant.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.merchant.base.BaseApplication;

public class LoadImage {
    public static final String TGA = "ImageLoad:";
    private static ImageLoader mImageLoader = null;
    private static DisplayImageOptions mOptions = null;

    static {
        // The loader and default options are read once when the class initializes, so
        // BaseApplication must already exist by then.
        mImageLoader = BaseApplication.getInstance().getImageLoader();
        mOptions = BaseApplication.getInstance().getDefaultDisplayOptions();
    }

    public static void load(ImageView mImageView, String url) {
        load(mImageView, url, false);
    }

    public static void load(ImageView mImageView, String url, int imageId) {
        load(mImageView, url, imageId, false);
    }

    public static void load(ImageView mImageView, String url, boolean isOutLink) {
        load(mImageView, url, isOutLink, false);
    }

    public static void load(ImageView mImageView, String url, boolean isOutLink, boolean useServerUrl) {
        // useServerUrl picks serverUrl as the base instead of imageServerUrl.
        String baseServerUrl = useServerUrl ? BaseApplication.serverUrl : BaseApplication.imageServerUrl;

        try {
            if (!StringUtil.isEmpty(url)) {
                // A path such as img/a.jpg becomes the base followed by img/a.jpg; anything
                // containing http, or marked isOutLink, is used as given. Empty input leaves the
                // view untouched.
                String imageUrl = (isOutLink || url.contains("http")) ? url : baseServerUrl + url;
                mImageLoader.displayImage(imageUrl, mImageView, mOptions);
            }
        } catch (Exception e) {
            // Loader errors are only logged, never rethrown.
            Logger.e(TGA, e.getMessage());
        }
    }

    public static void load(ImageView mImageView, String url, int imageId, boolean isOutLink) {
        load(mImageView, url, imageId, isOutLink, false);
    }

    public static void glideLoad(Context context, String url, ImageView mImageView, int placeHolder) {
        String baseServerUrl = BaseApplication.imageServerUrl;
        if (!StringUtil.isEmpty(url)) {
            // There is no isOutLink flag and no try block here; only the http check decides
            // whether the image base URL is prepended.
            String imageUrl = url.contains("http") ? url : baseServerUrl + url;
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(placeHolder)
                    .into(mImageView);
        }
    }

    public static void load(ImageView mImageView, String url, int imageId, boolean isOutLink, boolean useServerUrl) {
        String baseServerUrl = useServerUrl ? BaseApplication.serverUrl : BaseApplication.imageServerUrl;
        try {
            // Shadows the static default with the options BaseApplication returns for imageId.
            DisplayImageOptions mOptions = BaseApplication.getInstance().getDisplayOptions(imageId);
            if (!StringUtil.isEmpty(url)) {
                String imageUrl = (isOutLink || url.contains("http")) ? url : baseServerUrl + url;
                mImageLoader.displayImage(imageUrl, mImageView, mOptions);
            }
        } catch (Exception e) {
            Logger.e(TGA, e.getMessage());
        }
    }
}
