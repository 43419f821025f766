package com.bravinix.library.basicsdk.udid;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * An id of this installation: the device's ANDROID_ID, or a random 64-bit hex number when there is
 * none, kept in preferences so that it stays the same across starts.
 */
public class OpenUDIDManager {

    private static final String PREFS = "openudid_prefs";
    private static final String KEY = "openudid";

    private static String sOpenUDID;

    public static synchronized void sync(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY, null);
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = new BigInteger(64, new SecureRandom()).toString(16);
            }
            sp.edit().putString(KEY, id).commit();
        }
        sOpenUDID = id;
    }

    public static boolean isInitialized() {
        return sOpenUDID != null;
    }

    public static String getOpenUDID() {
        return sOpenUDID;
    }
}
