// Stand-in for the ShareSDK sample's WXShareUtil: shares through ShareSDK's Wechat platform, which
// reports an error (no client on this machine), never success.
package cn.sharesdk.demo.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class WXShareUtil {
    public static void share(Context context, Platform.ShareParams params, PlatformActionListener listener, int scene) {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }
}
