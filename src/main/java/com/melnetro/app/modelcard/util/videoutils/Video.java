package com.melnetro.app.modelcard.util.videoutils;

/**
 * One video file on the device, as the media store lists it.
 */
public class Video {
    private final String path;
    private final String title;
    private final long size;
    private final long duration;

    public Video(String path, String title, long size, long duration) {
        this.path = path;
        this.title = title;
        this.size = size;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    /** Bytes. */
    public long getSize() {
        return size;
    }

    /** Milliseconds. */
    public long getDuration() {
        return duration;
    }
}
