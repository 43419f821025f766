// Stand-in for the app's subclass of the IM vendor demo app's SDK helper: the screens in front
// (for the notifier), the global listener that notifies a new message when none of them is in
// front, muted groups, robot menu messages.
package com.easemob.applib.utils;

import android.app.Activity;
import android.content.Context;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.domain.RobotUser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MokaHXSDKHelper extends HXSDKHelper {
    private final EMEventListener backgroundListener = event -> {
        if (getNotifier().visibleActivities.isEmpty())
            getNotifier().onNewMsg((EMMessage) event.getData());
    };

    public MokaHXSDKHelper() {
        super();
    }

    @Override
    public boolean onInit(Context context) {
        EMChatManager.getInstance().registerEventListener(backgroundListener,
                new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
        return super.onInit(context);
    }

    public void pushActivity(Activity activity) {
        if (!getNotifier().visibleActivities.contains(activity))
            getNotifier().visibleActivities.add(0, activity);
    }

    public void popActivity(Activity activity) {
        getNotifier().visibleActivities.remove(activity);
    }

    /** Mutes (or unmutes) the notifier for a group's messages. */
    public void setBlockGroup(String groupId, boolean blocked) {
        if (blocked)
            getNotifier().mutedGroups.add(groupId);
        else
            getNotifier().mutedGroups.remove(groupId);
    }

    /** No robot users are known on this machine: an empty map. */
    public Map<String, RobotUser> getRobotList() {
        return new HashMap<>();
    }

    /** A robot menu message carries a "msgtype" attribute with a "choice" object. */
    public boolean isRobotMenuMessage(EMMessage message) {
        return menu(message) != null;
    }

    /** The menu's title. */
    public String getRobotMenuMessageDigest(EMMessage message) {
        JSONObject choice = menu(message);
        return choice == null ? "" : choice.optString("title");
    }

    private static JSONObject menu(EMMessage message) {
        try {
            return message.getJSONObjectAttribute("msgtype").optJSONObject("choice");
        } catch (Exception e) {
            return null;
        }
    }
}
