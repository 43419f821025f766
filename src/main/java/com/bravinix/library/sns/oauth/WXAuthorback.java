/*
 * Failure is reported with the WeChat SDK's BaseReq, and success with its BaseResp.
 */
package com.bravinix.library.sns.oauth;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信登录回调
 *
 */
public interface WXAuthorback {
	void mWXAuthorFailed(BaseReq req);

	void mWXAuthorSuccess(BaseResp resp);
	
}
