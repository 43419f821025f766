// Stand-in for the EaseMob IM SDK 2.x callback that hands back a value (see EMChatManager).
package com.easemob;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String message);
}
