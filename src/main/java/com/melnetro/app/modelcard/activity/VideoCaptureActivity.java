/*
 * Chains two screens: the camera app's video capture, then the cover preview, and passes the
 * preview's result back unchanged.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.melnetro.app.modelcard.util.UriPathUtil;

/**
 * Records a video with the device's camera app, then lets the user confirm its cover in
 * VideoSelectPreviewAcitivity and returns that screen's "videopath" and "videocover".
 */
public class VideoCaptureActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_PREVIEW = 2;

    public static Intent createIntent(Context context) {
        return new Intent(context, VideoCaptureActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation, so a recreated screen waits for the pending result instead
        // of opening the camera again.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A capture that returns no Uri falls through and finishes with no result.
        if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_CAPTURE && data.getData() != null) {
            startActivityForResult(VideoSelectPreviewAcitivity.createIntent(this,
                    UriPathUtil.getFilePathFromUri(data.getData(), this)), REQUEST_PREVIEW);
            return;
        }
        // Any other outcome, a cancelled preview included, finishes with the default cancelled
        // result.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PREVIEW) {
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
