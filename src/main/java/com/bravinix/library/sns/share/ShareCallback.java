package com.bravinix.library.sns.share;

/**
 * 分享的回调函数
 *
 */

public interface ShareCallback {
    //分享失败error,errorMsg
    public void OnSentFailed(int error,String errorMsg);

    //分享成功
    public void OnSentComplete(int error,String errorMsg);
}
