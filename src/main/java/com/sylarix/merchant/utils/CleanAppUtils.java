/*
 * Measures and empties the app's cache directories. Both operations cover the internal cache and,
 * when external storage is mounted, the external cache; cleaning can also take extra directory
 * paths. The recursive helpers walk directories depth first. The byte total is turned into a
 * two-decimal KB, MB, GB or TB string.
 */
package com.sylarix.merchant.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存的统计与清除
 */
public class CleanAppUtils {

    /**
     * 内部缓存目录与外部缓存目录（有 SD 卡时）的总大小，格式如 "1.25MB"
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can still be null here, and getFolderSize counts null as 0.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除内部缓存、外部缓存，以及传入的各个目录下的文件（目录本身保留）
     */
    public static void cleanApplicationData(Context context, String... filepath) {
        deleteFilesByDirectory(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
        // Varargs arrive as an empty array when no paths are passed; this check covers an explicit
        // null array.
        if (filepath != null) {
            for (String path : filepath) {
                deleteFilesByDirectory(new File(path));
            }
        }
    }

    /**
     * 删除目录下的文件和子目录（递归），目录本身保留
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File item : files) {
            // Children are emptied first because File.delete fails on a non-empty directory.
            if (item.isDirectory()) {
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }

    /**
     * 目录下所有文件的字节数（递归）；目录为 null 或不存在时为 0
     */
    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return size;
        }
        File[] files = file.listFiles();
        // listFiles returns null for a plain file, so a file passed in counts its own length.
        if (files == null) {
            return file.length();
        }
        for (File item : files) {
            size += item.isDirectory() ? getFolderSize(item) : item.length();
        }
        return size;
    }

    /**
     * 字节数转成 KB/MB/GB/TB，保留两位小数；不足 1KB 的记为 "0KB"
     */
    private static String getFormatSize(double size) {
        // Example: 1310720 bytes is 1280 KB, which is 1.25 MB, so the result is "1.25MB"; 1023
        // bytes gives "0KB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString keeps the short decimal form, so half-up rounding
            // applies to the printed digits rather than the double's binary expansion.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
