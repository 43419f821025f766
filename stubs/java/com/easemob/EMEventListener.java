// Stand-in for the EaseMob IM SDK 2.x event listener (registered with EMChatManager.registerEventListener).
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
