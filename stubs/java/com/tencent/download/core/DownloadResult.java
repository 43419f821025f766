// Stand-in for the Tencent downloader's DownloadResult: where the downloaded file goes.
package com.tencent.download.core;

public class DownloadResult {
    private final String path;

    public DownloadResult(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
