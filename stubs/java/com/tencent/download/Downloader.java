// Stand-in for the Tencent downloader: fetches a URL over HTTP into a file on a background
// thread and reports progress, then success or failure, to its listener (on that thread).
package com.tencent.download;

import com.tencent.download.core.DownloadResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
    public interface DownloadListener {
        void onDownloadProgress(String url, long downloadedSize, float averageSpeed);

        void onDownloadFailed(String url, DownloadResult result);

        void onDownloadSucceed(String url, DownloadResult result);

        void onDownloadCanceled(String url);
    }

    /** Starts fetching url into savePath; false when the arguments are missing. */
    public boolean download(final String url, final String savePath, final DownloadListener listener) {
        if (url == null || savePath == null || listener == null) {
            return false;
        }
        new Thread(() -> {
            DownloadResult result = new DownloadResult(savePath);
            try {
                fetch(url, new File(savePath), listener);
                listener.onDownloadSucceed(url, result);
            } catch (IOException e) {
                new File(savePath).delete();
                listener.onDownloadFailed(url, result);
            }
        }, "Downloader").start();
        return true;
    }

    private static void fetch(String url, File file, DownloadListener listener) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long start = System.currentTimeMillis();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    long millis = Math.max(1, System.currentTimeMillis() - start);
                    listener.onDownloadProgress(url, done, done * 1000f / millis);
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
