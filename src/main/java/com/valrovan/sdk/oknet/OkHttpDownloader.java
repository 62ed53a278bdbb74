/*
 * Streams a URL into a file on a background thread, starting at a chosen byte offset so that a
 * paused download can resume later. download opens the connection and reports the response length.
 * It then copies the body in 8 KB chunks while the volatile paused flag stays false; pause flips
 * that flag from another thread. Every ProgressListener call runs on the download thread, not the
 * main thread.
 */
package com.valrovan.sdk.oknet;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File downloads with progress, resumable from a byte offset (HTTP Range). A download cut short
 * ends in onError.
 */
public class OkHttpDownloader {

    public interface ProgressListener {
        void onPreExecute(long contentLength);

        void update(long bytesRead, boolean done);

        void onError(String error);
    }

    public static class ProgressDownloader {
        private final String url;
        private final File target;
        private final ProgressListener listener;
        /**
         * Volatile so that a pause set from the UI thread is seen by the copy loop at its next
         * check.
         */
        private volatile boolean paused;

        public ProgressDownloader(String url, File target, ProgressListener listener) {
            this.url = url;
            this.target = target;
            this.listener = listener;
        }

        /** Downloads on a new thread, writing from startOffset on; bytesRead counts this run only. */
        public void download(final long startOffset) {
            paused = false;
            new Thread(new Runnable() {
                public void run() {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        // With an offset the server is asked for the rest only, so the length
                        // reported next is that remainder when the server honours the range.
                        if (startOffset > 0) {
                            conn.setRequestProperty("Range", "bytes=" + startOffset + "-");
                        }
                        long length = conn.getContentLengthLong();
                        listener.onPreExecute(length);
                        long read = 0;
                        try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(target, "rw")) {
                            out.seek(startOffset);
                            byte[] buf = new byte[8192];
                            // A pause stops the loop after the chunk in hand; the bytes already
                            // written stay in the file.
                            for (int n; !paused && (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                                read += n;
                                listener.update(read, false);
                            }
                        }
                        // A paused run ends silently, with no done update and no length check.
                        // Example: a length of 1000 with the stream ending at 600 gives onError
                        // with the EOFException text.
                        if (!paused) {
                            // As OkHttp does, a body that ends before its Content-Length is an error.
                            if (length >= 0 && read < length) {
                                throw new java.io.EOFException("unexpected end of stream");
                            }
                            listener.update(read, true);
                        }
                    } catch (Exception e) {
                        listener.onError(e.toString());
                    }
                }
            }).start();
        }

        public void pause() {
            paused = true;
        }
    }
}
