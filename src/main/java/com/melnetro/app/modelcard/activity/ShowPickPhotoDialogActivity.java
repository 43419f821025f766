/*
 * showPickPhotoDialog stores the pick options in fields and shows a dialog built once per screen.
 * The dialog's two buttons and its touch listener go through the static hooks back into onClick
 * and onDialogTouch. pickPhoto then reads the stored options and starts the camera or the gallery
 * through one kept FetchImageUtils. This screen feeds onActivityResult to that FetchImageUtils, so
 * it can call back onPickSuccessed, onPickFailed or onPickCancel.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bravinix.library.basicsdk.util.FetchImageUtils;
import com.melnetro.app.modelcard.R;

/**
 * A fragment-group screen that lets the user take a photo with the camera or choose one from the
 * gallery, optionally cropped, from a two-button dialog. The photo type given to the dialog stays
 * readable through getPhotoType(); the photo arrives in onPhotoPicked, a cancel in onPhotoCleared.
 */
public abstract class ShowPickPhotoDialogActivity extends BaseFragmentGroupActivity
        implements FetchImageUtils.OnPickFinishedCallback {

    /**
     * Built on the first show and reused afterwards. Its listeners read the option fields at click
     * time, so later calls with other options still take effect.
     */
    protected Dialog pickPhotoDialog;

    protected Bitmap mBitmap;

    private FetchImageUtils fetchImageUtils;
    /**
     * These options are overwritten on every showPickPhotoDialog call and read by pickPhoto when a
     * button is pressed.
     */
    private int photoType;
    private boolean crop;
    private boolean cancelOnTouch;
    private int outputW;
    private int outputH;
    private int aspectX;
    private int aspectY;

    protected abstract void onPhotoPicked(Uri uri);

    protected void onPhotoCleared() {
    }

    protected int getPhotoType() {
        return photoType;
    }

    public void showPickPhotoDialog(int photoType, boolean crop) {
        int width = getResources().getDisplayMetrics().widthPixels;
        // Crops to a square of the screen width: on a 1080-pixel-wide screen the output is 1080 by
        // 1080 at aspect 1:1.
        showPickPhotoDialog(photoType, crop, width, width, 1, 1);
    }

    /** As the two-argument form; cancelOnTouch tells whether a touch beside the buttons closes it. */
    public void showPickPhotoDialog(int photoType, boolean crop, boolean cancelOnTouch) {
        showPickPhotoDialog(photoType, crop);
        // Must come after the call above, which resets cancelOnTouch to true.
        this.cancelOnTouch = cancelOnTouch;
    }

    public void showPickPhotoDialog(int photoType, boolean crop, int outputW, int outputH, int aspectX,
                                    int aspectY) {
        // A closing screen keeps its old options and shows nothing.
        if (isFinishing()) {
            return;
        }
        this.photoType = photoType;
        this.crop = crop;
        cancelOnTouch = true;
        this.outputW = outputW;
        this.outputH = outputH;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        if (pickPhotoDialog == null) {
            pickPhotoDialog = new Dialog(this, R.style.TransparentDialogStyle);
            View layout = getLayoutInflater().inflate(R.layout.dialog_pick_photo, null);
            layout.findViewById(R.id.tv_choose_frome_camera)
                    .setOnClickListener(ShowPickPhotoDialogClickListener.create(this));
            layout.findViewById(R.id.tv_choose_frome_album)
                    .setOnClickListener(ShowPickPhotoDialogSecondClickListener.create(this));
            layout.setOnTouchListener(ShowPickPhotoDialogTouchListener.create(this));
            pickPhotoDialog.setContentView(layout);
        }
        if (!pickPhotoDialog.isShowing()) {
            pickPhotoDialog.show();
        }
    }

    static void onTakePhotoClick(ShowPickPhotoDialogActivity activity, View v) {
        activity.onClick(v);
    }

    static void onChoosePhotoClick(ShowPickPhotoDialogActivity activity, View v) {
        activity.onClick(v);
    }

    /** A touch on the dialog beside its buttons closes it unless the caller said otherwise. */
    static boolean onDialogTouch(ShowPickPhotoDialogActivity activity, View v, MotionEvent event) {
        if (activity.cancelOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            activity.pickPhotoDialog.cancel();
        }
        // Every touch on the layout is consumed, whether or not it closed the dialog.
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        pickPhoto(v.getId());
    }

    /** Closes the photo dialog before another capture screen opens. */
    protected void prepareVideoCapture() {
        if (pickPhotoDialog != null && pickPhotoDialog.isShowing()) {
            pickPhotoDialog.dismiss();
        }
    }

    /** Starts the camera or the gallery for the dialog button with this id. */
    protected void pickPhoto(int viewId) {
        // Clicks on other views are left alone, so subclasses can route their own clicks through
        // onClick.
        if (viewId != R.id.tv_choose_frome_camera && viewId != R.id.tv_choose_frome_album) {
            return;
        }
        prepareVideoCapture();
        // Kept once created so that results reach the same instance that started the request.
        if (fetchImageUtils == null) {
            fetchImageUtils = new FetchImageUtils(this);
        }
        if (viewId == R.id.tv_choose_frome_camera) {
            if (crop) {
                // The arguments go aspect first, then output size, the reverse of this class's own
                // parameter order.
                fetchImageUtils.doTakeCropPhotoFromCamera(this, aspectX, aspectY, outputW, outputH);
            } else {
                fetchImageUtils.doTakePhotoFromCamera(this);
            }
        } else if (crop) {
            fetchImageUtils.doPickCropPhotoFromGallery(this, aspectX, aspectY, outputW, outputH);
        } else {
            fetchImageUtils.doPickPhotoFromGallery(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before any pick has started are not passed on.
        if (fetchImageUtils != null) {
            fetchImageUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPickSuccessed(Uri uri) {
        onPhotoPicked(uri);
    }

    @Override
    public void onPickFailed() {
        Toast.makeText(this, R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPickCancel() {
        onPhotoCleared();
    }
}
