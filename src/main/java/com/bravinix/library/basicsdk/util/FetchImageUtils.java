/*
 * Each pick stores its callback and crop settings in fields, then starts the gallery, camera or
 * crop activity with one of three request codes. The activity's onActivityResult must be passed to
 * onActivityResult here, which maps the code to a result URI and either starts the crop step or
 * reports to the callback. Only one pick is tracked at a time: starting another overwrites the
 * callback, the crop settings and the camera URI.
 */
package com.bravinix.library.basicsdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Takes a photo from the gallery or the camera, optionally cropped, for an activity that forwards
 * its onActivityResult here; the result goes to the OnPickFinishedCallback.
 */
public class FetchImageUtils {

    public interface OnPickFinishedCallback {
        void onPickSuccessed(Uri uri);

        void onPickFailed();

        void onPickCancel();
    }

    /**
     * The three codes are consecutive, so onActivityResult can filter results by the range from
     * REQUEST_GALLERY to REQUEST_CROP.
     */
    private static final int REQUEST_GALLERY = 0x3f01;
    private static final int REQUEST_CAMERA = 0x3f02;
    private static final int REQUEST_CROP = 0x3f03;

    private final Activity mActivity;
    private OnPickFinishedCallback mCallback;
    /**
     * {aspectX, aspectY, outputX, outputY} for a cropped pick, or null when no crop step follows.
     */
    private int[] mCrop;
    private Uri mCameraUri;
    private Uri mCropUri;

    public FetchImageUtils(Activity activity) {
        mActivity = activity;
    }

    public void doPickPhotoFromGallery(OnPickFinishedCallback callback) {
        pickFromGallery(callback, null);
    }

    public void doPickCropPhotoFromGallery(OnPickFinishedCallback callback, int aspectX, int aspectY,
                                           int outputX, int outputY) {
        pickFromGallery(callback, new int[] {aspectX, aspectY, outputX, outputY});
    }

    public void doTakePhotoFromCamera(OnPickFinishedCallback callback) {
        takeFromCamera(callback, null);
    }

    public void doTakeCropPhotoFromCamera(OnPickFinishedCallback callback, int aspectX, int aspectY,
                                          int outputX, int outputY) {
        takeFromCamera(callback, new int[] {aspectX, aspectY, outputX, outputY});
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests of the activity, or ones arriving before any pick was
        // started, are left alone.
        if (mCallback == null || requestCode < REQUEST_GALLERY || requestCode > REQUEST_CROP) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            mCallback.onPickCancel();
            return;
        }
        // The gallery gives its URI in the result intent; camera and crop write to files whose
        // URIs were kept when they were started.
        Uri uri = requestCode == REQUEST_GALLERY ? (data == null ? null : data.getData())
                : requestCode == REQUEST_CAMERA ? mCameraUri : mCropUri;
        // Example: doTakeCropPhotoFromCamera(cb, 1, 1, 300, 300) gets the camera result as
        // mCameraUri and goes on to crop since mCrop is set; the later crop result then reports
        // mCropUri to onPickSuccessed.
        if (resultCode != Activity.RESULT_OK || uri == null) {
            mCallback.onPickFailed();
        } else if (mCrop != null && requestCode != REQUEST_CROP) {
            crop(uri);
        } else {
            mCallback.onPickSuccessed(uri);
        }
    }

    private void pickFromGallery(OnPickFinishedCallback callback, int[] crop) {
        mCallback = callback;
        mCrop = crop;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, REQUEST_GALLERY);
    }

    private void takeFromCamera(OnPickFinishedCallback callback, int[] crop) {
        mCallback = callback;
        mCrop = crop;
        mCameraUri = Uri.fromFile(newImageFile("camera"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shared(new File(mCameraUri.getPath())));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAMERA);
    }

    private void crop(Uri source) {
        mCropUri = Uri.fromFile(newImageFile("crop"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        // A camera file is handed over as a FileProvider content URI with read permission; a
        // gallery URI is passed as it came.
        intent.setDataAndType(source.equals(mCameraUri) ? shared(new File(source.getPath())) : source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", mCrop[0]);
        intent.putExtra("aspectY", mCrop[1]);
        intent.putExtra("outputX", mCrop[2]);
        intent.putExtra("outputY", mCrop[3]);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        start(intent, REQUEST_CROP);
    }

    /** Another app gets this app's file through the manifest's FileProvider, as a content URI. */
    private Uri shared(File file) {
        return FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
    }

    private File newImageFile(String prefix) {
        // Falls back to the internal cache directory when there is no external one; the
        // millisecond timestamp keeps file names apart between picks.
        File dir = mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir() : mActivity.getCacheDir();
        return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
    }

    private void start(Intent intent, int requestCode) {
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // mCallback was set by the caller before start, so a missing activity is reported as a
            // failed pick.
            mCallback.onPickFailed();
        }
    }
}
