/*
 * Collects nickname, head photo, sex and region for a newly logged-in user, prefilled from the
 * third-party profile of the application's login user, and submits them with ImproveInfoRequest.
 * On the finish button the inputs are checked; a freshly picked photo is uploaded first and its
 * returned name is submitted, otherwise the existing head icon URL is used. After that request
 * returns, a third-party session is bound with ThirdLoginRequest, while a mobile session logs in
 * again with the stored mobile and password. Both responses go to handleSaveResult, whose 6218
 * branch opens a full-screen dialog for binding a mobile number with an auth code. The isClicked,
 * isGetCode and isVerify flags block repeated taps until a response, a text edit or a photo pick
 * clears them.
 */
package com.melnetro.app.modelcard.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.Constants;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.model.entity.RuleLimit;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.BindMobileRequest;
import com.melnetro.app.modelcard.request.ImproveInfoRequest;
import com.melnetro.app.modelcard.request.MobileCodeRequest;
import com.melnetro.app.modelcard.request.NewLoginRequest;
import com.melnetro.app.modelcard.request.ThirdLoginRequest;
import com.melnetro.app.modelcard.util.AuthCodeTimer;
import com.melnetro.app.modelcard.util.LoginPreferences;
import com.melnetro.app.modelcard.util.OssUploader;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.widget.CompleteAccounView;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.uil.core.imageaware.ImageViewAware;
import com.bravinix.library.basicsdk.util.PreferenceUtils;

/**
 * Photo picking and the base click handling come from ShowPickPhotoDialogActivity; the fragment
 * hooks below return null or 0 because the layout is set directly in onCreate.
 */
public class UserInfoStep2Activity extends ShowPickPhotoDialogActivity {


    private TextView titleView;
    private ImageButton leftButton;
    private EditText nickNameEdit;
    private ImageView headImage;
    private Dialog mDialog;
    /**
     * Recreated in every ImproveInfoRequest response and read for the third-party flag, tokens and
     * the stored mobile login credentials.
     */
    LoginPreferences thirdPartyHelper;
    /**
     * Local path of a picked image; when non-empty, submit uploads it first instead of using
     * mHeadIconUrl.
     */
    private String photoPath;
    /**
     * Sent as the first field of ImproveInfoRequest; it stays "" only when the intent carries no
     * extras.
     */
    private String mStartType = "";
    private User mUser;
    private String mNickName = "";
    /**
     * Holds the code "1" or "2" at submit time, though the sex dialog writes its label here until
     * onClick converts it.
     */
    private String mSex = "2";
    /**
     * Remote head URL from the third-party profile; a non-empty value lets the user submit without
     * picking a photo.
     */
    private String mHeadIconUrl = "";
    private TextView placeView;
    private TextView sexView;
    /**
     * Filled from the region picker result in onActivityResult; both ids must be non-empty before
     * submit.
     */
    private String provinceId;
    private String cityId;
    private CompleteAccounView completeAccountView;
    /**
     * 用于是否短时间重复点击
     */
    private boolean isClicked = false;
    /**
     * 发送验证码
     */
    private boolean isGetCode = false;
    /**
     * 验证
     */
    private boolean isVerify = false;
    private String mobile;
    private String password;
    private String authCode;
    /**
     * Set by initNickNameFilter; its max is used both for the input filter and for the length
     * check on submit.
     */
    private RuleLimit ruleLimit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_userinfo_step2);
        if (getIntent().getExtras() != null) {
            // getString returns null when the extras lack this key, so the field can end up null
            // rather than "".
            mStartType = getIntent().getExtras().getString("strStartType");
        }

        // May be null, in which case fillUserInfo keeps the default nickname, sex and head URL.
        mUser = MoKaApplication.getInstance().getLoginUser();
        initViews();
        // Runs after initViews because it writes into headImage and nickNameEdit.
        fillUserInfo();
    }

    /**
     * 姓名、 头像、性别
     */
    private void fillUserInfo() {
        if (mUser != null) {
            // These overwrite the defaults, including the "2" sex code, with whatever the
            // third-party profile holds.
            mNickName = mUser.getThridNickName();
            mSex = mUser.getThridSex();
            mHeadIconUrl = mUser.getThridPhoneUrl();
        }
        if (!TextUtils.isEmpty(mHeadIconUrl)) {
            headImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white));
            // Only a remote head URL is shown here; a locally picked photo is displayed later by
            // onPhotoPicked.
            ImageLoader.getInstance().displayImageNotCDN(mHeadIconUrl,
                    new ImageViewAware(headImage), GlobalModel.getInst().mDefaultCircleDisplayOptions,
                    null, null);
        }
        if (!TextUtils.isEmpty(mNickName)) {
            nickNameEdit.setText(mNickName);
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        leftButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        //设置标题
        titleView.setText(getString(R.string.change_user_info_two));
        //设置返回按钮
        leftButton.setOnClickListener(this);
        leftButton.setVisibility(View.VISIBLE);
        // 修改头像，填写昵称
        nickNameEdit = (EditText) findViewById(R.id.ed_nick_name);

        headImage = (ImageView) findViewById(R.id.img_head);
        headImage.setOnClickListener(this);
        Button finishButton = (Button) findViewById(R.id.btn_input_moka);
        finishButton.setOnClickListener(this);
        //设置性别
        findViewById(R.id.rel_change_sex).setOnClickListener(this);
        placeView = (TextView) findViewById(R.id.tv_place);
        sexView = (TextView) findViewById(R.id.tv_sex);
        // 区域选择
        findViewById(R.id.rl_place).setOnClickListener(this);
        // Any nickname edit clears isClicked, so a submit that failed the length check can be
        // retried.
        nickNameEdit.addTextChangedListener(nickNameWatcher);
        // Must run in onCreate because onClick reads ruleLimit.getMax() without a null check of
        // its own.
        initNickNameFilter();
    }

    @Override
    public void onClick(View v) {
        // The superclass sees every click first, before the ids handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
            case R.id.btn_input_moka:
                // isClicked stays true while a request or upload is in flight; the early returns
                // below clear it, and the ImproveInfoRequest callback clears it when the server
                // answers.
                if (!isClicked) {
                    isClicked = true;
                    // Requires either a picked photo or an existing head URL, so a third-party
                    // avatar alone is enough.
                    if (!StringUtils.isNonEmpty(photoPath) && !StringUtils.isNonEmpty(mHeadIconUrl)) {
                        Toast.makeText(this, "请选择头像", Toast.LENGTH_SHORT).show();
                        isClicked = false;
                        break;
                    }
                    mNickName = nickNameEdit.getText().toString();
                    // The trimmed length must be from 2 up to the rule maximum; with max 6, " ab "
                    // trims to "ab" (2) and passes, while "a" fails and shows the toast below.
                    if (!TextUtils.isEmpty(mNickName) && mNickName.trim().length() > 1 && mNickName.trim().length() <= ruleLimit.getMax()) {
                        // Converts the displayed label to a code; if the label is neither, mSex
                        // keeps its prefilled third-party value.
                        if (sexView.getText().toString().equals("男")) {
                            mSex = "1";
                        } else if (sexView.getText().toString().equals("女")) {
                            mSex = "2";
                        }
                        if (!StringUtils.isNonEmpty(cityId) || !StringUtils.isNonEmpty(provinceId)) {
                            Toast.makeText(this, "请选择地区", Toast.LENGTH_SHORT).show();
                            isClicked = false;
                            break;
                        }
                        if ((StringUtils.isNonEmpty(photoPath))) {
                            // isClicked stays set during the upload; the callback reaches
                            // submitThirdPartyInfo through showUploadedPhoto.
                            OssUploader.uploadImageWithProgress(this, photoPath, entity -> showUploadedPhoto(entity));
                        } else {
                            submitThirdPartyInfo(mStartType, mNickName.trim(), mSex, mHeadIconUrl);
                        }
                    } else {
                        // isClicked is not cleared on this path, so another tap does nothing until
                        // the nickname is edited.
                        Toast.makeText(this, "昵称需要在" + 2 + "个字以上，" + ruleLimit.getMax() + "个字以内", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.img_head:
                // The chosen image comes back through onPhotoPicked.
                showPickPhotoDialog(3, true);
                break;
            case R.id.rel_change_sex:
                showSexDialog();
                break;
            case R.id.rl_place:
                // Request code 101 is the one onActivityResult checks for the region result.
                startActivityForResult(RegionActivity.getStartIntent(UserInfoStep2Activity.this, 10010), 101);
                break;
            // This id and the two after it belong to the bind dialog's view, which registers this
            // activity as their listener in showAuthDialog, so completeAccountView is set by the
            // time they fire.
            case R.id.btn_get_authcode:
                if (!isGetCode) {
                    isGetCode = true;
                    mobile = completeAccountView.getMobile();
                    // On an empty mobile isGetCode stays true, and only authWatcher clears it when
                    // the user types in the dialog.
                    if (TextUtils.isEmpty(mobile)) {
                        Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    sendAuthCode(mobile, NetConstants.MOBILECODE_BINDPHONE_TYPE);
                }
                break;
            case R.id.tv_dialog_cancel:
                dismissAndFinish();
                break;
            case R.id.btn_dialog_ensure:
                // isVerify is cleared by the bindMobile callback or by typing; on the empty-field
                // toast it stays set until the next edit.
                if (!isVerify) {
                    isVerify = true;
                    mobile = completeAccountView.getMobile();
                    password = completeAccountView.getPassWord();
                    authCode = completeAccountView.getCode();
                    if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password)
                            && !TextUtils.isEmpty(authCode)) {
                        // 验证
                        bindMobile(mobile, password, authCode);
                    } else {
                        Toast.makeText(this, R.string.toast_msg_not_null, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    void showUploadedPhoto(OOSPhotoEntity result) {
        // The upload callback may arrive off the main thread, so the submit that follows is posted
        // to the UI thread.
        runOnUiThread(() -> submitWithPhoto(result));
    }

    void submitWithPhoto(OOSPhotoEntity result) {
        // The uploaded object's name takes the place of the head icon URL in the request.
        submitThirdPartyInfo(mStartType, mNickName.trim(), mSex, result.getName());
    }

    private void showSexDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("请选择性别");
        // 指定下拉列表的显示数据
        final String[] sexOfuser = {"男", "女"};
        // 设置一个下拉的列表选择项
        builder.setSingleChoiceItems(sexOfuser, 0, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSex = sexOfuser[which];
                        sexView.setText(sexOfuser[which]);
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    private void bindMobile(String mobile, String password, String authCode) {
        BindMobileRequest request = new BindMobileRequest(mobile, password, authCode);
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        switch (response.status) {
                            case 0:
                                // A successful bind announces the login with the USER_LOGIN
                                // broadcast, then closes the dialog and finishes with RESULT_OK.
                                Intent intent = new Intent("com.melnetro.app.modelcard.USER_LOGIN");
                                getApplicationContext().sendBroadcast(intent);
                                Toast.makeText(UserInfoStep2Activity.this, response.msg, Toast.LENGTH_SHORT).show();
                                dismissAndFinish();
                                break;
                            case MokaRestClient.STATUS_NETWORK_FAILED:
                                Toast.makeText(UserInfoStep2Activity.this, "网络连接失败！", Toast.LENGTH_SHORT)
                                        .show();
                                break;
                            default:
                                Toast.makeText(UserInfoStep2Activity.this, response.msg, Toast.LENGTH_SHORT)
                                        .show();
                                break;
                        }
                        // Cleared after every outcome so the ensure button works again.
                        isVerify = false;
                    }
                });
        MokaRestClient.execute(request);

    }


    private void sendAuthCode(String phoneNumber, String type) {
        MobileCodeRequest request = new MobileCodeRequest(phoneNumber, type);
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        // Cleared first so another code can be requested whatever the result.
                        isGetCode = false;
                        if (response.status == 0) {
                            completeAccountView
                                    .startAuthCodeTimer(new AuthCodeTimer(UserInfoStep2Activity.this));
                            Toast.makeText(UserInfoStep2Activity.this,
                                    R.string.toast_success_msg_fetch_authcode,
                                    Toast.LENGTH_SHORT)
                                    .show();
                        } else if (response.status == MokaRestClient.STATUS_NETWORK_FAILED) {
                            Toast.makeText(UserInfoStep2Activity.this, "网络连接失败！", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(UserInfoStep2Activity.this, response.msg, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
        MokaRestClient.execute(request);
    }

    /**
     * 提交个人信息
     */
    private void submitThirdPartyInfo(String startType, String mNickName, String
            mSex, String mHeadIconUrl) {
        // Region ids come from the fields set by onActivityResult, not from parameters.
        ImproveInfoRequest request = new ImproveInfoRequest(startType, mNickName, mSex, mHeadIconUrl, provinceId, cityId);
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // The server has answered, so the finish button is usable again whatever the
                // status.
                isClicked = false;
                thirdPartyHelper = new LoginPreferences(UserInfoStep2Activity.this);
                // Third-party sessions go on to the bind regardless of this request's status. Only
                // the mobile path checks for a network failure before logging in again with the
                // stored mobile and password.
                if (thirdPartyHelper.getThridLogin()) {
                    String openId = thirdPartyHelper.getOpedid();
                    String accessToken = thirdPartyHelper.getToken();
                    String experidesIn = thirdPartyHelper.getExpiresIn();
                    // The bind response is handled by handleSaveResult, the same as the password
                    // login.
                    bindThirdAccount(thirdPartyHelper.getLoginType(), openId, accessToken, experidesIn);
                } else if (response.status == MokaRestClient.STATUS_NETWORK_FAILED) {
                    Toast.makeText(UserInfoStep2Activity.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
                } else {
                    String strMobile = thirdPartyHelper.getmStrLoginMobile();
                    String strPassWord = thirdPartyHelper.getmStrLoginPassword();
                    updateProfile(NetConstants.LOGIN_TYPE_PASSWORD, strMobile, strPassWord);
                }
            }
        });
        MokaRestClient.execute(request);
    }

    private void updateProfile(int lgoginType, String mobile, String pwd) {
        // With no known location, longitude and latitude are sent as empty strings.
        Location location = GlobalModel.getInst().mLocationProvider.getLastLocation();
        // Logs in again as a password login using the stored mobile and password, so
        // handleSaveResult can store the refreshed user.
        NewLoginRequest request = new NewLoginRequest(String.valueOf(lgoginType), mobile, pwd,
                String.valueOf(location == null ? "" : location.getLongitude()),
                String.valueOf(location == null ? "" : location.getLatitude()));
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                handleSaveResult(response);
            }
        });
        MokaRestClient.execute(request);
    }

    private void bindThirdAccount(int loginType, String openId, String accessToken, String
            expiresIn) {
        // Any exception while reading the manifest metadata or building the request is printed and
        // no request is sent, so the user gets no feedback.
        try {
            String keyInManifestXML = "UMENG_APPKEY";
            // Reads the string stored in the application's manifest meta-data under that key and
            // passes it with the bind request.
            String APPKEY = getPackageManager().getApplicationInfo(getPackageName(), PackageManager
                    .GET_META_DATA).metaData.getString(keyInManifestXML);
            ThirdLoginRequest request = new ThirdLoginRequest(String.valueOf(loginType),
                    openId, accessToken, expiresIn, APPKEY);
            new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(BasicResponse response) {
                    handleSaveResult(response);
                }
            });
            MokaRestClient.execute(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles responses from both updateProfile and bindThirdAccount; status 0 is cast to
     * NewLoginResponse and 6218 to ThirdLoginResponse, so each status must come with the matching
     * response type.
     */
    private void handleSaveResult(BasicResponse response) {
        switch (response.status) {
            case 0:
                // Clears the need-info flag, stores the user in memory and preferences, marks the
                // login, then broadcasts USER_LOGIN and finishes with RESULT_OK.
                MoKaApplication.getInstance().getPreferences().edit().putBoolean("is_needinfo", false).commit();
                NewLoginRequest.NewLoginResponse newLoginResponse = (NewLoginRequest.NewLoginResponse) response;
                MoKaApplication.getInstance().setUser(newLoginResponse.user);
                MoKaApplication.getInstance().setLoggedIn(true);
                PreferenceUtils.putUserStatus(MoKaApplication.getInstance().getPreferences(), "user_status", 0);
                PreferenceUtils.putObject(MoKaApplication.getInstance().getPreferences(),
                        "user",
                        newLoginResponse.user);
                MoKaApplication.getInstance().getPreferences().edit().putBoolean("is_login", true).commit();
                Intent intent = new Intent("com.melnetro.app.modelcard.USER_LOGIN");
                getApplicationContext().sendBroadcast(intent);
                dismissAndFinish();
                break;
            // Stores the user the same way as status 0, but keeps the activity open and shows the
            // mobile-binding dialog instead of finishing.
            case 6218:
                MoKaApplication.getInstance().getPreferences().edit().putBoolean("is_needinfo", false).commit();
                ThirdLoginRequest.ThirdLoginResponse thirdResponse = (ThirdLoginRequest.ThirdLoginResponse) response;
                MoKaApplication.getInstance().setUser(thirdResponse.user);
                MoKaApplication.getInstance().setLoggedIn(true);
                PreferenceUtils.putUserStatus(MoKaApplication.getInstance().getPreferences(), "user_status", 0);
                PreferenceUtils.putObject(MoKaApplication.getInstance().getPreferences(),
                        "user",
                        thirdResponse.user);
                MoKaApplication.getInstance().getPreferences().edit().putBoolean("is_login", true).commit();
                showAuthDialog();
                // showAuthDialog returns early when the dialog is already showing, so mDialog is
                // always non-null here.
                mDialog.show();
                break;
            case MokaRestClient.STATUS_NETWORK_FAILED:
                Toast.makeText(this, "网络连接失败！", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, response.msg, Toast
                        .LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * The extra key must match the one onCreate reads.
     */
    public static Intent createIntent(Context context, String type) {
        Intent intent = new Intent(context, UserInfoStep2Activity.class);
        intent.putExtra("strStartType", type);
        return intent;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int whichFragment) {
        return null;
    }

    @Override
    protected Bundle getFragmentArgs(int whichFragment) {
        return null;
    }

    @Override
    protected int getContainerId(int whichFragment) {
        return 0;
    }

    @Override
    protected void onPhotoPicked(Uri pickedImageUri) {
        // A null URI means the pick failed, and the previous photo, if any, is kept.
        if (pickedImageUri != null) {
            ImageLoader.getInstance().displayImageLocalOrNet(pickedImageUri.toString(), headImage, GlobalModel.getInst
                    ().mDefaultCircleDisplayOptions);
            // A new photo allows another submit attempt.
            isClicked = false;
            // The URI path is later treated as the local file path handed to the uploader.
            photoPath = pickedImageUri.getPath();
        } else {
            Toast.makeText(this, R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void showDefaultFragment() {

    }

    private void showAuthDialog() {
        // Skips rebuilding while a dialog is visible; otherwise a fresh dialog and view replace
        // the old ones.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new Dialog(this, R.style.FullScreenDialog);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false lets the back event go on to the dialog's default handling after
                // the activity is finishing.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAndFinish();
                }
                return false;
            }
        });
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is 50 px smaller than the screen in each direction, e.g. 1080x1920 becomes
        // 1030x1870.
        lp.width = (dm.widthPixels - 50);
        lp.height = (dm.heightPixels - 50);
        // Takes effect together with FLAG_DIM_BEHIND added below.
        lp.dimAmount = 0.7f;

        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A new view on each build; onClick reads mobile, password and code from whichever view is
        // current.
        completeAccountView = new CompleteAccounView(this);
        mDialog.setContentView(completeAccountView,
                new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
        // 点击取消
        completeAccountView.setBtnCancelClicklListener(this);
        // 确定
        completeAccountView.setBtnEnsureClicklListener(this);
        // 获取验证码
        completeAccountView.setBtnGetCodeClickListener(this);
        // 为edittext设置监听
        completeAccountView.setEditWatcher(authWatcher);
    }

    /**
     * RESULT_OK is set on every path, including cancel and the back key in the dialog.
     */
    private void dismissAndFinish() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        setResult(RESULT_OK);
        finish();
    }

    TextWatcher nickNameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            isClicked = false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Editing any field in the bind dialog re-enables both the get-code and ensure buttons.
     */
    TextWatcher authWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            isVerify = false;
            isGetCode = false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void initNickNameFilter() {

        // Without loaded rules the nickname defaults to 2 to 6 characters; otherwise the
        // "nickname" entry is used.
        if (Constants.ruleLimits == null) {
            ruleLimit = new RuleLimit();
            ruleLimit.setMax(6);
            ruleLimit.setMin(2);
        } else {
            ruleLimit = Constants.ruleLimits.get("nickname");
        }
        // Caps the raw input length, spaces included, at the rule maximum.
        InputFilter[] filters = {new InputFilter.LengthFilter(ruleLimit.getMax())};
        nickNameEdit.setFilters(filters);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the region picker started with request code 101 is handled; other results are
        // ignored.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            if (data != null) {
                // Missing id extras become "0", which still passes the non-empty check in onClick.
                provinceId = String.valueOf(data.getIntExtra(RegionActivity.provinceIdKey, 0));
                cityId = String.valueOf(data.getIntExtra(RegionActivity.cityIdKey, 0));
                StringBuffer sb = new StringBuffer();
                // Shown as "province-city" from the two name extras.
                sb.append(data.getStringExtra(RegionActivity.provinceKey) + "-" + data.getStringExtra(RegionActivity.cityKey));
                placeView.setText(sb.toString());
            }

        }
    }
}
