/*
 * Opens the system package installer when one particular download finishes. The owner first stores
 * the id of the APK download. Each completion broadcast is then filtered by action and by that id
 * before the file's content URI is handed to the installer.
 */
package com.sylarix.merchant.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sylarix.merchant.utils.Logger;

/**
 * 新版本 APK 下载完成后打开系统安装界面；只处理 setDownloadId 给定的那次下载
 */
public class DownloadApkReceiver extends BroadcastReceiver {
    /**
     * Holds the id to wait for, so it must be set before the download completes.
     */
    private long downloadId = -1;

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // Completion broadcasts also arrive for other downloads, and those are ignored.
        if (id != downloadId) {
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // null when the download failed or its file is gone
        Uri apkUri = manager.getUriForDownloadedFile(id);
        if (apkUri == null) {
            Logger.e("DownloadApkReceiver", "download " + id + " has no file");
            return;
        }
        // The activity is started from a receiver's context, which is not an Activity, hence the
        // new-task flag below.
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // content:// uri from DownloadManager: the installer needs read permission on it
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }
}
