// Stand-in for the EaseMob IM SDK 2.x message body base type (EMMessage.getBody / addBody).
package com.easemob.chat;

public abstract class MessageBody {
    /** The body the recipient's copy holds; bodies without files are shared as they are. */
    MessageBody copy() {
        return this;
    }
}
