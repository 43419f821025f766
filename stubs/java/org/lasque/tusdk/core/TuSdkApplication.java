// Stand-in for TuSDK's TuSdkApplication: the app's Application base. The filter engine has no
// resources here, so initPreLoader only marks the SDK started.
package org.lasque.tusdk.core;

import android.app.Application;
import android.content.Context;

public class TuSdkApplication extends Application {
    public void initPreLoader(Context context, String appKey) {
        TuSdk.init(context);
    }
}
