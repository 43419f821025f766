// Stand-in for Qiniu streaming's StreamingEnv: nothing to load here (no native encoder).
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {
    public static void init(Context context) {
    }
}
