// Stand-in for the EaseMob IM SDK 2.x checked exception thrown by the stand-in's IM calls.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
