/*
 * Holds one QQ SDK instance made from the app id and the application context (not the given one),
 * and passes login with scope "all" and logout to it for a given activity.
 */
package com.bravinix.library.sns.oauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/** Signs the user in with QQ through the QQ SDK. */
public class TencentOAuthClient extends OAuthClient {

    private final Tencent tencent;

    public TencentOAuthClient(String appId, Context context) {
        tencent = Tencent.createInstance(appId, context.getApplicationContext());
    }

    public void loginToQQ(Activity activity, IUiListener listener) {
        tencent.login(activity, "all", listener);
    }

    public void outLoginToQQ(Activity activity) {
        tencent.logout(activity);
    }
}
