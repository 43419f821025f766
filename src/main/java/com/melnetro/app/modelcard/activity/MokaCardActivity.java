/*
 * Lets a user view and edit one model card: a photo, a short remark, an introduction and the card
 * number, with the option to share the card or save it as an image. onCreate wires the views, asks
 * the server for the card and sets the length limits. The server reply, and later a newly uploaded
 * photo, feed refreshCard, which fills the screen; drafts in SharedPreferences take precedence
 * over server text. The back button saves through EditCardRequest only when text or photo changed.
 * Share and download first capture the card layout into bitmaps through a delayed Handler message,
 * then open a dialog.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.app.PhotoView4HeaderActivity;
import com.melnetro.app.modelcard.constants.Constants;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.MokaCard;
import com.melnetro.app.modelcard.model.entity.OOSPhotoAddEntity;
import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.model.entity.RuleLimit;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.request.EditCardRequest;
import com.melnetro.app.modelcard.request.PhotoAddRequest;
import com.melnetro.app.modelcard.request.UserCardRequest;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.OssUploader;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

import java.io.File;

/**
 * MokaCard Activity
 */
public class MokaCardActivity extends ShowPickPhotoDialogActivity implements
        TextWatcher, View.OnFocusChangeListener {
    private static Toast toast = null;
    private TextView titleView;
    private ImageButton titleBarLeftButton;
    private ImageButton titleBarRightButton;
    private ImageButton shareBarRightButton;
    private RelativeLayout cardLayout;
    private ImageView photoView;
    private RelativeLayout photoMaskLayout;
    private TextView cardNumberView;
    private EditText remarkEdit;
    private EditText introduceEdit;
    private TextView remarkTipView;
    private TextView introduceTipView;
    private Dialog shareDialog;
    private Dialog albumShareDialog;

    private User user;

    private MokaCard mokaCard;
    private OOSPhotoAddEntity uploadedPhoto;
    private TimeFormatUtil timeFormatUtil;

    private boolean hasPhoto = false;

    private EditText currentEdit;
    private ImageView shareImageView;
    /**
     * Index 0 holds the cropped full-size capture that gets saved to the album; index 1 holds the
     * 85% copy used as the dialog preview and share image.
     */
    private Bitmap[] bitmaps = new Bitmap[2];
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private RuleLimit remarkLimit;
    private RuleLimit introduceLimit;

    /**
     * Runs on the main thread because scheduleBitmapCapture posts what=1 with a 20 ms delay, which
     * gives the disabled edits and hidden tips time to redraw before the capture.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                View view = (View) msg.obj;
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap bitmap = view.getDrawingCache();
                // The crop trims a border of 2 scaled-density pixels from the top and left. For
                // example, with scaledDensity 3 the offset is 6, so a 1080x720 layout becomes a
                // 1074x714 bitmap.
                int offset = (int) (2 * getResources().getDisplayMetrics().scaledDensity);
                bitmaps[0] = Bitmap.createBitmap(bitmap, offset, offset,
                        bitmap.getWidth() - offset, bitmap.getHeight() - offset);
                Matrix matrix = new Matrix();
                // The smaller copy is 85% of the crop on each side; the 1074x714 example becomes
                // roughly 913x607.
                matrix.postScale(0.85f, 0.85f);
                bitmaps[1] = Bitmap.createBitmap(bitmaps[0], 0, 0,
                        bitmaps[0].getWidth(), bitmaps[0].getHeight(), matrix,
                        true);
                // The drawing cache is released once both copies exist, because createBitmap has
                // already copied the pixels needed from it.
                view.destroyDrawingCache();
                // arg1 carries scheduleBitmapCapture's request code: 1 comes from the share button
                // and opens the share dialog; 2 comes from the download button and opens the album
                // dialog with the preview.
                if (msg.arg1 == 1) {
                    showShareDialog();
                } else if (msg.arg1 == 2) {
                    showAlbumShareDialog();
                    shareImageView.setImageBitmap(bitmaps[1]);
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews has to run before loadCard and initLimits, because the load callback calls
        // refreshCard on these views and initLimits sets filters on the edit fields. The text
        // watcher and focus listener read the limits, so the limits must be set before any text
        // arrives.
        setContentView(R.layout.activity_moka_card);
        user = (User) getIntent().getSerializableExtra("user");
        timeFormatUtil = new TimeFormatUtil(this);
        prefs = getSharedPreferences("mokacard",
                MODE_PRIVATE);
        // The editor is held for the whole lifetime of the activity and is shared by
        // onSaveInstanceState and clearDraft.
        prefsEditor = prefs.edit();
        initViews();
        loadCard();
        initLimits();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        titleView.setText(getIntent().getStringExtra("title"));
        titleBarLeftButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        titleBarLeftButton.setOnClickListener(this);
        titleBarLeftButton.setVisibility(View.VISIBLE);
        titleBarRightButton = (ImageButton) findViewById(R.id.ib_title_bar_right);
        titleBarRightButton.setImageResource(R.drawable.album_download1_red);
        titleBarRightButton.setVisibility(View.VISIBLE);
        titleBarRightButton.setOnClickListener(this);
        shareBarRightButton = (ImageButton) findViewById(R.id.ib_share_bar_right);
        shareBarRightButton.setImageResource(R.drawable.ic_more_red);
        shareBarRightButton.setVisibility(View.VISIBLE);
        shareBarRightButton.setOnClickListener(this);
        remarkEdit = (EditText) this.findViewById(R.id.tv_mokacard_remark);
        remarkEdit.addTextChangedListener(this);
        remarkEdit.setOnFocusChangeListener(this);
        introduceEdit = (EditText) this.findViewById(R.id.tv_mokacard_introduce);
        introduceEdit.addTextChangedListener(this);
        introduceEdit.setOnFocusChangeListener(this);
        remarkTipView = (TextView) this.findViewById(R.id.tv_mokacard_remark_tip);
        introduceTipView = (TextView) this.findViewById(R.id.tv_mokacard_introduce_tip);
        cardNumberView = (TextView) this.findViewById(R.id.tv_mokacard_number);
        photoView = (ImageView) findViewById(R.id.iv_mokacard_photo);
        photoMaskLayout = (RelativeLayout) findViewById(R.id.rl_moka_card_photo_mask);
        cardLayout = (RelativeLayout) findViewById(R.id.rl_moka_card);
        findViewById(R.id.rl_moka_card_photo).setOnClickListener(this);
    }

    /**
     * An uploaded photo takes precedence over the card's own photo. When neither has a URL, the
     * mask prompting for a photo is shown and hasPhoto becomes false, so a back press then exits
     * without saving.
     */
    private void refreshCard() {
        photoMaskLayout.setVisibility(View.GONE);

        if (uploadedPhoto != null && !TextUtils.isEmpty(uploadedPhoto.getUrl())) {
            ImageLoader.getInstance().displayImage(uploadedPhoto.getUrl(),
                    photoView, GlobalModel.getInst().mDefaultLargeDisplayOptions);
            hasPhoto = true;
        } else if (mokaCard != null
                && !TextUtils.isEmpty(mokaCard.getPhotoUrl())) {
            ImageLoader.getInstance().displayImage(mokaCard.getPhotoUrl(),
                    photoView, GlobalModel.getInst().mDefaultLargeDisplayOptions);
            hasPhoto = true;
        } else {
            photoMaskLayout.setVisibility(View.VISIBLE);
            hasPhoto = false;
        }

        // Drafts are stored per user id by onSaveInstanceState. A non-empty draft wins over server
        // text, so edits survive the activity being recreated.
        String remarkDraft = prefs.getString("remark_" + user.getId(), "");
        String introduceDraft = prefs.getString("introduce_" + user.getId(), "");
        if (!TextUtils.isEmpty(remarkDraft)) {
            remarkEdit.setText(remarkDraft);
        } else if (mokaCard != null) {
            remarkEdit.setText(mokaCard.getRemark());
        } else {
            remarkEdit.setText("");
        }
        // Each setText goes through afterTextChanged. The cursor is then moved to the end of the
        // text.
        remarkEdit.setSelection(remarkEdit.getText().toString().length());

        if (!TextUtils.isEmpty(introduceDraft)) {
            introduceEdit.setText(introduceDraft);
        } else if (mokaCard != null) {
            introduceEdit.setText(mokaCard.getIntroduce());
        } else {
            introduceEdit.setText("");
        }
        introduceEdit.setSelection(introduceEdit.getText().toString().length());

        cardNumberView.setText("我的MOKA号：" + user.getNum());
        // When a language pack supplies a card-number label, it replaces the built-in prefix.
        if (MoKaApplication.hasLang() && MoKaApplication.currentLang.getCard_num() != null) {
            cardNumberView.setText(MoKaApplication.currentLang.getCard_num() + user.getNum());
        }
    }

    private void loadCard() {
        UserCardRequest request = new UserCardRequest(user.getId());
        new MokaHttpResponseHandler(request,
                new BasicResponse.APIFinishCallback() {

                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        if (!isFinishing()) {
                            if (response.status == 0) {
                                UserCardRequest.UserCardResponse r = (UserCardRequest.UserCardResponse) response;
                                // The card is replaced only if its string form differs, so a reply
                                // identical to the card already held keeps the same object.
                                if (mokaCard == null || !mokaCard.toString().equals(r.card.toString())) {
                                    mokaCard = r.card;
                                }
                            } else {
                                // On failure an empty MokaCard is stored instead of null, so the
                                // back button afterwards goes down the save path, not the plain
                                // finish path.
                                mokaCard = new MokaCard();
                                Toast.makeText(MokaCardActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                            }
                            refreshCard();
                        }
                    }
                });
        MokaRestClient.execute(request);
    }

    /**
     * Empty fields are replaced by default text before sending; a language pack can override the
     * introduction default. The activity closes only when the server returns status 0; otherwise
     * it stays open and shows the server message.
     */
    private void saveCard(String remark, String introduce) {
        if (TextUtils.isEmpty(remark)) {
            remark = "我是" + user.getNickname() + " 我爱我的工作";
        }
        if (TextUtils.isEmpty(introduce)) {
            introduce = "展现自我 美丽有价";
            if (MoKaApplication.hasLang() && !TextUtils.isEmpty(MoKaApplication.currentLang.getCard_moka_note())) {
                introduce = MoKaApplication.currentLang.getCard_moka_note();
            }
        }
        // A newly uploaded photo's id wins over the id already on the card.
        String photoId = uploadedPhoto != null ? uploadedPhoto.getId() : mokaCard.getPhotoId();
        EditCardRequest request = new EditCardRequest(user.getId(), photoId, remark, introduce);
        new MokaHttpResponseHandler(request,
                new BasicResponse.APIFinishCallback() {

                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        if (!isFinishing()) {
                            Toast.makeText(MokaCardActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                            if (response.status == 0)
                                finish();
                        }
                    }
                });
        MokaRestClient.execute(request);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int resId = v.getId();
        if (R.id.ib_title_bar_left == resId) {
            // Every saved draft is discarded before deciding whether to save, so text kept through
            // onSaveInstanceState is not restored on a later visit.
            clearDraft();
            // The screen closes without a request while the card has not loaded yet (null) or
            // while there is no photo.
            if (mokaCard == null) {
                finish();
            } else if (!hasPhoto) {
                finish();
            } else {
                String remark = remarkEdit.getText().toString();
                String introduce = introduceEdit.getText().toString();
                // A save is sent only if something differs. For example, an unchanged remark with
                // an edited introduction fails the second check and calls saveCard.
                if (remark.equals(mokaCard.getRemark())
                        && introduce.equals(mokaCard.getIntroduce())
                        && (uploadedPhoto == null || uploadedPhoto.getId().equals(mokaCard.getPhotoId()))) {
                    finish();
                } else {
                    saveCard(remark, introduce);
                }
            }
        } else if (R.id.rl_moka_card_photo == resId) {
            // The owner gets the photo picker; anyone else can only open the existing card photo
            // at full size, and nothing happens if there is none.
            if (UserModel.isMyself(user.getId())) {
                CommonUtils.showPickPhotoDialogAspect(this, v, 0);
            } else if (mokaCard != null && !TextUtils.isEmpty(mokaCard.getPhotoUrl())) {
                startActivity(PhotoView4HeaderActivity.createIntent(this, mokaCard.getPhotoUrl()));
            }
        } else if (R.id.ib_share_bar_right == resId) {
            // Bitmaps from an earlier capture are recycled before a new one is scheduled, since
            // the handler overwrites both array slots.
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            scheduleBitmapCapture(1, cardLayout);
        } else if (R.id.ib_title_bar_right == resId) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            scheduleBitmapCapture(2, cardLayout);
        } else if (R.id.ll_album_image_save == resId) {
            // Saves the full-size crop, not the 85% preview.
            saveToAlbum(bitmaps[0]);
        } else if (R.id.ll_album_share_more == resId) {
            showShareDialog();
        } else if (R.id.share_exit == resId) {
            dismissAlbumShareDialog();
        }
    }

    /**
     * Undoes the disabling done by scheduleBitmapCapture and returns focus to the field that had
     * it before the capture; both share dialogs call this when dismissed.
     */
    private void restoreEditFocus() {
        remarkEdit.setEnabled(true);
        introduceEdit.setEnabled(true);
        currentEdit.setFocusable(true);
        currentEdit.setFocusableInTouchMode(true);
        currentEdit.requestFocus();
    }

    /**
     * The dialog and its views are built once and reused. shareImageView is assigned here, which
     * is why the handler sets the preview only after this call.
     */
    public void showAlbumShareDialog() {
        if (albumShareDialog == null) {
            albumShareDialog = new Dialog(this, R.style.TransparentDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.fragment_album_share_view, null);
            shareImageView = (ImageView) view.findViewById(R.id.iv_album_image);
            TextView share_title = (TextView) view.findViewById(R.id.share_title);
            share_title.setText("分享MOKA名片");
            view.findViewById(R.id.ll_album_image_save).setOnClickListener(this);
            view.findViewById(R.id.ll_album_share_more).setOnClickListener(this);
            view.findViewById(R.id.share_exit).setOnClickListener(this);

            albumShareDialog.setContentView(view);
            albumShareDialog.setCanceledOnTouchOutside(true);
            albumShareDialog.setCancelable(true);
            WindowManager.LayoutParams params = albumShareDialog.getWindow().getAttributes();
            // 0.9 makes the card behind the dialog almost black.
            params.dimAmount = 0.9f;
            albumShareDialog.getWindow().setAttributes(params);
            albumShareDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            albumShareDialog
            .setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    restoreEditFocus();
                }

            });
        }
        if (!albumShareDialog.isShowing()) {
            albumShareDialog.show();
        }
    }

    private void dismissAlbumShareDialog() {
        if (albumShareDialog != null && albumShareDialog.isShowing()) {
            albumShareDialog.dismiss();
        }
    }

    public void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new Dialog(this, R.style.TransparentDialogStyle);
            View view = LayoutInflater.from(this).inflate(
                    R.layout.fragment_album_share, null);
            // The QQ entry is hidden; only the WeChat and Moments entries get click listeners.
            view.findViewById(R.id.ll_album_share_qq).setVisibility(View.GONE);
            view.findViewById(R.id.ll_album_share_wx).setOnClickListener(this);
            view.findViewById(R.id.ll_album_share_pyq).setOnClickListener(this);
            shareDialog.setContentView(view);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.setCancelable(true);
            WindowManager.LayoutParams params = shareDialog
                    .getWindow().getAttributes();
            params.dimAmount = 0.9f;
            shareDialog.getWindow().setAttributes(params);
            shareDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    restoreEditFocus();
                }

            });
        }
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    // Disables editing and captures the card view shortly after, so the tips and cursor are not in the image
    private void scheduleBitmapCapture(int requestCode, View v) {
         // The field that has focus now is recorded so that restoreEditFocus can focus it again;
         // if neither field has focus, the introduction is used.
         if (remarkEdit.hasFocus()) {
             currentEdit = remarkEdit;
         } else {
             currentEdit = introduceEdit;
         }
        remarkTipView.setVisibility(View.GONE);
        introduceTipView.setVisibility(View.GONE);
        remarkEdit.setEnabled(false);
        introduceEdit.setEnabled(false);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = v;
        msg.arg1 = requestCode;
        handler.sendMessageDelayed(msg, 20);
    }

    /**
     * The image title includes a millisecond timestamp. A null or blank content URL, or any
     * exception, produces the failure toast. On success a media-scanner broadcast is sent for the
     * returned URI before the success toast.
     */
    public void saveToAlbum(Bitmap bitmap) {
        try {
            String url = MediaStore.Images.Media.insertImage(
                    getContentResolver(),
                    bitmap,
                    "Moka_" + timeFormatUtil.getDateYYMMDDHHMMSSsss(System
                            .currentTimeMillis()), "");
            if (url == null || url.trim().length() == 0) {
                Toast.makeText(this, R.string.toast_failed_msg_save_photo,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intentBc = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.parse(url);
            intentBc.setData(uri);
            sendBroadcast(intentBc);
            Toast.makeText(this, R.string.toast_success_msg_save_photo,
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, R.string.toast_failed_msg_save_photo,
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * hasPhoto is set right away, before the upload or registration has finished. The upload
     * callback moves to the UI thread and then registers the stored file with the server.
     */
    @Override
    protected void onPhotoPicked(Uri photoUri) {
        showProgressDialog();
        OssUploader.uploadImageWithProgress(this, photoUri.getPath(),
                entity -> postPhotoUiUpdate(entity));
        hasPhoto = true;
    }

    void postPhotoUiUpdate(OOSPhotoEntity result) {
        runOnUiThread(() -> uploadPhoto(result));
    }

    private void uploadPhoto(OOSPhotoEntity result) {
        registerPhoto(result);
    }

    void registerPhoto(final OOSPhotoEntity entity) {
        // Longitude and latitude become empty strings when no last known location exists.
        Location location = GlobalModel.getInst().mLocationProvider.getLastLocation();
        // The area id comes from the inherited getPhotoType.
        String areaId = String.valueOf(getPhotoType());
        String modelServiceTag = "";
        String colorTag = "";
        PhotoAddRequest request = new PhotoAddRequest(
                MoKaApplication.getInstance().getLoginUser().getId(), areaId, modelServiceTag,
                colorTag, String.valueOf(location == null ? "" : location.getLongitude()),
                        String.valueOf(location == null ? "" : location.getLatitude()),
                        entity.getName(), entity.getWidth(), entity.getHeight(), "", "", "", "");
        new MokaHttpResponseHandler(request,
                new BasicResponse.APIFinishCallback() {

                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        if (!isFinishing()) {
                            // The progress dialog shown in onPhotoPicked closes whether
                            // registration succeeds or fails. On success the added photo becomes
                            // uploadedPhoto, and refreshCard shows it instead of the card's photo.
                            dismissProgressDialog();
                            if (response.status == 0) {
                                PhotoAddRequest.PhotoAddResponse r = (PhotoAddRequest.PhotoAddResponse) response;
                                uploadedPhoto = r.addedPhoto;
                                refreshCard();
                            } else {
                                Toast.makeText(MokaCardActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
        MokaRestClient.execute(request);
    }

    @Override
    protected void onPhotoCleared() {
    }

    /**
     * The three overrides below hand the base class no tab fragments: a null class, null arguments
     * and container id 0.
     */
    @Override
    protected Class<? extends Fragment> getFragmentClass(int tabId) {
        return null;
    }

    @Override
    protected Bundle getFragmentArgs(int tabId) {
        return null;
    }

    @Override
    protected int getContainerId(int tabId) {
        return 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Both counters are hidden first; then the counter of whichever field has focus is shown, for
     * example "12/15" for twelve remark characters against the default maximum.
     */
    @Override
    public void afterTextChanged(Editable s) {
        remarkTipView.setVisibility(View.GONE);
        introduceTipView.setVisibility(View.GONE);
        if (remarkEdit.hasFocus()) {
            remarkTipView.setText(remarkEdit.getText().toString().length() + "/" + remarkLimit.getMax());
            remarkTipView.setVisibility(View.VISIBLE);
        } else {
            introduceTipView.setText(introduceEdit.getText().toString().length() + "/" + introduceLimit.getMax());
            introduceTipView.setVisibility(View.VISIBLE);
        }
    }

    private void initLimits() {
        // Without server rules, the defaults are 15 characters for the remark and 40 for the
        // introduction. With rules, the limits are taken from the "card_remark" and
        // "card_introduce" entries.
        if (Constants.ruleLimits == null) {
            introduceLimit = new RuleLimit();
            introduceLimit.setMax(40);
            introduceLimit.setMin(1);
            remarkLimit = new RuleLimit();
            remarkLimit.setMax(15);
            remarkLimit.setMin(1);
        } else {
            introduceLimit = Constants.ruleLimits.get("card_introduce");
            remarkLimit = Constants.ruleLimits.get("card_remark");
        }
        // LengthFilter stops input, including pasted text, from going past each field's maximum.
        InputFilter[] lengthlimit1 = { new InputFilter.LengthFilter(
                remarkLimit.getMax()) };
        remarkEdit.setFilters(lengthlimit1);
        InputFilter[] lengthlimit2 = { new InputFilter.LengthFilter(
                introduceLimit.getMax()) };
        introduceEdit.setFilters(lengthlimit2);
    }

    /**
     * commit writes the drafts synchronously, so they are on disk before the activity can be
     * destroyed; refreshCard reads them back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String remark = remarkEdit.getText().toString();
        String introduce = introduceEdit.getText().toString();
        prefsEditor.putString("remark_" + user.getId(), remark);
        prefsEditor.putString("introduce_" + user.getId(), introduce);
        prefsEditor.commit();
    }

    private void clearDraft() {
        // clear removes every key in the "mokacard" preferences, including drafts stored under
        // other user ids.
        prefsEditor.clear();
        prefsEditor.commit();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (remarkEdit == v) {
            if (hasFocus) {
                remarkTipView.setText(remarkEdit.getText().toString().length() + "/" + remarkLimit.getMax());
                remarkTipView.setVisibility(View.VISIBLE);
            } else {
                remarkTipView.setVisibility(View.GONE);
            }
        }
        if (introduceEdit == v) {
            if (hasFocus) {
                introduceTipView.setText(introduceEdit.getText().toString().length() + "/" + introduceLimit.getMax());
                introduceTipView.setVisibility(View.VISIBLE);
            } else {
                introduceTipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the last captured bitmaps, which scheduleBitmapCapture would otherwise recycle
        // before the next capture.
        if (bitmaps != null)
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        super.onDestroy();
    }

}
