/*
 * Bridges page script to native screens: each method marked @JavascriptInterface is callable from
 * a WebView's JavaScript once an instance is registered there. Most take a string and strip every
 * single quote from it, including quotes inside values. They then start an activity through
 * start(), call one of the two listener callbacks, or hand a result back to the page via mHandler.
 * Login state comes from MoKaApplication, and payment and chat requests check or establish it
 * first.
 */
package com.melnetro.app.modelcard.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.melnetro.app.modelcard.activity.CameraSetActivity;
import com.melnetro.app.modelcard.activity.JsPayConfirmActivity;
import com.melnetro.app.modelcard.activity.LoginActivity;
import com.melnetro.app.modelcard.activity.MainActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.activity.UCenterPayConfirmActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.request.UserProfileRequest;
import com.melnetro.app.modelcard.hxactivity.ChatActivity;
import com.melnetro.app.modelcard.model.entity.JsPayDoamin;
import com.melnetro.app.modelcard.model.entity.UcenterBuy;
import com.melnetro.app.modelcard.model.util.ParseUcenterBuy;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.uicomp.activity.browser.MokaBrowser;

import org.json.JSONException;
import org.json.JSONObject;

public class MokaJs {
    public Context mContxt;
    private PayCallback mJCallback;
    /**
     * Both listeners are optional until used: a missing type listener makes chooseDynamicMOKAType
     * a no-op, while paymentRequest with type "0" calls the pay callback directly.
     */
    private DynamicTypeListener mDynamicCreateListen;

    public void setmGetUserListener(PayCallback jCallback) {
        mJCallback = jCallback;
    }

    public void setmDynamicCreateListen(DynamicTypeListener mDynamicCreateListen) {
        this.mDynamicCreateListen = mDynamicCreateListen;
    }

    public MokaJs(Context context) {
        this.mContxt = context;
    }

    /** Several callers give the application context: an activity started from it needs a new task. */
    private void start(Intent intent) {
        if (!(mContxt instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContxt.startActivity(intent);
    }

    @JavascriptInterface
    public void openApp(String json) {
        json = json.replaceAll("'", "");
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A JSONException raised while parsing ends in a toast, and no screen is opened.
            UcenterBuy ucenterBuy = ParseUcenterBuy.parse(jsonObject);
            start(UCenterPayConfirmActivity.newIntent(mContxt, ucenterBuy, "会员购买支付"));
        } catch (JSONException e) {
            Toast.makeText(mContxt, "购买会员数据错误", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void chooseDynamicMOKAType(String typeStr) {
        typeStr = typeStr.replaceAll("'", "");
        if (mDynamicCreateListen != null)
            mDynamicCreateListen.onDynamicTypeChosen(typeStr);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates this MokaJs, so the
     * page call in handleMessage runs there rather than on the thread that invoked uidRequest;
     * that thread must have a looper when the object is built.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x111) {
                // The value is inserted without quotes, so a logged-in "id,member" reaches getuid
                // as two arguments and a guest as the single value -1.
                MokaBrowser.currentInstance.loadUrl("javascript:getuid(" + (String)msg.obj + ")");
            }
        }
    };
    @JavascriptInterface
    public void uidRequest(){
        // Example: a logged-in user with id 42 and member 1 yields "42,1"; anyone not logged in
        // yields "-1".
        String isLogin =MoKaApplication.getInstance().isLoggedIn()?MoKaApplication.getInstance().getLoginUser().getId()
                +","+MoKaApplication.getInstance().getLoginUser().getMember() : "-1";
        Message msg=mHandler.obtainMessage();
        msg.obj=isLogin;
        // Must match the what code handleMessage checks, or the reply is dropped.
        msg.what=0x111;
        mHandler.sendMessage(msg);

    }

    @JavascriptInterface
    public void gotoLoginRequest() {
        if (!MoKaApplication.getInstance().isLoggedIn()) {
            Intent login_intent = LoginActivity.newIntent(mContxt);
            start(login_intent);
        } else {
            Toast.makeText(MoKaApplication.getInstance(),"已登录",Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void paymentRequest(String json) {
        json = json.replaceAll("'", "");
        JsPayDoamin jsPayDoamin = JsonUtils.fromJson(json, JsPayDoamin.class);
        // Login is checked before the type, so a logged-out caller always goes to login; a type
        // other than "1" or "0" does nothing.
        if (!MoKaApplication.getInstance().isLoggedIn()) {
            Toast.makeText(mContxt, "请先登录", Toast.LENGTH_SHORT).show();
            start(LoginActivity.newIntent(mContxt));
        } else if (jsPayDoamin.getType().equals("1"))
            start(JsPayConfirmActivity.createIntent(mContxt, jsPayDoamin));
        else if (jsPayDoamin.getType().equals("0"))
            mJCallback.onPay(jsPayDoamin);
    }

    @JavascriptInterface
    public void gotoGroupChatRequest(String data) {
        data = data.replaceAll("'", "");
        if (StringUtils.isNonEmpty(data)) {
            Intent intent  = new Intent(mContxt,ChatActivity.class);
            // Passes chatType 2 and the raw group id as extras for ChatActivity to read.
            intent.putExtra("chatType",2);
            intent.putExtra("groupId",data);
            start(intent);
        }
    }

    @JavascriptInterface
    public void gotoChatRequest(String data) {
        data = data.replaceAll("'", "");
        if (StringUtils.isNonEmpty(data)) {
            Toast.makeText(mContxt,"正在启动聊天",Toast.LENGTH_SHORT).show();
            // Starts the chat login, then fetches the target user's profile; only a status of 0
            // opens the chat, seeded with the returned id, nickname and head picture, while any
            // other status shows the server message.
            ChatLoginHelper.loginChat();
            UserProfileRequest req = new UserProfileRequest(data);
            new MokaHttpResponseHandler(req, new BasicResponse.APIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(BasicResponse remoteResponse) {
                    if (remoteResponse.status == 0) {
                        UserProfileRequest.UserProfileResponse responseData = (UserProfileRequest.UserProfileResponse) remoteResponse;
                        start(ChatActivity.newIntent(mContxt,
                                responseData.user.getId(),
                                responseData.user.getNickname(),
                                responseData.user.getHead_pic()));
                    } else {
                        Toast.makeText(mContxt, remoteResponse.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            MokaRestClient.execute(req);
        }

    }

    @JavascriptInterface
    public void gotoTabRequest(String tabId) {
        Logger.log("gotoTabRequest");
        tabId = tabId.replaceAll("'", "");
        if (StringUtils.isNonEmpty(tabId)) {
            // tabId must be a decimal integer, since parseInt throws NumberFormatException
            // otherwise; the true flag and index go to MainActivity's intent factory.
            start(MainActivity.createIntent(mContxt, true, Integer.parseInt(tabId)));
        }
    }

    @JavascriptInterface
    public void gotoAlbumRequest(String data) {
        data = data.replaceAll("'", "");
        if (StringUtils.isNonEmpty(data)) {
            start(CameraSetActivity.createIntent(mContxt, data));
        }
    }

    @JavascriptInterface
    public void gotoUserRequest(String data) {
        data = data.replaceAll("'", "");
        if (StringUtils.isNonEmpty(data)) {
            Intent intent;
            intent = ProfileIndexActivity.getIntentWithUid(mContxt, data);
            start(intent);
        }
    }

    @JavascriptInterface
    public void gotoNewViewRequest(String data) {
        data = data.replaceAll("'", "");
        // Looks up a browser activity to target explicitly; when none is found, or the URL is
        // empty, nothing is opened.
        ActivityInfo activityInfo = CommonUtils.getBrowserActivityInfo(mContxt);
        if (StringUtils.isNonEmpty(data) && activityInfo != null) {
            Intent it = new Intent();
            it.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(data);
            it.setClassName(activityInfo.packageName, activityInfo.name);
            it.setData(uri);
            start(it);
        }
    }

    @JavascriptInterface
    public void uploadImgs(String data) {
        data = data.replaceAll("'", "");
    }

    /**
     * Implemented by the host to handle payments whose type is "0".
     */
    public interface PayCallback {
        public void onPay(JsPayDoamin payDoamin);
    }

    /**
     * Receives the quote-stripped type string picked on the page.
     */
    public interface DynamicTypeListener {
        public void onDynamicTypeChosen(String type);
    }

}
