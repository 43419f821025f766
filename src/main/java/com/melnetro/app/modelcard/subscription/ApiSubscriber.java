package com.melnetro.app.modelcard.subscription;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Subscriber for answers read as text: on status "0" onSuccess gets the text of data (onEmpty when
 * there is none), else onFailure gets the code and message; a network or parse error goes to onError.
 */
public abstract class ApiSubscriber extends Subscriber<String> {

    @Override
    public void onNext(String body) {
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            onError(e.getMessage());
            return;
        }
        String status = json.optString("status");
        if ("0".equals(status)) {
            Object data = json.opt("data");
            if (data == null || data == JSONObject.NULL || data.toString().isEmpty()) {
                onEmpty();
            } else {
                onSuccess(data.toString());
            }
        } else {
            onFailure(status, json.optString("msg"));
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onError(e.getMessage());
    }

    public void onSuccess(String data) {
        onSuccess();
    }

    public void onEmpty() {
        onSuccess();
    }

    public void onSuccess() {
    }

    public void onFailure(String code, String msg) {
        ApiErrorHandler.handle(code, null);
        onFailure(msg);
    }

    public void onFailure(String msg) {
        ApiErrorHandler.handle("", msg);
    }

    public void onError(String msg) {
        ApiErrorHandler.handle("", msg);
    }
}
