/*
 * Queries the media store once per getVideos call for each external video's file path, title, size
 * and duration, newest added first, and wraps each row in a Video.
 */
package com.melnetro.app.modelcard.util.videoutils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's videos from the media store, newest first.
 */
public class VideoListProvider implements VideoProvider {
    private final Context context;

    public VideoListProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<Video> getVideos() {
        List<Video> videos = new ArrayList<>();
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            // A null cursor yields an empty list, so callers never get null back.
            return videos;
        }
        try {
            while (cursor.moveToNext()) {
                // Column indexes 0 to 3 follow the order of the columns array, so reordering that
                // array means changing these reads too.
                videos.add(new Video(cursor.getString(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3)));
            }
        } finally {
            cursor.close();
        }
        return videos;
    }
}
