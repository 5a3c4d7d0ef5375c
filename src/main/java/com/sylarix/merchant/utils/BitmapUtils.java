/*
 * Turns image files into downsampled bitmaps and writes bitmaps out as JPEG files shrunk toward
 * 100KB. getBitmap first reads only the image bounds to pick a power-of-two sample size, then
 * decodes once. compressBmpToFile re-encodes in memory at falling quality and writes the last
 * attempt.
 */
package com.sylarix.merchant.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片解码与压缩
 */
public class BitmapUtils {

    /**
     * 压缩后文件大小的上限：100KB，与页面里"小于 100KB 的图不压缩"一致
     */
    private static final int MAX_FILE_SIZE = 100 * 1024;

    /**
     * 按不超过 width x height 的尺寸解码图片（采样率取 2 的幂）；文件不存在或不是图片时返回 null
     */
    public static Bitmap getBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: no pixels are allocated and only outWidth and outHeight are filled;
        // they are not positive when the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // e.g. 3000x2000 into 800x800 gives 4, decoding 750x500.
        while (options.outWidth / sampleSize > width || options.outHeight / sampleSize > height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 压缩到指定文件大小：JPEG 质量从 100 起每次降 10，直到不超过 100KB 或质量到 10，再写入 file
     */
    public static void compressBmpToFile(Bitmap bitmap, File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // At most nine re-encodes, from quality 90 down to 10; if the image is still over the
        // limit at quality 10, that version is written anyway.
        while (baos.size() > MAX_FILE_SIZE && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Failures opening or writing the file are logged and not rethrown.
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (IOException e) {
            Logger.e("BitmapUtils", "compressBmpToFile error: " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
