/*
 * Turns an image Uri from the gallery or a document picker into a file path, and scales bitmaps.
 * getImageAbsolutePath picks a branch by the kind of Uri. Document Uris from the external storage,
 * downloads and media providers are mapped to a path or to a MediaStore row, other content Uris
 * are queried directly, and file Uris give their own path. Every row lookup goes through
 * getDataColumn, which reads the _data column of the first row.
 */
package com.sylarix.merchant.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 系统相册 / 相机取图的辅助方法
 */
public class SystemPhotoUtils {

    /**
     * 由相册返回的 Uri 得到图片的绝对路径，支持 file://、content:// 和 4.4 起的文档 Uri；
     * 取不到时返回 null
     */
    public static String getImageAbsolutePath(Context context, Uri imageUri) {
        if (context == null || imageUri == null) {
            return null;
        }
        // Document Uris exist only from Android 4.4; on older versions, or for other Uris, the
        // scheme checks further down decide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, imageUri)) {
            String authority = imageUri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // docId 形如 "primary:DCIM/a.jpg"
                String[] split = DocumentsContract.getDocumentId(imageUri).split(":");
                // Only the primary volume is mapped; a docId for another volume, or one with no
                // path part, falls through to null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    // For example, "primary:DCIM/a.jpg" gives the external storage directory
                    // followed by "/DCIM/a.jpg".
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                String id = DocumentsContract.getDocumentId(imageUri);
                try {
                    // The download id is appended to the public downloads Uri; an id that isn't
                    // numeric throws NumberFormatException, and the method returns null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // docId 形如 "image:1234"
                String[] split = DocumentsContract.getDocumentId(imageUri).split(":");
                Uri contentUri = null;
                // Any type other than image, video or audio leaves contentUri null, so the method
                // returns null.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    // The _ID column name is the same in the image, video and audio tables, so one
                    // selection serves all three: "image:1234" queries the images table for _id
                    // 1234.
                    return getDataColumn(context, contentUri, MediaStore.Images.Media._ID + "=?",
                            new String[]{split[1]});
                }
            }
        } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
            // Content Uris that aren't documents are queried for _data as they stand.
            return getDataColumn(context, imageUri, null, null);
        } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
            // File Uris need no query; their path is returned as is.
            return imageUri.getPath();
        }
        return null;
    }

    /**
     * 查询 Uri 对应记录的 _data 列（文件路径）
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // In MediaStore tables the _data column holds the file path.
        String column = MediaStore.Images.Media.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection,
                    selectionArgs, null);
            // An empty result leaves moveToFirst false, and the method returns null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            // Any query failure, such as a provider without this column, is logged and gives null.
            Logger.e("SystemPhotoUtils", "getDataColumn error: " + e.getMessage());
        } finally {
            // The finally block closes the cursor on every path, the early return included.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 把图片缩放到 width x height 像素（宽高各自缩放，不保持比例），返回新图，原图不回收
     */
    public static Bitmap big(Bitmap bitmap, float width, float height) {
        Matrix matrix = new Matrix();
        // Each axis gets its own factor: a 200 x 100 bitmap scaled to 400 x 400 uses 2 across and
        // 4 down.
        matrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
        // The last argument turns on filtering, which smooths the scaled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
