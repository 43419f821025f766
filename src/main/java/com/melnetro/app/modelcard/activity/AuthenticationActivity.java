/*
 * Shows the user's identity verification form. When the account is not yet verified, the user can
 * fill in organization, name and id number, attach photos and submit. onCreate asks the server for
 * the current record, and onAuthInfoLoaded passes its status to updateViewsByStatus, which sets up
 * a verified, under-review, editable or locked form. In the editable state each photo tap sets
 * photoType and opens the picker; a picked photo is uploaded with OssUploader, then registered
 * with PhotoAddRequest, and the returned id is stored in that slot's field. submitAuth checks the
 * inputs and stored ids and sends them all in one UserAuthRequest.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.AuthorData;
import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.request.AuthDataRequest;
import com.melnetro.app.modelcard.request.PhotoAddRequest;
import com.melnetro.app.modelcard.request.UserAuthRequest;
import com.melnetro.app.modelcard.util.OssUploader;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

public class AuthenticationActivity extends ShowPickPhotoDialogActivity {
    private EditText organizationEdit;
    private EditText nameEdit;
    private EditText idCardEdit;

    private ImageView idCardFrontView;
    private ImageView idCardBackView;
    private ImageView idCardWithHandView;
    private ImageView otherPhotoView;

    private Button submitButton;

    private Dialog dialog;
    private String organizationName;
    private String realName;
    private String idCardNumber;
    private AuthorData authorData;
    /**
     * Server ids of registered photos, filled by onPhotoRecordSaved and read by submitAuth; each
     * stays null until its slot has a photo.
     */
    private String idCardFrontId;
    private String idCardBackId;
    private String idCardWithHandId;
    private String otherPhotoId;

    /**
     * Names the slot that the next registered photo fills.
     */
    private static enum UploadPhotoType {
        IDCardFront,
        IDCardBack,
        IDCardWithHand,
        OthresPhoto,
    }

    /**
     * Set on each photo tap and read when the registration response arrives, not when the upload
     * starts, so the photo lands in the slot chosen most recently.
     */
    private UploadPhotoType photoType;

    /**
     * The fragment hooks are overridden with empty, null and zero results, since this screen shows
     * no fragment.
     */
    @Override
    protected void showDefaultFragment() {

    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int index) {
        return null;
    }

    @Override
    protected Bundle getFragmentArgs(int index) {
        return null;
    }

    @Override
    protected int getContainerId(int index) {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        loadAuthInfo();
        initViews();
    }

    private void initViews() {
        findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_bar_title)).setText("资质认证");

        organizationEdit = (EditText) findViewById(R.id.ed_organizationName);
        // Inputs start disabled and submit hidden. They are enabled only when the loaded status is
        // unauthenticated.
        organizationEdit.setEnabled(false);

        nameEdit = (EditText) findViewById(R.id.ed_name);
        nameEdit.setEnabled(false);

        idCardEdit = (EditText) findViewById(R.id.ed_idcard);
        idCardEdit.setEnabled(false);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setVisibility(View.GONE);

        idCardFrontView = (ImageView) findViewById(R.id.image_idcard_front);
        idCardBackView = (ImageView) findViewById(R.id.image_idcard_back);
        idCardWithHandView = (ImageView) findViewById(R.id.image_idcard_withhand);
        otherPhotoView = (ImageView) findViewById(R.id.image_other);

    }

    private void loadAuthInfo() {
        // Without a login no request is made, and the form stays locked with submit hidden.
        if (MoKaApplication.getInstance().isLoggedIn()) {
            AuthDataRequest req = new AuthDataRequest();
            // The handler is built with the request and the callback; its instance is not kept
            // here.
            new MokaHttpResponseHandler(req, response -> onAuthInfoLoaded(response));
            MokaRestClient.execute(req);
        }
    }

    private void onAuthInfoLoaded(BasicResponse resp) {
        // A response that arrives after the screen began finishing or after logout is dropped.
        if (isFinishing() || !MoKaApplication.getInstance().isLoggedIn()) {
            return;
        }
        // Status 0 means success; any other status shows the server message and leaves the form
        // locked.
        if (resp.status == 0) {
            authorData = ((AuthDataRequest.AuthDataResponse) resp).authorData;
            // No record from the server is treated as unauthenticated, the editable state.
            if (authorData == null) {
                authorData = new AuthorData();
                // The status is stored as the string form of the constant, the same form
                // updateViewsByStatus compares against.
                authorData.setStatus(String.valueOf(NetConstants.AUTHENTICATION_UNAUTHENTICATION));
            }
            updateViewsByStatus();
        } else {
            Toast.makeText(this, resp.msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void updateViewsByStatus() {
        // Unauthenticated enables the form, image taps and submit. Level 1 shows the verified
        // label and authenticating the under-review label. Any other value leaves the form locked
        // and submit hidden, but stored values are still filled in below.
        if (authorData.getStatus().equals(String.valueOf(NetConstants.AUTHENTICATION_UNAUTHENTICATION))) {
            submitButton.setOnClickListener(this);
            idCardFrontView.setOnClickListener(this);
            idCardBackView.setOnClickListener(this);
            idCardWithHandView.setOnClickListener(this);
            otherPhotoView.setOnClickListener(this);
            organizationEdit.setEnabled(true);
            nameEdit.setEnabled(true);
            idCardEdit.setEnabled(true);
            submitButton.setVisibility(View.VISIBLE);
        } else if (authorData.getStatus().equals(String.valueOf(NetConstants.AUTHENTICATION_LEVEL_1))) {
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setBackgroundColor(getResources().getColor(R.color.green));
            submitButton.setTextColor(Color.WHITE);
            submitButton.setText("已经通过认证");

        } else if (authorData.getStatus().equals(String.valueOf(NetConstants.AUTHENTICATION_AUTHENTICATIONING))) {
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setBackgroundColor(getResources().getColor(R.color.black_66));
            submitButton.setTextColor(Color.WHITE);
            submitButton.setText("你提交的资料审核中，请耐心等待～");
        }

        // This fill runs for verified, under-review and any other non-editable status; in the
        // editable state the fields start empty.
        if (!authorData.getStatus().equals(String.valueOf(NetConstants.AUTHENTICATION_UNAUTHENTICATION))) {
            if (StringUtils.isNonEmpty(authorData.getOrganization_name())) {
                organizationEdit.setText(authorData.getOrganization_name());
            }
            if (StringUtils.isNonEmpty(authorData.getReal_name())) {
                nameEdit.setText(authorData.getReal_name());
            }
            if (StringUtils.isNonEmpty(authorData.getUser_card())) {
                idCardEdit.setText(authorData.getUser_card());
            }
            // Each slot's preview loads only when its photo id is non-empty, and it is the URL
            // that is displayed.
            if (authorData.getPhotoid() != null) {
                if (StringUtils.isNonEmpty(authorData.getPhotoid().getRenZhengFrontImg().getPhotoid())) {
                    ImageLoader.getInstance().displayImage(authorData.getPhotoid().getRenZhengFrontImg().getUrl(), idCardFrontView);
                }
                if (StringUtils.isNonEmpty(authorData.getPhotoid().getRenZhengBackImg().getPhotoid())) {
                    ImageLoader.getInstance().displayImage(authorData.getPhotoid().getRenZhengBackImg().getUrl(), idCardBackView);
                }
                if (StringUtils.isNonEmpty(authorData.getPhotoid().getRenZhengPersonWithImg().getPhotoid())) {
                    ImageLoader.getInstance().displayImage(authorData.getPhotoid().getRenZhengPersonWithImg().getUrl(), idCardWithHandView);
                }
                if (StringUtils.isNonEmpty(authorData.getPhotoid().getRenZhengOtherImg().getPhotoid())) {
                    ImageLoader.getInstance().displayImage(authorData.getPhotoid().getRenZhengOtherImg().getUrl(), otherPhotoView);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; the switch then handles this screen's own ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                dialog.dismiss();
                break;
            case R.id.image_idcard_front:
                // The slot is recorded before the picker opens, since the upload and registration
                // callbacks carry no slot of their own.
                photoType = UploadPhotoType.IDCardFront;
                showPickPhotoDialog(NetConstants.PHOTO_TYPE_IDENTIFIER, false);
                break;
            case R.id.image_idcard_back:
                photoType = UploadPhotoType.IDCardBack;
                showPickPhotoDialog(NetConstants.PHOTO_TYPE_IDENTIFIER, false);
                break;
            case R.id.image_idcard_withhand:
                photoType = UploadPhotoType.IDCardWithHand;
                showPickPhotoDialog(NetConstants.PHOTO_TYPE_IDENTIFIER, false);
                break;
            case R.id.image_other:
                photoType = UploadPhotoType.OthresPhoto;
                showPickPhotoDialog(NetConstants.PHOTO_TYPE_IDENTIFIER, false);
                break;
            case R.id.btn_submit:
                submitAuth();
                break;
            case R.id.ib_title_bar_left:
                finish();
                break;
        }
    }


    @Override
    protected void onPhotoPicked(Uri uri) {
        // The progress dialog stays up through both the upload and the registration, and
        // onPhotoRecordSaved dismisses it.
        showProgressDialog();
        OssUploader.uploadImageWithProgress(this,
                uri.getPath(),
                photo -> onOssUploadSuccess(photo));
    }

    void onOssUploadSuccess(OOSPhotoEntity photo) {
        // Moves to the UI thread before registering, since the response handling updates views.
        runOnUiThread(() -> submitPhotoInfo(photo));
    }

    void submitPhotoInfo(OOSPhotoEntity photo) {
        uploadPhotoRecord(photo);
    }

    private void uploadPhotoRecord(OOSPhotoEntity photo) {
        // The last known location may be null, and then both coordinates go as empty strings; a
        // fix at longitude 121.47 is sent as "121.47".
        Location location = GlobalModel.getInst().mLocationProvider.getLastLocation();
        // Sends the identifier photo type with the uploaded object's name, width and height; the
        // remaining string arguments are empty.
        PhotoAddRequest req = new PhotoAddRequest(MoKaApplication.getInstance().getLoginUser().getId(),
                String.valueOf(NetConstants.PHOTO_TYPE_IDENTIFIER),
                "",
                "",
                String.valueOf(location == null ? "" : location.getLongitude()),
                String.valueOf(location == null ? "" : location.getLatitude()),
                photo.getName(),
                photo.getWidth(),
                photo.getHeight(),
                "",
                "",
                "",
                "");
        new MokaHttpResponseHandler(req, response -> onPhotoRecordSaved(response));
        MokaRestClient.execute(req);
    }

    private void onPhotoRecordSaved(BasicResponse response) {
        // When the activity is finishing nothing is done, including dismissing the progress
        // dialog.
        if (!isFinishing()) {
            dismissProgressDialog();
            if (response.status == 0) {
                PhotoAddRequest.PhotoAddResponse photoAddResponse = (PhotoAddRequest.PhotoAddResponse) response;
                // The response's id and URL go to the slot named by photoType; the id is what
                // submitAuth later sends, and the URL only feeds the preview.
                if (photoType == UploadPhotoType.IDCardFront) {
                    idCardFrontId = photoAddResponse.addedPhoto.getId();
                    ImageLoader.getInstance().displayImage(photoAddResponse.addedPhoto.getUrl(),idCardFrontView);
                } else if (photoType == UploadPhotoType.IDCardBack) {
                    idCardBackId = photoAddResponse.addedPhoto.getId();
                    ImageLoader.getInstance().displayImage(photoAddResponse.addedPhoto.getUrl(),idCardBackView);
                } else if (photoType == UploadPhotoType.IDCardWithHand) {
                    idCardWithHandId = photoAddResponse.addedPhoto.getId();
                    ImageLoader.getInstance().displayImage(photoAddResponse.addedPhoto.getUrl(),idCardWithHandView);
                } else if (photoType == UploadPhotoType.OthresPhoto) {
                    otherPhotoId = photoAddResponse.addedPhoto.getId();
                    ImageLoader.getInstance().displayImage(photoAddResponse.addedPhoto.getUrl(),otherPhotoView);
                }
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void submitAuth() {
        organizationName = organizationEdit.getText().toString();
        // The trim is used only for the emptiness test: organization and name are kept untrimmed,
        // so "  abc " is sent with its spaces, while the id number is trimmed once before its
        // check.
        if (!StringUtils.isNonEmpty(organizationName) || organizationName.trim().length() == 0) {
            Toast.makeText(this, "请输入公司或学校名称", Toast.LENGTH_SHORT).show();
            return;
        }
        realName = nameEdit.getText().toString();
        if (!StringUtils.isNonEmpty(realName) || realName.trim().length() == 0) {
            Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        idCardNumber = idCardEdit.getText().toString().trim();
        if (!StringUtils.isNonEmpty(idCardNumber) || idCardNumber.trim().length() == 0) {
            Toast.makeText(this, "请输入身份证号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The front, back and hand-held photos are required, checked in that order; the other
        // photo is optional. Checks stop at the first failure, so only one toast appears.
        if (!StringUtils.isNonEmpty(idCardFrontId) || idCardFrontId.trim().length() == 0) {
            Toast.makeText(this, "请上传身份证正面", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StringUtils.isNonEmpty(idCardBackId) || idCardBackId.trim().length() == 0) {
            Toast.makeText(this, "请上传身份证背面", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StringUtils.isNonEmpty(idCardWithHandId) || idCardWithHandId.trim().length() == 0) {
            Toast.makeText(this, "请上传手持身份证照片", Toast.LENGTH_SHORT).show();
            return;
        }

        // JSON built by concatenation with the ids inserted as they are. With no other photo,
        // an empty string is written in its place.
        String photoids = "{\"renZhengBackImg\":\"" + idCardBackId + "\","
                + "\"renZhengOtherImg\":\"" + (otherPhotoId == null ? "" : otherPhotoId) + "\","
                + "\"renZhengFrontImg\":\"" + idCardFrontId + "\","
                + "\"renZhengPersonWithImg\":\"" + idCardWithHandId + "\"}";
        // With front f1, back b1, hand-held h1 and no other photo, the string is
        // {"renZhengBackImg":"b1","renZhengOtherImg":"","renZhengFrontImg":"f1","renZhengPersonWithImg":"h1"};
        // it is sent with the three form values.
        UserAuthRequest req = new UserAuthRequest(photoids,
                organizationName,
                realName,
                idCardNumber);

        new MokaHttpResponseHandler(req, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // The server message is shown either way, but the screen closes only on status 0,
                // so a rejected submission can be corrected and sent again.
                Toast.makeText(AuthenticationActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                if (response.status == 0) {
                    finish();
                }
            }

        });

        MokaRestClient.execute(req);

    }

    public static Intent createIntent(Context context) {
        // Carries no extras; the screen loads all its state from the server.
        return new Intent(context, AuthenticationActivity.class);
    }

}
