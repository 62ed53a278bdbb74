/*
 * When run, starts a PostDownloadTask built on the listener's owner, with the listener's activity
 * and callback, and executes it with the download URL, file name and save path in that order.
 */
package com.valrovan.sdk.core;

/**
 * 下载完成后启动后续任务
 */
class DownloadStarter implements Runnable {

    final FileDownloadListener owner;

    DownloadStarter(FileDownloadListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        owner.owner.new PostDownloadTask(owner.activity, owner.callback)
                .execute(owner.downloadUrl, owner.fileName, owner.savePath);
    }
}
