// Stand-in for the QQ SDK's Tencent: there is no QQ client here, so a sign-in ends with an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        UiError error = new UiError();
        error.errorCode = -1;
        error.errorMessage = "QQ is not installed";
        listener.onError(error);
        return -1;
    }

    public void logout(Context context) {
    }
}
