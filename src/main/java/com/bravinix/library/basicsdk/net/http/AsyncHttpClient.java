package com.bravinix.library.basicsdk.net.http;

import android.content.Context;
import android.os.Build;

/**
 * The user agent of the app's HTTP calls, also given to its web views.
 */
public class AsyncHttpClient {

    /** [0]: "<package>/<versionName> (Linux; Android <release>; <model>)". */
    public static String[] createUserAgentString(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // no version name
        }
        return new String[] {context.getPackageName() + "/" + versionName
                + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")"};
    }
}
