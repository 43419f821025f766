/*
 * Shared, stateless RxJava Action1 that casts each received object to String and shows it through
 * ToastUtils.showToast.
 */
package com.melnetro.app.modelcard.widget;

import com.melnetro.app.modelcard.util.ToastUtils;

import rx.functions.Action1;

final class ToastAction implements Action1 {

    private static final ToastAction INSTANCE = new ToastAction();

    private ToastAction() {
        /* Singleton */
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        ToastUtils.showToast((String) o);
    }
}
