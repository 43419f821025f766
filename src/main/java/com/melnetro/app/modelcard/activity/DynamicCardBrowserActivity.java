/*
 * Browser screen for dynamic model cards, built on BrowserActivity and configured by intent
 * extras. When the URL is a dynamic detail page, album id, type and cover come from extras and the
 * share menu posts links to QQ, WeChat, Moments and Weibo. In selection mode, set by
 * createDynamicSelectIntent, the shared static MokaBrowser.javascriptBridge gets
 * dynamicTypeListener, so the page's JavaScript reports the chosen template into dynamicType. The
 * done button then builds a settings JSON from the selected photo ids and that template and sends
 * a CreateAlbumRequest. A successful response swaps the screen into the detail view of the new
 * card. onDestroy detaches the listener and drops the static bridge if it is still this screen's.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import ch.boye.httpclientandroidlib.cookie.Cookie;

import cn.sharesdk.demo.utils.QQShareUtil;
import cn.sharesdk.demo.utils.SinaWeiboShareUtil;
import cn.sharesdk.demo.utils.WXShareUtil;
import cn.sharesdk.framework.Platform;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.ShareUrls;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.CreateAlbumRequest;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.MokaJs;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.net.http.AsyncHttpClient;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.uicomp.activity.browser.MokaBrowser;
import com.bravinix.library.uicomp.dialog.MenuDialog;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicCardBrowserActivity extends BrowserActivity {
    private ImageButton shareButton;
    private Button doneButton;
    private Button dynamicListButton;
    private MenuDialog shareDialog;
    /**
     * Source of the share links and cover image: filled from extras on a detail URL, or from the
     * server response after creation.
     */
    private AlbumDetail albumDetail;
    /**
     * Set to true once a card has been created, so Back finishes this screen.
     */
    private Boolean finishOnBack = false;
    /**
     * Empty until the page reports a template; the done button refuses to create a card while it
     * is empty.
     */
    private String dynamicType;
    private MokaJs dynamicBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareButton = (ImageButton) findViewById(R.id.ib_share_bar_right);
        shareButton.setImageResource(R.drawable.ic_share_p);
        shareButton.setOnClickListener(this);
        String url = getIntent().getStringExtra("browser_url");
        // Plain substring match on the URL; only matching URLs get album details and a visible
        // share button.
        if (url.contains("dynamic/detail?id")) {
            albumDetail = new AlbumDetail();
            albumDetail.setAlbumId(getIntent().getStringExtra(ALBUM_ID_KEY));
            albumDetail.setAlbumType(getIntent().getStringExtra(ALBUM_TYPE_KEY));
            albumDetail.setCoverUrl(getIntent().getStringExtra(ALBUM_COVER_KEY));
            shareButton.setVisibility(View.VISIBLE);
        }
        doneButton = (Button) findViewById(R.id.btn_title_bar_right_btn);
        if(getIntent().getBooleanExtra("is_show_browser_bottom_dynamic", false)) {
            dynamicListButton = (Button) findViewById(R.id.btn_dynamic_list);
            dynamicListButton.setOnClickListener(this);
            doneButton.setText("完成");
            doneButton.setVisibility(View.VISIBLE);
            doneButton.setOnClickListener(this);
            // Reuses the bridge that createDynamicSelectIntent put in the static field, creating
            // one only if it is missing, so the listener attaches to the bridge the page uses.
            if (MokaBrowser.javascriptBridge == null) {
                MokaBrowser.javascriptBridge = new MokaJs(this);
            }
            dynamicBridge = (MokaJs) MokaBrowser.javascriptBridge;
            dynamicBridge.setmDynamicCreateListen(dynamicTypeListener);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed and the static field is cleared only if it still holds this
        // screen's bridge, so a bridge later installed by another instance is left in place.
        if (dynamicBridge != null) {
            dynamicBridge.setmDynamicCreateListen(null);
            if (MokaBrowser.javascriptBridge == dynamicBridge) {
                MokaBrowser.javascriptBridge = null;
            }
            dynamicBridge = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if(finishOnBack){
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_share_bar_right:
                showShareDialog();
                break;
            case R.id.btn_dynamic_list:
                // Opens the logged-in user's dynamic list and closes this browser instead of
                // keeping it on the back stack.
                startActivity(DynamicListActivity.createIntent(this, MoKaApplication.getInstance().getLoginUser()));
                finish();
                break;
            case R.id.btn_title_bar_right_btn:{
                if(StringUtils.isNonEmpty(dynamicType)){
                    // The ids are the list passed by createDynamicSelectIntent under the same key.
                    List<String> photoIds = (List<String>) getIntent().getSerializableExtra("dynamiccard_select_photos");
                    StringBuffer photoIdsBuffer = new StringBuffer();
                    photoIdsBuffer.append("[");
                    for (int i = 0; i < photoIds.size(); i++) {
                        photoIdsBuffer.append("\"");
                        photoIdsBuffer.append(photoIds.get(i));
                        photoIdsBuffer.append("\"");
                        photoIdsBuffer.append(",");
                    }
                    // Each id is quoted and followed by a comma, then the last comma is cut off
                    // and "]" appended: ids a and b give ["a","b",, which becomes ["a","b"].
                    StringBuffer settingsBuffer = new StringBuffer(photoIdsBuffer.substring(0,photoIdsBuffer.length()-1)).append("]");
                    // With template T this yields {"dynamic": {"back_music": "",
                    // "back_music_name": "", "photo_ids_list": ["a","b"], "template": "T" }}, with
                    // both music fields left empty.
                    String settings = "{\"dynamic\": {\"back_music\": \"\", \"back_music_name\": \"\", \"photo_ids_list\": " + settingsBuffer.toString() + ", \"template\": \"" + dynamicType + "\" }}";
                    createDynamicCard(null, "0", settings);
                }else{
                    Toast.makeText(this, "请选择模板~", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            default:
                break;
        }
    }

    private void showShareDialog() {
        if (!isFinishing()) {
            // The menu is built once and then reused, and it is not shown again while already
            // visible.
            if (shareDialog == null) {
                MenuDialog.Builder builder = new MenuDialog.Builder(this);
                builder.setLayoutRes(R.layout.dialog_phone_layout);
                shareDialog = builder.create();
                shareDialog.addItemByRes(0, R.string.share_qq, this::shareToQQ, 0);
                shareDialog.addItemByRes(0, R.string.share_moments, this::shareToWeChat, 0);
                shareDialog.addItemByRes(0, R.string.share_timeline, this::shareToWeChatMoments, 0);
                shareDialog.addItemByRes(0, R.string.share_sina_weibo, this::shareToWeibo, 0);
                // The cancel entry has no handler, so choosing it only closes the menu.
                shareDialog.addItem(R.string.dialog_cancel, null, 2);
            }
            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
        }
    }

    /**
     * QQ takes the detail link as the title link, while the WeChat variants use setUrl with
     * SHARE_WEBPAGE.
     */
    void shareToQQ(View view) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("动态模特卡分享");
        sp.setTitleUrl(ShareUrls.getDynamicDetailUrl(albumDetail.getAlbumId(), albumDetail.getAlbumType())); // 标题的超链接
        sp.setImageUrl(albumDetail.getCoverUrl());
        sp.setText("我在PhotoCard制作了动态模特卡，快来围观啊");

        QQShareUtil.share(this, sp, null);
    }

    /**
     * Same content as shareToWeChatMoments; the two differ only in the last argument to
     * WXShareUtil.share.
     */
    final void shareToWeChat(View view) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("动态模特卡分享");
        sp.setUrl(ShareUrls.getDynamicDetailUrl(albumDetail.getAlbumId(), albumDetail.getAlbumType()));
        sp.setImageUrl(albumDetail.getCoverUrl());
        sp.setText("我在PhotoCard制作了动态模特卡，快来围观啊");
        sp.setShareType(Platform.SHARE_WEBPAGE);

        WXShareUtil.share(this, sp, null, 2);
    }

    void shareToWeChatMoments(View view) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("动态模特卡分享");
        sp.setUrl(ShareUrls.getDynamicDetailUrl(albumDetail.getAlbumId(), albumDetail.getAlbumType()));
        sp.setImageUrl(albumDetail.getCoverUrl());
        sp.setText("我在PhotoCard制作了动态模特卡，快来围观啊");
        sp.setShareType(Platform.SHARE_WEBPAGE);

        WXShareUtil.share(this, sp, null, 1);
    }

    /**
     * Weibo gets no title or image; the detail link is appended straight to the text.
     */
    void shareToWeibo(View view) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText("我在PhotoCard制作了动态模特卡，快来围观啊" + ShareUrls.getDynamicDetailUrl(albumDetail.getAlbumId(), albumDetail.getAlbumType()));
        sp.setShareType(Platform.SHARE_WEBPAGE);

        SinaWeiboShareUtil.share(this, sp, null);
    }

    private void createDynamicCard(String albumName,String albumType,String album_json){
        User user = MoKaApplication.getInstance().getLoginUser();
        // The user id comes from the current login user, the album name is null, and the JSON
        // built in onClick is sent as the album body.
        CreateAlbumRequest createAlbumRequest = new CreateAlbumRequest(user.getId(), albumName, "4", "0", null, albumType, album_json);
        // The handler links the request to onCreateResponse, and the request is then started by
        // MokaRestClient.
        new MokaHttpResponseHandler(createAlbumRequest, this::onCreateResponse);
        MokaRestClient.execute(createAlbumRequest);
    }

    void onCreateResponse(BasicResponse basicResponse){
        // Status 0 counts as success; any other status shows the server's msg as a toast and
        // leaves the screen unchanged so the user can retry.
        if(basicResponse.status == 0){
            CreateAlbumRequest.CreateAlbumResponse createAlbumResponse = (CreateAlbumRequest.CreateAlbumResponse) basicResponse;
            // albumDetail is replaced before the dialog shows, so the share actions offered
            // afterwards point to the new card.
            albumDetail = createAlbumResponse.album;
            MokaDialogBuilder dialogBuilder = new MokaDialogBuilder(this)
                    .setMessage("动态模卡创建成功，快去查看吧")
                    .setPositiveButton("确定", view -> showCreatedDynamic(createAlbumResponse));
            // The dialog cannot be dismissed any other way, so its only exit is the button that
            // runs showCreatedDynamic.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setCanceledOnTouchOutside(false);
            dialogBuilder.show();
        }else{
            Toast.makeText(this, basicResponse.msg, Toast.LENGTH_SHORT).show();
        }
    }

    void onDialogCancel(View v){
        finish();
    }


    /**
     * Turns the selection screen into the detail screen: the title back button now finishes, done
     * is hidden, the list and share buttons appear, and the shared MokaBrowser instance loads the
     * new card's detail URL.
     */
    void showCreatedDynamic(CreateAlbumRequest.CreateAlbumResponse response){
        leftButton.setOnClickListener(this::onDialogCancel);
        dynamicListButton.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);
        MokaBrowser.currentInstance.loadUrl(ShareUrls.getDynamicDetailUrl(response.album.getAlbumId(), response.album.getAlbumType()));
        finishOnBack = true;
    }

    /**
     * showBottomBar 参数用来设置是否显示底部栏，并附带相册信息
     */
    public static Intent createIntentWithBottomBar(Context context, String url,
                                                   String title, String overrideSchemePrefix,
                                                   boolean showBottomBar, String albumId,
                                                   String albumType, String coverUrl) {
        // A missing network only triggers a toast; the intent is still built and returned.
        if (!CommonUtils.isNetWorkConnected(context)) {
            Toast.makeText(context, "请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        // Adds the bottom-bar flag and album fields on top of the base browser extras; onCreate
        // reads the album fields only when the URL is a detail page.
        Intent intent = createBrowserIntent(context, url, title, overrideSchemePrefix);
        intent.putExtra("is_show_browser_bottom_bar", showBottomBar);
        intent.putExtra(ALBUM_ID_KEY, albumId);
        intent.putExtra(ALBUM_TYPE_KEY, albumType);
        intent.putExtra(ALBUM_COVER_KEY, coverUrl);

        return intent;
    }

    public static Intent createBrowserIntent(Context context, String url,
                                             String title, String overrideSchemePrefix) {
        if (!CommonUtils.isNetWorkConnected(context)) {
            Toast.makeText(context, "请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        // An empty or null prefix falls back to "schememokaapp".
        if (TextUtils.isEmpty(overrideSchemePrefix)) {
            overrideSchemePrefix = "schememokaapp";
        }
        Intent intent = new Intent(context, DynamicCardBrowserActivity.class);
        intent.putExtra("browser_url", url);
        intent.putExtra("override_scheme_prefix", overrideSchemePrefix);
        // Current HTTP cookies are packed into a bundle so the web page can share the app's login
        // session; the extra is left out when there are none.
        List<Cookie> cookies = MokaRestClient.getCookies();
        if (cookies != null && !cookies.isEmpty()) {
            intent.putExtra("cookie_bundle", MokaBrowser.cookiesToBundle(cookies));
        }
        // Only the first element of the returned user-agent array is passed on.
        intent.putExtra("user_agent", AsyncHttpClient.createUserAgentString(
                context.getApplicationContext())[0]);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("Browser_Title_Text", title);
        }
        return intent;
    }

    public static Intent createDynamicSelectIntent(Context context, String url,String title,String overrideSchemePrefix, List<String> selectedPhotoIds) {
        if (!CommonUtils.isNetWorkConnected(context)) {
            Toast.makeText(context, "请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        // The bridge is created before the activity starts, so onCreate finds it in the static
        // field and attaches the template listener.
        MokaBrowser.javascriptBridge = new MokaJs(context);
        Intent intent = createBrowserIntent(context,url,title, overrideSchemePrefix);
        // The list is cast to Serializable for the extra and read back with the same key when done
        // is pressed.
        intent.putExtra("dynamiccard_select_photos", (Serializable) selectedPhotoIds);
        intent.putExtra("is_show_browser_bottom_dynamic", true);
        intent.putExtra("is_show_browser_bottom_bar", false);
        return intent;
    }

    private MokaJs.DynamicTypeListener dynamicTypeListener = new MokaJs.DynamicTypeListener() {
        @Override
        public void onDynamicTypeChosen(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optString returns an empty string when the key is absent, which keeps the done
                // button at the "choose a template" toast; a parse error leaves the previous
                // value.
                dynamicType = jsonObject.optString("dynamicType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
