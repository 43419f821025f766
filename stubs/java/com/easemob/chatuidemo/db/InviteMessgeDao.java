// Stand-in for the IM vendor demo app's store of invitation notices. The IM stand-in keeps no
// such notices (group invitations arrive as messages in the conversation), so there is never one
// to delete.
package com.easemob.chatuidemo.db;

import android.content.Context;

public class InviteMessgeDao {
    public InviteMessgeDao(Context context) {
    }

    public void deleteMessage(String from) {
    }
}
