/*
 * Gets the WeChat SDK BaseResp on completion, or a code and message on failure.
 */
package com.bravinix.library.sns.oauth;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface WXOAuthCallback {

    void OnComplete(BaseResp baseResp);

    void OnFailed(int code, String msg);
}
