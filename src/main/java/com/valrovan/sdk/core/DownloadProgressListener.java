/*
 * Tracks one download started by UpdateManager.UpdateDownloader. It opens the owner's .downloading
 * file before the transfer and writes the absolute byte position into it after each progress
 * report, so an interrupted download can resume; it also forwards progress to the UpdateManager
 * listener. On completion it closes that file and hands the target and its mode to
 * onDownloadComplete; on error it sets STATE_DOWNLOAD_FAILED.
 */
package com.valrovan.sdk.core;

import com.valrovan.sdk.oknet.OkHttpDownloader;
import com.valrovan.sdk.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 资源下载监听
 */
class DownloadProgressListener implements OkHttpDownloader.ProgressListener {
    /**
     * 文件存储位置
     */
    final File targetFile;
    /**
     * 包类型
     */
    final String mode;
    /**
     * 开始偏移量
     */
    final long startOffset;
    /**
     * O(∩_∩)O~文件访问类
     */
    private RandomAccessFile offsetFile;
    /**
     * 下载控制对象
     */
    final UpdateManager.UpdateDownloader owner;

    DownloadProgressListener(UpdateManager.UpdateDownloader downloader, long startOffset, String mode, File targetFile) {
        this.owner = downloader;
        this.startOffset = startOffset;
        this.mode = mode;
        this.targetFile = targetFile;
    }

    private void closeFile() {
        try {
            if (offsetFile != null) {
                offsetFile.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Overwrites the first 8 bytes with the position as a big-endian long, the format
     * readSavedOffset reads back; does nothing if the file could not be opened.
     */
    private void writeOffset(long location) {
        if (this.offsetFile == null) {
            return;
        }
        try {
            this.offsetFile.seek(0);
            this.offsetFile.writeLong(location);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(String error) {
        // 错误
        owner.updateManager.setState(UpdateManager.STATE_DOWNLOAD_FAILED);
        closeFile();
    }

    @Override
    public void onPreExecute(long currentLength) {
        try {
            // A failed open leaves offsetFile null, so the download still runs but no resume
            // position is saved.
            if (offsetFile == null) {
                offsetFile = new RandomAccessFile(owner.updateManager.getDownloadingFile(owner.md5), "rw");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(long bytesRead, boolean done) {
        // 已经下载的大小信息
        long downloaded = (bytesRead + startOffset);
        if (done) {
            // 下载完成
            closeFile();
            owner.onDownloadComplete(mode, targetFile);
        } else {
            // 设置偏移量
            // 进度
            if (owner.updateManager.listener != null) {
                owner.updateManager.listener.onDownloadProgress(downloaded, owner.length);
            }
            writeOffset(downloaded);
        }
        LogUtil.DebugLogger.debug("AppCompatUpdateManager", "downloading: " + downloaded);

    }

}
