// Stand-in for ShareSDK's Platform (sign-in and share to another app). No QQ, WeChat or Weibo
// client is on this machine, so authorize() and share() report an error to the listener, never
// success.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        fail(ACTION_AUTHORIZING);
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    /** Reports on the main thread that the action could not be done here. */
    private void fail(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                l.onError(this, action, new IllegalStateException(name + " client is not available")));
    }

    /** What a share carries; the stand-in sends nothing, so the values are dropped. */
    public static class ShareParams {
        public void setTitle(String title) { }
        public void setText(String text) { }
        public void setUrl(String url) { }
        public void setTitleUrl(String titleUrl) { }
        public void setImageUrl(String imageUrl) { }
        public void setImagePath(String imagePath) { }
        public void setShareType(int shareType) { }
    }
}
