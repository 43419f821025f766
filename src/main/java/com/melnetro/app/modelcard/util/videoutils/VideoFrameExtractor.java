package com.melnetro.app.modelcard.util.videoutils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Reads one frame of a video file.
 */
public class VideoFrameExtractor {

    /** The first frame of the video at path, or null when it can't be read. */
    public static Bitmap extractFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
