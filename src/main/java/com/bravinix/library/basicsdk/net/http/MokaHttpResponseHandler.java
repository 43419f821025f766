package com.bravinix.library.basicsdk.net.http;

/**
 * Binds a callback to a request: MokaRestClient.execute(api) hands the parsed answer to it on the
 * main thread.
 */
public class MokaHttpResponseHandler<T> {

    private final BasicResponse.APIFinishCallback mCallback;

    public MokaHttpResponseHandler(MokaServerAPI api, BasicResponse.APIFinishCallback callback) {
        mCallback = callback;
        api.mResponseHandler = this;
    }

    void onFinish(BasicResponse response) {
        if (mCallback != null) {
            mCallback.OnRemoteApiFinish(response);
        }
    }
}
