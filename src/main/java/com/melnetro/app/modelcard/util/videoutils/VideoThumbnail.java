package com.melnetro.app.modelcard.util.videoutils;

import android.graphics.Bitmap;

/**
 * A frame shown for a video in a list.
 */
public class VideoThumbnail {
    private final Bitmap bitmap;

    public VideoThumbnail(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
