// Stand-in for the WeChat SDK's IWXAPIEventHandler: receives WeChat's answers in the app's
// wxapi.WXPayEntryActivity through IWXAPI.handleIntent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
