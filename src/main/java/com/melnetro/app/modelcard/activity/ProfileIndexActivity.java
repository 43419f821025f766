/*
 * Shows one user's profile screen: it hosts a single ProfileIndexFragmentGroup and gives it either
 * a user id or a whole User, taken from the launch intent. The title bar has a back button, an
 * edit button shown only on the logged-in user's own profile, and a menu button that opens a
 * cached dialog with share, blacklist and report items. Picked photos are uploaded through
 * OssUploader; the upload callback then switches to the UI thread and sends a PhotoAddRequest,
 * either as the profile banner or into the album set through setAlbum. The user, album,
 * albumDescription, blacklisted and unFollowed fields are set through public setters or fields and
 * read later by the click and upload handlers.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.fragment.ProfileIndexFragmentGroup;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Album;
import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.AddBlackListRequest;
import com.melnetro.app.modelcard.request.PhotoAddRequest;
import com.melnetro.app.modelcard.request.RemoveBlackListRequest;
import com.melnetro.app.modelcard.util.OssUploader;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.uicomp.dialog.MenuDialog;

/**
 * The base class supplies the fragment hosting, photo picking, progress dialog and click dispatch
 * that the overrides below plug into.
 */
public class ProfileIndexActivity extends ShowPickPhotoDialogActivity
{
    private ImageButton leftButton, rightButton;
    
    private TextView titleText, rightTextButton;
    
    /**
     * Filled only when launched with is_id true; in User mode it stays the empty string set in
     * onCreate.
     */
    private String uid;
    
    /**
     * Comes from the intent in User mode; in id mode it stays null until setUser is called, and
     * the menu button only shows a toast while it is null.
     */
    private User user;
    
    /**
     * Defaults to true when the extra is absent, so an intent without it is treated as id mode.
     */
    private boolean isId;
    
    /**
     * The target album for non-banner photo picks; while it is null, such picks do nothing at all,
     * not even a progress dialog.
     */
    private Album album;
    
    private MenuDialog menuDialog;
    
    /**
     * Sent as the description of album photos; it stays null if setAlbumDescription is never
     * called.
     */
    private String albumDescription;
    
    /**
     * Held per screen and set from the profile when it loads; the menu label and onBlacklistClick
     * both read it.
     */
    public boolean blacklisted;
    
    /**
     * Read only by the back button; when true, the activity returns result code 123 with an
     * isUnFollow extra before finishing.
     */
    public boolean unFollowed;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub_with_title_profileindex);
        uid = "";
        // In id mode a missing uid extra leaves uid null; getOwnerId maps that back to the empty
        // string.
        isId = getIntent().getBooleanExtra("is_id", true);
        if (isId)
        {
            uid = getIntent().getStringExtra("uid");
        }
        else
        {
            user = (User)getIntent().getSerializableExtra("user");
        }
        
        // Must run after setContentView, since it looks up the title bar views in that layout.
        initTitleBar();
    }
    
    @Override
    public void onDestroy()
    {
        // The dialog is dismissed while the window still exists, before the base class tears the
        // activity down.
        dismissMenuDialog();
        menuDialog = null;
        super.onDestroy();
    }
    
    private void initTitleBar()
    {
        this.findViewById(R.id.stub_with_title_ll).setBackgroundColor(getResources().getColor(R.color.white));
        titleText = (TextView)findViewById(R.id.tv_title_bar_title);
        
        leftButton = (ImageButton)findViewById(R.id.ib_title_bar_left);
        leftButton.setOnClickListener(this);
        leftButton.setVisibility(View.VISIBLE);
        
        rightButton = (ImageButton)findViewById(R.id.ib_title_bar_right);
        rightButton.setOnClickListener(this);
        rightButton.setImageResource(R.drawable.title_edit_red_white_selector);
        
        // Edit is shown only when a user is logged in and the owner id is non-empty and equal to
        // the login id; for example, uid "42" with login id "42" shows it, and otherwise the
        // layout's own visibility stays.
        if (MoKaApplication.getInstance().isLoggedIn() && !TextUtils.isEmpty(getOwnerId())
            && getOwnerId().equals(MoKaApplication.getInstance().getLoginUser().getId()))
        {
            rightButton.setVisibility(View.VISIBLE);
        }
        
        // Always visible; onClick decides whether it opens the login screen or the menu.
        rightTextButton = (TextView)findViewById(R.id.btn_title_bar_right);
        rightTextButton.setOnClickListener(this);
        rightTextButton.setVisibility(View.VISIBLE);
    }
    
    private String getOwnerId()
    {
        // Yields "" rather than null in both modes, for example is_id true with a null uid, or
        // User mode with no user, so callers can call isEmpty and equals safely.
        return isId ? (uid == null ? "" : uid) : (user == null ? "" : user.getId());
    }
    
    @Override
    protected void showDefaultFragment()
    {
        showFragment(0);
    }
    
    @Override
    protected Class<? extends Fragment> getFragmentClass(int index)
    {
        return ProfileIndexFragmentGroup.class;
    }
    
    @Override
    protected Bundle getFragmentArgs(int index)
    {
        // Mirrors the launch extras so the fragment gets the same identity; every index gets the
        // same class, arguments and container.
        Bundle args = new Bundle();
        args.putBoolean("is_id", isId);
        if (isId)
        {
            args.putString("uid", uid);
        }
        else
        {
            args.putSerializable("user", user);
        }
        return args;
    }
    
    @Override
    protected int getContainerId(int index)
    {
        return R.id.fragment_stub;
    }
    
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        
        int id = v.getId();
        
        if (R.id.ib_title_bar_left == id)
        {
            // Without an unfollow no result is set, so the caller receives the default result.
            if (unFollowed)
            {
                Intent mIntent = new Intent();
                mIntent.putExtra("isUnFollow", unFollowed);
                setResult(123, mIntent);
            }
            finish();
        }
        else if (R.id.ib_title_bar_right == id)
        {
            startActivity(EditProfileActivity.createIntent(this));
        }
        else if (R.id.btn_title_bar_right == id)
        {
            // A null user is possible in id mode until setUser is called.
            if (user == null)
            {
                Toast.makeText(this, R.string.user_is_null, Toast.LENGTH_SHORT).show();
            }
            else
            {
                // A user with an empty id takes the same path as being logged out.
                if (!MoKaApplication.getInstance().isLoggedIn() || TextUtils.isEmpty(user.getId()))
                {
                    startActivity(LoginActivity.newIntent(this));
                }
                else
                {
                    showMenuDialog();
                }
            }
            
        }
    }
    
    @Override
    protected void onPhotoPicked(Uri uri)
    {
        // Photo type 5 replaces the profile banner; other types go into the selected album
        if (getPhotoType() == 5)
        {
            // The progress dialog opens before the null check, so the else branch must close it
            // again.
            showProgressDialog();
            if (uri != null)
            {
                // The upload callback is routed through postHeadPhotoUpload, which moves back onto
                // the UI thread before the request is sent.
                OssUploader.uploadImageWithProgress(this, uri.getPath(), this::postHeadPhotoUpload);
            }
            else
            {
                dismissProgressDialog();
                Toast.makeText(this, R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
            }
        }
        else if (album != null)
        {
            showProgressDialog();
            if (uri != null)
            {
                OssUploader.uploadImageWithProgress(this, uri.getPath(), this::postAlbumPhotoUpload);
            }
            else
            {
                dismissProgressDialog();
                Toast.makeText(this, R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    private void postHeadPhotoUpload(OOSPhotoEntity entity)
    {
        // The lambda captures the entity so that the PhotoAddRequest and every later UI step run
        // on the main thread.
        runOnUiThread(() -> submitHeadPhoto(entity));
    }
    
    void submitHeadPhoto(OOSPhotoEntity entity)
    {
        uploadHeadPhoto(entity);
    }
    
    private void postAlbumPhotoUpload(OOSPhotoEntity entity)
    {
        runOnUiThread(() -> submitAlbumPhoto(entity));
    }
    
    void submitAlbumPhoto(OOSPhotoEntity entity)
    {
        uploadAlbumPhoto(entity);
    }
    
    void uploadAlbumPhoto(OOSPhotoEntity entity)
    {
        // Coordinates are optional; with no last known location both are sent as empty strings.
        Location location = GlobalModel.getInst().mLocationProvider.getLastLocation();
        // Assumes a logged-in user, because getLoginUser().getId() is read without a null check;
        // the photo type goes as a string, so type 3 becomes "3".
        PhotoAddRequest request = new PhotoAddRequest(MoKaApplication.getInstance().getLoginUser().getId(),
            getPhotoType() + "", "", "",
            location == null ? "" : String.valueOf(location.getLongitude()), location == null ? ""
                : String.valueOf(location.getLatitude()), entity.getName(), entity.getWidth(), entity
                .getHeight(), album.getAlbumId(), albumDescription, "", "");
        // The handler wraps the request and sends its response to onAlbumPhotoUploaded; the
        // request is executed only after that.
        new MokaHttpResponseHandler(request, this::onAlbumPhotoUploaded);
        MokaRestClient.execute(request);
    }
    
    void onAlbumPhotoUploaded(BasicResponse response)
    {
        // An early return while finishing leaves the progress dialog undismissed and skips the
        // broadcast.
        if (isFinishing())
            return;
        // Only status 0 broadcasts the refresh; any other status shows the server message. The
        // progress dialog is dismissed either way.
        if (response.status == 0)
        {
            dismissProgressDialog();
            // Listeners for this action are expected to reload the album; nothing else is updated
            // here.
            sendBroadcast(new Intent("com.melnetro.app.modelcard.ALBUM_PHOTO_UPLOAD_UPDATE"));
        }
        else
        {
            dismissProgressDialog();
            Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
        }
    }
    
    private void uploadHeadPhoto(OOSPhotoEntity entity)
    {
        Location location = GlobalModel.getInst().mLocationProvider.getLastLocation();
        // Same request as an album photo, but the album id and description are blank, which marks
        // it as a banner.
        PhotoAddRequest request = new PhotoAddRequest(MoKaApplication.getInstance().getLoginUser().getId(),
            getPhotoType() + "", "", "",
            location == null ? "" : String.valueOf(location.getLongitude()), location == null ? ""
                : String.valueOf(location.getLatitude()), entity.getName(), entity.getWidth(), entity
                .getHeight(), "", "", "", "");
        new MokaHttpResponseHandler(request, this::onHeadPhotoUploaded);
        MokaRestClient.execute(request);
    }
    
    void onHeadPhotoUploaded(BasicResponse response)
    {
        if (isFinishing())
            return;
        
        // Only status 0 counts as success here, while the blacklist callbacks also accept 200.
        if (response.status == 0)
        {
            dismissProgressDialog();
            // The cast relies on a PhotoAddRequest yielding a PhotoAddResponse when it succeeds.
            PhotoAddRequest.PhotoAddResponse addResponse = (PhotoAddRequest.PhotoAddResponse)response;
            // Uses user without a null check, so the banner path requires user to be set; the new
            // URL is stored in the application and then saved through UserModel.
            user.setBannar(addResponse.addedPhoto.getUrl());
            MoKaApplication.getInstance().setUser(user);
            UserModel userModel = new UserModel(this);
            userModel.updateUser();
        }
        else
        {
            dismissProgressDialog();
            Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
        }
    }
    
    private void addToBlacklist()
    {
        AddBlackListRequest addRequest = new AddBlackListRequest(MoKaApplication.getInstance()
            .getLoginUser().getId(), user.getId());
        new MokaHttpResponseHandler(addRequest, new BasicResponse.APIFinishCallback()
        {
            
            @Override
            public void OnRemoteApiFinish(BasicResponse response)
            {
                if (!isFinishing())
                {
                    // Both 0 and 200 count as success; flipping the flag makes the next menu show
                    // the remove label.
                    if (response.status == 0 || response.status == 200)
                    {
                        blacklisted = true;
                        Toast.makeText(ProfileIndexActivity.this,
                            R.string.toast_success_msg_add_blacklist, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(ProfileIndexActivity.this, response.msg, Toast.LENGTH_SHORT)
                            .show();
                    }
                }
            }
        });
        MokaRestClient.execute(addRequest);
    }
    
    private void removeFromBlacklist()
    {
        RemoveBlackListRequest removeRequest = new RemoveBlackListRequest(MoKaApplication
            .getInstance().getLoginUser().getId(), user.getId());
        new MokaHttpResponseHandler(removeRequest, new BasicResponse.APIFinishCallback()
        {
            
            @Override
            public void OnRemoteApiFinish(BasicResponse response)
            {
                if (!isFinishing())
                {
                    // After a successful removal the flag goes back to false, so the menu label
                    // returns to the add text.
                    if (response.status == 0 || response.status == 200)
                    {
                        blacklisted = false;
                        Toast.makeText(ProfileIndexActivity.this,
                            R.string.toast_success_msg_remove_blacklist, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(ProfileIndexActivity.this, response.msg, Toast.LENGTH_SHORT)
                            .show();
                    }
                }
            }
        });
        MokaRestClient.execute(removeRequest);
    }
    
    private void showMenuDialog()
    {
        if (this.isFinishing())
            return;
        // Built once and reused; the owner check below runs only at build time, so the item set
        // stays fixed for the activity's life.
        if (menuDialog == null)
        {
            MenuDialog.Builder builder = new MenuDialog.Builder(this);
            builder.setLayoutRes(R.layout.dialog_phone_layout);
            menuDialog = builder.create();
            menuDialog.addItemByRes(0, R.string.share_qq, this::onRefreshClick, 0);
            menuDialog.addItemByRes(0, R.string.share_moments, this::onGalleryPickClick, 0);
            menuDialog.addItemByRes(0, R.string.share_timeline, this::onCameraPickClick, 0);
            menuDialog.addItemByRes(0, R.string.share_sina_weibo, this::onFragmentRefreshClick, 0);
            // Blacklist and report are offered only when viewing someone else.
            if (!UserModel.isMyself(getOwnerId()))
            {
                menuDialog.addItemByRes(1,
                    blacklisted ? R.string.remove_from_black_list : R.string.add_black_list,
                    this::onBlacklistClick, 0);
                menuDialog.addItemByRes(0, R.string.report, this::onReportClick, 0);
            }
            menuDialog.addItem(R.string.dialog_cancel, null, 2);
        }
        if (!menuDialog.isShowing())
        {
            // Because the dialog is cached while blacklisted can change after a request, the label
            // is set again from the flag each time before it is shown.
            menuDialog.setItemText(1, getString(blacklisted ? R.string.remove_from_black_list
                : R.string.add_black_list));
            menuDialog.show();
        }
    }
    
    private void onRefreshClick(View view)
    {
        if (currentFragment instanceof ProfileIndexFragmentGroup)
        {
            final ProfileIndexFragmentGroup group = (ProfileIndexFragmentGroup)currentFragment;
            group.shareToQq();
        }
    }
    
    void onGalleryPickClick(View view)
    {
        if (currentFragment instanceof ProfileIndexFragmentGroup)
        {
            // The user is non-null here, since the menu opens only after that check; sharing is
            // skipped when there is no head picture.
            if (!TextUtils.isEmpty(user.getHead_pic()))
            {
                final ProfileIndexFragmentGroup group = (ProfileIndexFragmentGroup)currentFragment;
                // The gallery item passes 2 and the camera item passes 1 to the same share call.
                group.shareToWechat(2);
            }
        }
    }
    
    void onCameraPickClick(View view)
    {
        if (currentFragment instanceof ProfileIndexFragmentGroup)
        {
            if (!TextUtils.isEmpty(user.getHead_pic()))
            {
                final ProfileIndexFragmentGroup group = (ProfileIndexFragmentGroup)currentFragment;
                group.shareToWechat(1);
            }
        }
    }
    
    void onFragmentRefreshClick(View view)
    {
        if (currentFragment instanceof ProfileIndexFragmentGroup)
        {
            final ProfileIndexFragmentGroup group = (ProfileIndexFragmentGroup)currentFragment;
            group.shareToWeibo();
        }
    }
    
    void onBlacklistClick(View view)
    {
        if (MoKaApplication.getInstance().isLoggedIn())
        {
            // Toggles based on the current flag, so a request still in flight can be sent twice if
            // the item is tapped again.
            if (!blacklisted)
            {
                addToBlacklist();
            }
            else
            {
                removeFromBlacklist();
            }
        }
        else
        {
            startActivity(LoginActivity.newIntent(this));
        }
    }
    
    void onReportClick(View view)
    {
        // Reporting requires both a login and a non-empty user id; otherwise the login screen
        // opens.
        if (MoKaApplication.getInstance().isLoggedIn() && !TextUtils.isEmpty(user.getId()))
        {
            startActivity(ReportActivity.createIntent(this,
                NetConstants.REPORT_TYPE_USER, user.getId(), user.getNickname(), user.getId()));
        }
        else
        {
            startActivity(LoginActivity.newIntent(this));
        }
    }
    
    public void setTitle(String title)
    {
        // titleText is assigned in initTitleBar, so this works only after onCreate has run.
        titleText.setText(title);
    }
    
    private void dismissMenuDialog()
    {
        if (menuDialog != null && menuDialog.isShowing())
        {
            menuDialog.dismiss();
        }
    }
    
    public static Intent getIntentWithUser(Context context, User user)
    {
        Intent intent = new Intent(context, ProfileIndexActivity.class);
        intent.putExtra("user", user);
        // User mode sets no task flag, so this intent is for starting from an activity.
        intent.putExtra("is_id", false);
        return intent;
    }
    
    public static Intent getIntentWithUid(Context context, String uid)
    {
        Intent intent = new Intent(context, ProfileIndexActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("is_id", true);
        // The NEW_TASK flag allows this to be started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    
    public void setAlbum(Album album)
    {
        // Checked when a photo is picked and read again when the album request is built.
        this.album = album;
    }
    
    public void setAlbumDescription(String albumDescription)
    {
        this.albumDescription = albumDescription;
    }
    
    public void setUser(User user)
    {
        // Fills in the user in id mode, which enables the menu, the share items and the banner
        // update.
        this.user = user;
    }
}
