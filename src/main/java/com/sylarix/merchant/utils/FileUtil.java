/*
 * Resolves the app's own storage directory and reads and writes files under it: bitmaps saved to a
 * path, and region data stored as UTF-8 text in an address subdirectory. getFileDir picks external
 * app storage when it is mounted and usable, otherwise internal storage. getFile and the address
 * methods build on it, so where files land can change if storage is mounted or removed between
 * calls. openSDCardPermission checks the mount state and the runtime permissions, and asks for
 * them with request code 2.
 */
package com.sylarix.merchant.utils;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import com.sylarix.merchant.base.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 文件工具类：应用自己的文件目录（有 SD 卡时在外部存储，否则在内部存储）下的图片、地区数据等文件
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * 地区数据所在的子目录
     */
    private static final String ADDRESS_DIR = "address";

    /**
     * 申请 SD 卡读写权限的请求码，与页面 onRequestPermissionsResult 里的 2 对应
     */
    public static final int SDCARD_PERMISSION_CODE = 2;

    /**
     * Both storage permissions are asked for together in one request.
     */
    private static final String[] SDCARD_PERMISSION = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * 应用文件的根目录：SD 卡挂载时为外部存储上的应用目录，否则为内部 files 目录
     */
    public static File getFileDir() {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = BaseApplication.getInstance().getExternalFilesDir(null);
        }
        // getExternalFilesDir can return null even while storage is mounted, so the internal
        // fallback covers that case too.
        if (dir == null) {
            dir = BaseApplication.getInstance().getFilesDir();
        }
        return dir;
    }

    /**
     * 根目录下 dirName 目录里的 fileName 文件，目录不存在时先建好；建不成时返回 null。
     * The file itself is not created.
     */
    public static File getFile(String dirName, String fileName) {
        File dir = new File(getFileDir(), dirName);
        // mkdirs also creates missing parents; exists is checked first because mkdirs returns
        // false for a directory that is already there.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.e(TAG, "mkdirs failed: " + dir.getAbsolutePath());
            return null;
        }
        return new File(dir, fileName);
    }

    /**
     * 删除文件，删掉了才返回 true；文件本来就不存在时返回 false
     */
    public static boolean deleteFile(String path) {
        if (StringUtil.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // isFile keeps this from removing directories, and a missing path gives false without
        // touching anything.
        return file.isFile() && file.delete();
    }

    /**
     * 删除目录下的所有文件（不进入子目录）；传入的是文件时删掉这个文件
     */
    public static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.exists()) {
            return;
        }
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File item : files) {
                    // Subdirectories are removed only if already empty, since File.delete does not
                    // recurse; their contents are left alone.
                    item.delete();
                }
            }
        } else {
            directory.delete();
        }
    }

    /**
     * 把图片按给定格式写到 path，质量 100；写成功返回 true，bitmap 为 null 或写入出错时返回 false
     */
    public static boolean bitmapToFile(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || StringUtil.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is ignored; if the parent still does not exist, opening the stream
            // throws and false is returned.
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress reports whether encoding succeeded, and that value decides the return.
            // Lossless formats such as PNG ignore the quality of 100.
            boolean done = bitmap.compress(format, 100, out);
            out.flush();
            return done;
        } catch (IOException e) {
            Logger.e(TAG, "bitmapToFile error: " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 地区数据文件，如 allarea.txt
     */
    public static File getAddressFile(String fileName) {
        return getFile(ADDRESS_DIR, fileName);
    }

    /**
     * 把地区数据（接口返回的 json）写入文件，覆盖原有内容
     */
    public static void address2SD(String json, String fileName) {
        File file = getAddressFile(fileName);
        if (file == null || json == null) {
            return;
        }
        Writer writer = null;
        try {
            // false opens the file for overwrite, truncating what was there.
            writer = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
            writer.write(json);
            writer.flush();
        } catch (IOException e) {
            Logger.e(TAG, "address2SD error: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从文件读出地区数据；文件不存在或读取出错时返回空串
     */
    public static String getAddressFromSD(String fileName) {
        File file = getAddressFile(fileName);
        if (file == null || !file.isFile()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            // Reads in 4096-char blocks and appends only each block's actual length, so a short
            // final read adds no stale characters.
            char[] buffer = new char[4096];
            int len;
            while ((len = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, len);
            }
        } catch (IOException e) {
            Logger.e(TAG, "getAddressFromSD error: " + e.getMessage());
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * 检查是否有 SD 卡以及读写权限。没有 SD 卡返回 false；缺权限时以请求码 2 申请权限并返回 false，
     * 结果由页面的 onRequestPermissionsResult 处理；都具备时返回 true。
     */
    public static boolean openSDCardPermission(Activity activity) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        // Below Android 6.0 storage permissions are granted at install, so only the mount check
        // applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && PermissionsChecker.lacksPermissions(SDCARD_PERMISSION)) {
            // The request runs asynchronously; false here means not ready yet, and the page must
            // try again after its permission result.
            ActivityCompat.requestPermissions(activity, SDCARD_PERMISSION, SDCARD_PERMISSION_CODE);
            return false;
        }
        return true;
    }
}
