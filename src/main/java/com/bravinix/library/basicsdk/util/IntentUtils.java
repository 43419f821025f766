/*
 * Builds a view intent for a web address and starts intents for a result, turning a missing
 * handler into a false return.
 */
package com.bravinix.library.basicsdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    public static Intent getBrowseWebIntent(String url) {
        // Uri.parse does not check the string; a bad address fails only when an activity is
        // started with it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** Starts the intent for a result; false when no activity handles it. */
    public static boolean startIntentSafe(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
