// Stand-in for the WeChat SDK and the WeChat app behind it. A PayReq is answered as WeChat would:
// the app's <package>.wxapi.WXPayEntryActivity is started, and handleIntent gives it a PayResp.
// The answer is unpaid (cancelled) unless a test sets payErrCode to BaseResp.ERR_OK itself; then the
// stand-in server is told the order is paid, as WeChat tells the merchant's server.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    /** errCode of the answer to every PayReq; only a test's own call may set it to ERR_OK. */
    public static int payErrCode = BaseResp.ERR_USER_CANCEL;

    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";

    /** WeChat pay tells the merchant's server (the stand-in named by "moka.server") that the order is paid. */
    private static void notifyPaid(String prepayId) {
        Thread t = new Thread(() -> {
            try {
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("moka.server")
                        + "/standin/wxpay/notify?prepay_id=" + java.net.URLEncoder.encode(String.valueOf(prepayId), "UTF-8")).openConnection();
                c.getResponseCode();
                c.disconnect();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        });
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_ERR_CODE, payErrCode)
                        .putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (answer.resolveActivity(context.getPackageManager()) == null) {
                    return false;
                }
                if (payErrCode == BaseResp.ERR_OK) {
                    notifyPaid(((PayReq) req).prepayId);
                }
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ERR_USER_CANCEL);
                resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
