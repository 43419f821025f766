package com.melnetro.app.modelcard.subscription;

import com.melnetro.app.modelcard.model.entity.BaseRetrofitResponse;

import rx.Subscriber;

/** Subscriber for {status, msg, data} answers: status "0" hands data to onSuccess, else onFailure. */
public abstract class ResponseCallback<T> extends Subscriber<BaseRetrofitResponse<T>> {

    @Override
    public void onNext(BaseRetrofitResponse<T> response) {
        if ("0".equals(response.getStatus())) {
            onSuccess(response.getData());
        } else {
            onFailure(response.getStatus(), response.getMsg());
        }
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e.getMessage());
        onFinish();
    }

    public void onSuccess(T data) {
    }

    void onFailure(String status, String msg) {
        ApiErrorHandler.handle(status, null);
        onFailure(msg);
    }

    /** The server's or the network's message; shown unless overridden. */
    protected void onFailure(String msg) {
        ApiErrorHandler.handle("", msg);
    }

    protected void onFinish() {
    }
}
