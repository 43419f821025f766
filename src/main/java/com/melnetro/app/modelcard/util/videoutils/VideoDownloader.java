package com.melnetro.app.modelcard.util.videoutils;

import android.content.Context;

import com.bravinix.library.basicsdk.util.MD5Util;
import com.tencent.download.Downloader;

import java.io.File;

/**
 * Fetches a feed video into the app's cache (one file per URL) so it can be played locally.
 */
public class VideoDownloader {

    public boolean download(Context context, String url, Downloader.DownloadListener listener) {
        File dir = new File(context.getCacheDir(), "video");
        return new Downloader().download(url, new File(dir, MD5Util.MD5(url) + ".mp4").getPath(), listener);
    }
}
