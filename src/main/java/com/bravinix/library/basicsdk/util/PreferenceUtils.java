package com.bravinix.library.basicsdk.util;

import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Values kept in the app's SharedPreferences. Objects are stored Java-serialized, as Base64.
 */
public class PreferenceUtils {

    /** Stores a Serializable object under key; null removes it. */
    public static boolean putObject(SharedPreferences sp, String key, Object object) {
        if (object == null) {
            return sp.edit().remove(key).commit();
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return sp.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
        } catch (IOException e) {
            throw new IllegalArgumentException("not serializable: " + key, e);
        }
    }

    /** The object putObject stored under key, or defaultValue. */
    public static Object getObject(SharedPreferences sp, String key, Object defaultValue)
            throws IOException, ClassNotFoundException {
        String text = sp.getString(key, null);
        if (text == null) {
            return defaultValue;
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    /** The string setObject stored under key, or null. */
    public static String getObject(SharedPreferences sp, String key) {
        return sp.getString(key, null);
    }

    public static boolean setObject(SharedPreferences sp, String key, String value) {
        return sp.edit().putString(key, value).commit();
    }

    public static boolean putUserStatus(SharedPreferences sp, String key, int status) {
        return sp.edit().putInt(key, status).commit();
    }

    public static boolean getBoolean(SharedPreferences sp, String key) {
        return sp.getBoolean(key, false);
    }

    public static boolean SetBoolean(SharedPreferences sp, String key, boolean value) {
        return sp.edit().putBoolean(key, value).commit();
    }

    /** Whether the reward hint is offered: true until put false. */
    public static boolean getIsShowRewardNVAI(SharedPreferences sp, String key) {
        return sp.getBoolean(key, true);
    }

    public static boolean putIsShowRewardNVAI(SharedPreferences sp, String key, boolean value) {
        return SetBoolean(sp, key, value);
    }

    /** Whether the auction publish tip was shown: false until set. */
    public static boolean getIsShowAuctionPublishTip(SharedPreferences sp, String key) {
        return sp.getBoolean(key, false);
    }

    public static boolean SetIsShowAuctionPublishTip(SharedPreferences sp, String key, boolean value) {
        return SetBoolean(sp, key, value);
    }

    public static String toChatUsername(SharedPreferences sp, String key) {
        return sp.getString(key, null);
    }

    public static boolean putToChatUsername(SharedPreferences sp, String key, String username) {
        return setObject(sp, key, username);
    }

    /** Whether this is the first start of the version named by key: true until put false. */
    public static boolean installFirstStart(SharedPreferences sp, String key) {
        return sp.getBoolean(key, true);
    }

    public static boolean putInstallFirstStart(SharedPreferences sp, String key, boolean isFirst) {
        return SetBoolean(sp, key, isFirst);
    }

    public static boolean putChatFirstStart(SharedPreferences sp, String key, boolean isFirst) {
        return SetBoolean(sp, key, isFirst);
    }
}
