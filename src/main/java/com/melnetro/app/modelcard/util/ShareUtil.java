/*
 * Shares a web page or an image to WeChat, either to a chat or to the timeline, using a preview
 * bitmap loaded from a URL. The constructor fixes the activity, callback, texts, link and content
 * mode. The public share starts an asynchronous image load, and each of the failed, cancelled and
 * complete callbacks ends in the private share(int, Bitmap), which picks the content and hands it
 * to shareWeChat. When the image fails, is cancelled or arrives null, the app launcher icon is
 * used instead.
 */
package com.melnetro.app.modelcard.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.uil.core.assist.FailReason;
import com.bravinix.library.basicsdk.uil.core.listener.ImageLoadingListener;
import com.bravinix.library.sns.share.ShareCallback;
import com.bravinix.library.sns.share.ShareContent;
import com.bravinix.library.sns.share.WeChatShareUtil;

/**
 * <p>
 *   微信分享工具
 * </p>
 */
public class ShareUtil {

    /**
     * 分享渠道——微信
     */
    public static final int SHARE_CHANNEL_WECHAT = 1;

    /**
     * 分享渠道——微信朋友圈
     */
    public static final int SHARE_CHANNEL_TIMELINE = 2;


    private Activity mActivity;
    private ShareCallback mCallback;

    private String mTitle;
    private String mDescription;
    private String mWebUrl;
    /**
     * When true, the bitmap itself is shared and the title, description and URL are not used; when
     * false, a web page is shared with the bitmap passed along.
     */
    private boolean mIsBitmap;

    public ShareUtil(Activity activity, ShareCallback callback, String title, String description, String url, boolean isBitmap) {
        mActivity = activity;
        mCallback = callback;
        mTitle = title;
        mDescription = description;
        mWebUrl = url;
        mIsBitmap = isBitmap;
    }

    /**
     * 开始分享
     * @param channel 分享渠道 {@link #SHARE_CHANNEL_WECHAT}或{@link #SHARE_CHANNEL_TIMELINE}
     * @param imageUrl 预览图URL
     */
    public void share(final int channel, String imageUrl) {
        // The listener fires after loading ends, so share returns before anything is sent;
        // mActivity is needed at that later point to decode the fallback icon.
        ImageLoader.getInstance().loadImage(imageUrl, GlobalModel.getInst().mDefaultMiddleDisplayOptions,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                        share(channel, BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launcher));
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launcher);
                        }
                        share(channel, bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                        share(channel, BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launcher));
                    }
                });
    }

    private void share(int channel, Bitmap bitmap) {

        // Channel values other than SHARE_CHANNEL_WECHAT and SHARE_CHANNEL_TIMELINE match no
        // branch, so nothing is shared for them.
        if (mIsBitmap) {

            // The false or true passed to shareWeChat selects a chat session or the timeline
            // respectively, in both content modes.
            if (SHARE_CHANNEL_WECHAT == channel) {

                shareWeChat(WeChatShareUtil.getImageShareContent(null, null, null, bitmap), false, bitmap);
            } else if (SHARE_CHANNEL_TIMELINE == channel) {

                shareWeChat(WeChatShareUtil.getImageShareContent(null, null, "null", bitmap), true, bitmap);
            }
        } else {

            if (SHARE_CHANNEL_WECHAT == channel) {

                shareWeChat(WeChatShareUtil.getWebPageShareContent(mWebUrl, mTitle, mDescription, bitmap), false, bitmap);

            } else if (SHARE_CHANNEL_TIMELINE == channel) {

                shareWeChat(WeChatShareUtil.getWebPageShareContent(mWebUrl, mTitle, mDescription, bitmap), true, bitmap);
            }
        }
    }

    private void shareWeChat(ShareContent shareContent, boolean isTimeline, Bitmap bitmap) {
        // mIsBitmap and the bitmap are forwarded along with the content, and not_install_wechat is
        // the string resource handed to WeChatShareUtil.
        WeChatShareUtil.share(mActivity, shareContent, mCallback, isTimeline, mIsBitmap, bitmap, R.string.not_install_wechat);
    }
}
