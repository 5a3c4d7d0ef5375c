/*
 * Starts an APK download through the system DownloadManager and arranges to hear when it
 * completes. downloadAPK builds a request that saves to the public Downloads directory under the
 * app name plus .apk, enqueues it, and registers a new DownloadApkReceiver, given the returned id,
 * for ACTION_DOWNLOAD_COMPLETE broadcasts.
 */
package com.sylarix.merchant.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.receiver.DownloadApkReceiver;

public class DownloadUtils {
    private DownloadManager downloadManager;
    private long downloadId;
    /**
     * Resolved from the application instance when the object is created, so BaseApplication must
     * already exist by then.
     */
    private String appName = BaseApplication.getInstance().getString(R.string.app_name);
    private Context mContext;

    public DownloadUtils(Context context) {
        mContext = context;
    }

    public void downloadAPK(String url) {
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
        req.setAllowedOverRoaming(false);
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appName+".apk");
        req.setTitle(mContext.getString(R.string.downloading));
        req.setDescription(appName+mContext.getString(R.string.downloading));
        req.setVisibleInDownloadsUi(true);
        req.setMimeType("application/vnd.android.package-archive");

        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns the id DownloadManager uses for this download; it is stored and passed
        // to the receiver.
        downloadId = downloadManager.enqueue(req);

        DownloadApkReceiver downloadReceiver = new DownloadApkReceiver();
        downloadReceiver.setDownloadId(downloadId);
        mContext.registerReceiver(downloadReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }
}
