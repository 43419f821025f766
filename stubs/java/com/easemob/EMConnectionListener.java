// Stand-in for the EaseMob IM SDK 2.x connection listener (EMChatManager.addConnectionListener).
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
