// Stand-in for the IM vendor demo app's new-message notifier: vibrates and plays the notification
// sound, and posts a notification when none of the app's screens is in front; muted groups are
// skipped. Also reads message attributes for the app.
package com.easemob.applib.model;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class HXNotifier {
    /** The app's screens in front, latest first (MokaHXSDKHelper.pushActivity / popActivity). */
    public final List<Activity> visibleActivities = new CopyOnWriteArrayList<>();
    /** Groups whose messages are not notified. */
    public final Set<String> mutedGroups = Collections.synchronizedSet(new HashSet<String>());
    private volatile Context context;

    public void init(Context context) {
        this.context = context;
    }

    public void onNewMsg(EMMessage message) {
        Context c = context;
        if (c == null || muted(message))
            return;
        if (visibleActivities.isEmpty())
            post(c, message);
        viberateAndPlayTone(message);
    }

    public void viberateAndPlayTone(EMMessage message) {
        Context c = context;
        if (c == null || muted(message))
            return;
        try {
            Vibrator v = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null)
                v.vibrate(200);
            Ringtone r = RingtoneManager.getRingtone(c, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (r != null)
                r.play();
        } catch (RuntimeException ignored) {
        }
    }

    private boolean muted(EMMessage m) {
        return m.getChatType() == EMMessage.ChatType.GroupChat && mutedGroups.contains(m.getTo());
    }

    private static void post(Context c, EMMessage m) {
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("im", "Messages", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(c, "im");
        } else {
            b = new Notification.Builder(c);
        }
        String text = m.getBody() instanceof TextMessageBody ? ((TextMessageBody) m.getBody()).getMessage() : "[" + m.getType() + "]";
        b.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(m.getFrom()).setContentText(text).setAutoCancel(true);
        nm.notify(m.getChatType() == EMMessage.ChatType.Chat ? m.getFrom().hashCode() : m.getTo().hashCode(), b.build());
    }

    /** An attribute as a number, whether set as a number or as text; -1 when absent. */
    public static int getObjectTypeToInt(EMMessage message, String key) {
        try {
            return message.getIntAttribute(key);
        } catch (EaseMobException e) {
            try {
                return Integer.parseInt(message.getStringAttribute(key));
            } catch (Exception e2) {
                return -1;
            }
        }
    }

    /** An attribute as text, whether set as text or as a number; "" when absent. */
    public static String getObjectVlaueToString(EMMessage message, String key) {
        try {
            return message.getStringAttribute(key);
        } catch (EaseMobException e) {
            try {
                return String.valueOf(message.getIntAttribute(key));
            } catch (EaseMobException e2) {
                return "";
            }
        }
    }
}
