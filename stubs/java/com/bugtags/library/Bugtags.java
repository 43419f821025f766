// Stand-in for Bugtags (crash and bug reporting): reports nothing.
package com.bugtags.library;

import android.app.Application;

public class Bugtags {
    public static void start(String appKey, Application application, int invocationEvent, BugtagsOptions options) {
    }
}
