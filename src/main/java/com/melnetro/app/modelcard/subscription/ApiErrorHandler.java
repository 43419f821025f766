package com.melnetro.app.modelcard.subscription;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melnetro.app.modelcard.request.ServerErrorHandler;
import com.melnetro.app.modelcard.util.ToastUtils;

/** A failed Retrofit answer: the form API's session rule for its code, and its message shown. */
public class ApiErrorHandler {
    public static void handle(String status, final String msg) {
        try {
            new ServerErrorHandler().onServerError(Integer.parseInt(status.trim()), msg);
        } catch (NumberFormatException e) {
            // not a server code
        }
        if (!TextUtils.isEmpty(msg)) {
            new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showToast(msg));
        }
    }
}
