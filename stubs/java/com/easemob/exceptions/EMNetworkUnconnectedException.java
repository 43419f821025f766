// Stand-in for the EaseMob IM SDK 2.x exception of the same name (see EMChatManager's call methods).
package com.easemob.exceptions;

public class EMNetworkUnconnectedException extends EaseMobException {
    public EMNetworkUnconnectedException(String message) {
        super(message);
    }
}
