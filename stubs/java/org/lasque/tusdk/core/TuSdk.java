// Stand-in for TuSDK's TuSdk entry point. Its filter manager holds no filters; a delegate is
// told it is ready once initPreLoader has run.
package org.lasque.tusdk.core;

import android.content.Context;

import org.lasque.tusdk.core.seles.tusdk.FilterManager;

public class TuSdk {
    private static FilterManager filterManager;

    static void init(Context context) {
        filterManager = new FilterManager();
    }

    public static void checkFilterManager(FilterManager.FilterManagerDelegate delegate) {
        if (filterManager != null && delegate != null) {
            delegate.onFilterManagerInited(filterManager);
        }
    }
}
