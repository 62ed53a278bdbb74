/*
 * Feeds download progress from OkHttpDownloader into UpdateManager's counters and the caller's
 * DownloadListener. onPreExecute records the total length once. update adds the bytes read in this
 * run to those downloaded before and reports a percentage. When the download is done, update
 * reports success and starts DownloadStarter on the UI thread. Errors go straight to the listener.
 */
package com.valrovan.sdk.core;

import android.app.Activity;

import com.valrovan.sdk.oknet.OkHttpDownloader;

/**
 * 下载进度监听器
 */
class FileDownloadListener implements OkHttpDownloader.ProgressListener {

    final UpdateManager owner;
    final UpdateManager.DownloadListener callback;
    final Activity activity;
    final String downloadUrl;
    final String fileName;
    final String savePath;

    FileDownloadListener(UpdateManager updateManager, UpdateManager.DownloadListener listener, Activity activity, String downloadUrl, String fileName, String savePath) {
        this.owner = updateManager;
        this.callback = listener;
        this.activity = activity;
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        this.savePath = savePath;
    }

    /**
     * A non-zero total already stored is kept, so a later call that reports a smaller length does
     * not replace it.
     */
    @Override
    public void onPreExecute(long contentLength) {
        // 如果 contentLength 第一次获取到，赋值给 contentLength
        if (owner.contentLength == 0L) {
            owner.contentLength = contentLength;
        }
    }

    @Override
    public void update(long bytesRead, boolean done) {
        // 已读长度 = 本次读取 + 之前已下载的长度
        owner.readLength = bytesRead + owner.downloadedLength;
        if (callback != null) {
            // Example: 30 MB read of 120 MB gives 30*100/120 = 25. Multiplying before dividing
            // keeps the whole-percent result exact in long arithmetic.
            int progress = (int)(owner.readLength * 100 / owner.contentLength);
            callback.onProgress(progress);
        }

        // The success callback fires first. The follow-up task is then posted to the UI thread,
        // because AsyncTask.execute must be called there.
        if (done) {
            if (callback != null) {
                callback.onDownloadSuccess();
            }
            // 在 UI 线程启动后续任务
            activity.runOnUiThread(new DownloadStarter(this));
        }
    }

    @Override
    public void onError(String errorMsg) {
        if (callback != null) {
            callback.onFailure(errorMsg);
        }
    }
}
