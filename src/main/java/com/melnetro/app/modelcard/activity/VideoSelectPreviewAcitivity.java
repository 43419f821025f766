/*
 * Reads the video's first frame on a worker thread and shows it. On confirm it writes the frame as
 * a JPEG in the cache directory, then returns the video path and the cover's Uri. frame is the
 * state shared by the worker, showCover and confirm, and confirm does nothing until it is set.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melnetro.app.modelcard.util.videoutils.VideoFrameExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the first frame of a chosen video; "确定" keeps that frame as the video's cover and returns
 * "videopath" and "videocover" (a file Uri string).
 */
public class VideoSelectPreviewAcitivity extends Activity {

    /** Told on the UI thread once the cover frame has been read. */
    interface PreviewCallback {
        void onResult();
    }

    private static final String EXTRA_PATH = "videopath";

    /**
     * Video file path from the launching intent; it is returned as is.
     */
    private String path;
    private Bitmap frame;
    private ImageView coverView;

    public static Intent createIntent(Context context, String path) {
        return new Intent(context, VideoSelectPreviewAcitivity.class).putExtra(EXTRA_PATH, path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra(EXTRA_PATH);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        coverView = new ImageView(this);
        layout.addView(coverView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> confirm());
        layout.addView(ok);
        setContentView(layout);
        // The worker writes frame and only then posts the callback, so showCover reads it on the
        // UI thread after it is set.
        final PreviewCallback callback = this::showCover;
        new Thread(() -> {
            frame = VideoFrameExtractor.extractFrame(path);
            runOnUiThread(VideoSelectPreviewRunnable.create(callback));
        }).start();
    }

    private void showCover() {
        // No readable frame means an unusable video, so the screen closes without a result.
        if (frame == null) {
            Toast.makeText(this, "视频无效", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            coverView.setImageBitmap(frame);
        }
    }

    private void confirm() {
        if (frame == null) {
            return;
        }
        // The time in the name gives each cover its own file instead of overwriting an earlier
        // one.
        File cover = new File(getCacheDir(), "video_cover_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // On a write failure the screen stays open, so the user can try again.
            Toast.makeText(this, "视频封面保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("videopath", path);
        data.putExtra("videocover", Uri.fromFile(cover).toString());
        setResult(RESULT_OK, data);
        finish();
    }
}
