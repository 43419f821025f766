/*
 * share checks that WeChat is installed, builds a media message holding an image or a web page
 * plus an optional JPEG thumbnail, and sends it to the chat or timeline scene. The result of
 * sendReq goes to the optional callback with code 0 or -1.
 */
package com.bravinix.library.sns.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/** Shares a web page or an image to a WeChat chat or to the WeChat timeline. */
public class WeChatShareUtil {

    private static final int THUMB_SIZE = 100;

    /**
     * Both factories build the same ShareContent; the last argument lands in its image field.
     */
    public static ShareContent getImageShareContent(String url, String title, String description, Bitmap image) {
        return new ShareContent(url, title, description, image);
    }

    public static ShareContent getWebPageShareContent(String url, String title, String description, Bitmap thumb) {
        return new ShareContent(url, title, description, thumb);
    }

    /**
     * Sends the content to WeChat. Without WeChat installed it shows notInstalledResId and reports
     * a failure; otherwise it reports whether WeChat took the request.
     */
    public static void share(Activity activity, ShareContent content, ShareCallback callback, boolean timeline,
                             boolean isBitmap, Bitmap bitmap, int notInstalledResId) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        if (!api.isWXAppInstalled()) {
            String msg = activity.getString(notInstalledResId);
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.OnSentFailed(-1, msg);
            }
            return;
        }
        WXMediaMessage message = new WXMediaMessage();
        // For an image, the bitmap argument is sent and content is not read; for a page, url,
        // title and description come from content.
        if (isBitmap) {
            message.mediaObject = new WXImageObject(bitmap);
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = content.url;
            message.mediaObject = page;
            message.title = content.title;
            message.description = content.description;
        }
        if (bitmap != null) {
            // Scaled to exactly 100x100 whatever the source's aspect, then JPEG at quality 80;
            // e.g. a 400x200 bitmap is squashed to 100x100.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
            message.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // true only tells that the request was handed to WeChat, so OnSentComplete does not mean
        // the user finished sending.
        boolean sent = api.sendReq(req);
        if (callback != null) {
            if (sent) {
                callback.OnSentComplete(0, null);
            } else {
                callback.OnSentFailed(-1, null);
            }
        }
    }
}
