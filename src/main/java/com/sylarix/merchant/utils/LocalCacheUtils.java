/*
 * Loads local image files into ImageViews, downsampled to fit a target box, and keeps them in an
 * in-memory LRU cache keyed by path.
 */
package com.sylarix.merchant.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

public final class LocalCacheUtils {
    private BitmapLruCache lruCache;
    public static final int WIDTH = 600;
    public static final int HEIGHT = 600;

    public LocalCacheUtils() {
        lruCache = new BitmapLruCache();
    }

    public void loadImage(ImageView imageView, String path) {
        loadImage(imageView, path, WIDTH, HEIGHT);
    }

    public void loadImage(ImageView imageView, String path, int width, int height) {
        if (!TextUtils.isEmpty(path)) {
            // The key is the path alone, so a later call with a different width or height reuses
            // the first decoded bitmap.
            Bitmap bitmap = lruCache.get(path);
            if (bitmap == null) {
                bitmap = twiceGetBitMap(path, width, height);
                if (null == bitmap) {
                    // When decoding yields null, the view keeps what it showed and nothing is
                    // cached.
                    return;
                }
                lruCache.put(path, bitmap);
            }
            imageView.setImageBitmap(bitmap);
        }
    }

    public Bitmap twiceGetBitMap(String path, int width, int height) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, op);
        int imgWidth = op.outWidth;
        int imgHeight = op.outHeight;
        int scaling = 1;
        // Doubles the sample size until both sides fit. For a 2400x1800 image and a 600x600 box: 1
        // gives 2400, 2 gives 1200, and 4 gives 600 and 450, so the loop stops at 4.
        while (imgHeight / scaling > height || imgWidth / scaling > width) {
            scaling *= 2;
        }
        op.inJustDecodeBounds = false;
        op.inSampleSize = scaling;
        // RGB_565 uses two bytes per pixel, so that 600x450 result takes 540000 bytes, which
        // counts as 527 KB in the cache.
        op.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(path, op);
        return bitmap;
    }

    private class BitmapLruCache extends LruCache<String, Bitmap> {
        public BitmapLruCache() {
            // Capacity in kilobytes, one sixth of the maximum heap; this matches sizeOf, which
            // also counts in kilobytes.
            super((int) (Runtime.getRuntime().maxMemory() / 1024 / 6));
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return bitmapSize(key, value);
        }

        protected int bitmapSize(String path, Bitmap bitmap) {
            return bitmap.getByteCount() / 1024;
        }
    }
}
