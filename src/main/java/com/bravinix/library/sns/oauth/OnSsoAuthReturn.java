/*
 * Takes the request code, result code and Intent returned by an SSO authorization.
 */
package com.bravinix.library.sns.oauth;

import android.content.Intent;

public interface OnSsoAuthReturn {

    void onSsoAuthReturn(final int requestCode, final int resultCode, final Intent data);
}
