package com.melnetro.app.modelcard.util.videoutils;

import android.content.Context;
import android.os.Handler;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.util.OssUploader;

/**
 * Uploads a video file to object storage off the UI thread, then tells its listener on the given
 * handler's thread the stored object's id and the URL to register the video under.
 */
public class VideoCoverExtractor {

    public interface VideoCoverListener {
        void onComplete(String vid, String url);
    }

    private final String path;
    private final VideoCoverListener listener;
    private final Handler handler;

    public VideoCoverExtractor(Context context, String path, VideoCoverListener listener, Handler handler) {
        this.path = path;
        this.listener = listener;
        this.handler = handler;
    }

    public void start() {
        new Thread(this::upload, "VideoCoverExtractor").start();
    }

    public void extract() {
        start();
    }

    private void upload() {
        final OOSPhotoEntity stored = OssUploader.uploadImageSync(path);
        if (stored != null) {
            handler.post(() -> listener.onComplete(stored.getName(), stored.getName()));
        }
    }
}
