/*
 * Base for MVP activities that let the user get a photo from the gallery or camera through
 * FetchImageUtils. The helper is created on first use. onActivityResult forwards each result to
 * it, so the pick can finish and report through the OnPickFinishedCallback methods this class
 * implements. Clicks on the album and camera items close the dialog first, then launch with
 * cropping when cropEnabled is set. pickFromGallery and takePhotoWithCamera launch without
 * cropping.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.presenter.BasePresenter;
import com.bravinix.library.basicsdk.util.FetchImageUtils;

public abstract class ShowPickPhotoMvpActivity<P extends BasePresenter> extends BaseMvpActivity<P>
        implements View.OnClickListener, FetchImageUtils.OnPickFinishedCallback {
    private FetchImageUtils fetchImageUtils;

    private Dialog dialog;
    private boolean cropEnabled;
    private int cropAspectX;
    private int cropAspectY;
    private int cropWidth;
    private int cropHeight;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The helper is null until a pick has started, so results that arrive before then are not
        // forwarded.
        if (fetchImageUtils != null) {
            fetchImageUtils.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * The failure and cancel callbacks do nothing here, and subclasses can override them.
     */
    @Override
    public void onPickFailed() {

    }

    @Override
    public void onPickCancel() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (fetchImageUtils == null) {
            fetchImageUtils = new FetchImageUtils(this);
        }
        if (R.id.tv_choose_frome_album == id) { // 从本定上取照片
            dismissDialog();
            // With cropEnabled set, the crop aspect and output size fields are passed to the
            // helper.
            if (cropEnabled) {
                fetchImageUtils.doPickCropPhotoFromGallery(this, cropAspectX, cropAspectY, cropWidth, cropHeight);
            } else {
                fetchImageUtils.doPickPhotoFromGallery(this);
            }
        } else if (R.id.tv_choose_frome_camera == id) { // 拍照
            dismissDialog();
            if (cropEnabled) {
                fetchImageUtils.doTakeCropPhotoFromCamera(this, cropAspectX, cropAspectY, cropWidth, cropHeight);
            } else {
                fetchImageUtils.doTakePhotoFromCamera(this);
            }
        }
    }

    public void pickFromGallery() {
        // Returns without launching anything when the activity is finishing.
        if (isFinishing()) {
            return;
        }

        // Clearing cropEnabled also makes later album or camera clicks skip cropping until it is
        // set again.
        cropEnabled = false;

        if (fetchImageUtils == null) {
            fetchImageUtils = new FetchImageUtils(this);
        }
        fetchImageUtils.doPickPhotoFromGallery(this);
    }

    public void takePhotoWithCamera() {
        if (isFinishing()) {
            return;
        }

        cropEnabled = false;

        if (fetchImageUtils == null) {
            fetchImageUtils = new FetchImageUtils(this);
        }

        getContentResolver();

        fetchImageUtils.doTakePhotoFromCamera(this);
    }


    /**
     * 取消并关闭当前弹出框
     */
    protected void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

}
