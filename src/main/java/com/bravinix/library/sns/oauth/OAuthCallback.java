/*
 * Reports an OAuth outcome: success with the activity and client, a cancel, or error details.
 */
package com.bravinix.library.sns.oauth;

import android.app.Activity;

public interface OAuthCallback {

    void onComplete(Activity activity, OAuthClient client);

    void onCancel();

    void onError(int code, String msg, Exception e);
}
