// Stand-in for the IM vendor demo app's SDK helper (app-facing glue around the IM stand-in of
// com.easemob.chat): init, the notifier, the sync flags, voice-call flag.
package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.applib.model.HXNotifier;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.PathUtil;

import java.io.File;

public class HXSDKHelper {
    private static HXSDKHelper instance;
    /** Set while a voice call is in progress. */
    public boolean isVoiceCalling;
    private final HXNotifier notifier = new HXNotifier();
    private volatile String groupsSyncedFor;

    protected HXSDKHelper() {
        instance = this;
    }

    public static HXSDKHelper getInstance() {
        return instance;
    }

    /** Points the IM's folders at the app's files folder and gives the notifier its context. */
    public boolean onInit(Context context) {
        if (context == null)
            return false;
        PathUtil.getInstance().initDirs(new File(context.getFilesDir(), "im"));
        notifier.init(context);
        return true;
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    /** Groups are synced once fetched for the logged-in user. */
    public boolean isGroupsSyncedWithServer() {
        String me = EMChatManager.getInstance().getCurrentUser();
        return me != null && me.equals(groupsSyncedFor);
    }

    /** Contacts and blacklist live in the in-process IM itself: synced whenever a user is logged in. */
    public boolean isContactsSyncedWithServer() {
        return EMChatManager.getInstance().isConnected();
    }

    public boolean isBlackListSyncedWithServer() {
        return EMChatManager.getInstance().isConnected();
    }

    public void asyncFetchGroupsFromServer(EMCallBack callback) {
        if (!EMChatManager.getInstance().isConnected()) {
            callback.onError(-1, "not logged in");
            return;
        }
        EMGroupManager.getInstance().loadAllGroups();
        callback.onSuccess();
    }

    public void noitifyGroupSyncListeners(boolean success) {
        groupsSyncedFor = success ? EMChatManager.getInstance().getCurrentUser() : null;
    }

    /** The in-process IM hands events to listeners as they happen; nothing is held back to release. */
    public void notifyForRecevingEvents() {
    }
}
