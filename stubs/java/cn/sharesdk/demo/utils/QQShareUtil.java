// Stand-in for the ShareSDK sample's QQShareUtil: shares through ShareSDK's QQ platform, which
// reports an error (no client on this machine), never success.
package cn.sharesdk.demo.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

public class QQShareUtil {
    public static void share(Context context, Platform.ShareParams params, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }
}
