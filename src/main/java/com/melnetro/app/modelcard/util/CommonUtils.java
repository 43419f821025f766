/*
 * Static helpers that share no state beyond the log tag. They cover network and storage checks, a
 * text digest of chat messages for display, and sizing of the crop dialog shown by
 * ShowPickPhotoDialogActivity. The rest format money, convert dp to pixels, look up a browser,
 * report sent chat messages in the background, copy UserInfo into User, and escape non-ASCII text
 * to backslash-u form and back.
 */
package com.melnetro.app.modelcard.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EMLog;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.ShowPickPhotoDialogActivity;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.entity.UserInfo;
import com.melnetro.app.modelcard.request.ChatRecordApi;
import com.melnetro.app.modelcard.subscription.RequestFactory;

import rx.functions.Actions;
import rx.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class CommonUtils {
    private static final String TAG = "CommonUtils";
    
    /**
     * 检测网络是否可用
     * @param context
     * @return
     */
    public static boolean isNetWorkConnected(Context context) {
        // A null context gives false rather than an exception, and so does having no active
        // network.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }

        return false;
    }

    /**
     * 判断是否有外存卡
     * 
     * @return
     */
    public static boolean isExitsSdcard() {
        // 判断sdcard是否存在
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED))
            return true;
        // Any other storage state, including a read-only mount, reports false.
        return false;
    }
    
    /**
     * 获取消息摘要
     * @param message
     * @param context
     * @return
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
            case LOCATION: // 位置消息
                // A received location message returns at once with the sender's id formatted into
                // location_recv; a sent one keeps the plain location_prefix text.
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    // 从sdk中提到了ui中，使用更简单不犯错的获取string的方法
                    digest = getString(context, R.string.location_recv);
                    digest = String.format(digest, message.getFrom());
                    return digest;
                } else {
                    digest = getString(context, R.string.location_prefix);
                }
                break;
            case IMAGE: // 图片消息
                digest = getString(context, R.string.picture);
                break;
            case VOICE:// 语音消息
                digest = getString(context, R.string.voice);
                break;
            case VIDEO: // 视频消息
                digest = getString(context, R.string.video);
                break;
            case TXT: // 文本消息
                // Text messages with the boolean attribute is_voice_call set to true show the
                // voice_call label instead of their text; a missing attribute counts as false.
                if (!message.getBooleanAttribute("is_voice_call", false)) {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = txtBody.getMessage();
                } else {
                    digest = getString(context, R.string.voice_call);
                }
                break;
            case FILE: // 普通文件消息
                digest = getString(context, R.string.file);
                break;
            default:
                // Any other type is logged as an error and gives an empty digest.
                EMLog.e(TAG, "error, unknow type");
                return "";
        }

        return digest;
    }

    /**
     * Shortcut used by getMessageDigest; the context is dereferenced, so it must not be null.
     */
    static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
    

    /**
     * 获取栈顶的Activity类名
     * 
     * @param context
     * @return
     */
    public static String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested; the class name of its top activity is returned,
        // or an empty string when the system gives no list.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null) {
            return (runningTaskInfos.get(0).topActivity).getClassName();
        } else {
            return "";
        }
    }

    /**
     * 带固定宽高比的弹出拍照对话框
     * 
     * @param activity
     *            ShowPickPhotoDialogActivity
     * @param refView
     *            参考View 如：ImageView CircleImageView TextView等
     * @param pickPhotoType
     *            选择拍照的类型
     */
    public static void showPickPhotoDialogAspect(Activity activity, View refView,
            int pickPhotoType) {

        // The dialog is shown only when the activity is a ShowPickPhotoDialogActivity; other
        // activities are ignored without any error.
        if (activity instanceof ShowPickPhotoDialogActivity) {

            double aX = 1f;
            // aY is the reference view's height over its width, with the width fixed at 1. For
            // example, a 200x100 view gives aY 0.5, so the crop aspect passed on is 10:5.
            double aY = (refView.getHeight() * aX) / refView.getWidth();

            int aspectX = (int) (aX * 10);
            int aspectY = (int) (aY * 10);

            DisplayMetrics displaysMetrics = activity.getResources().getDisplayMetrics();

            int outputW = displaysMetrics.widthPixels;
            int outputH = outputW;

            // A wide view keeps the full screen width and scales the height, e.g. 1080 px wide
            // gives 1080 x 540. Otherwise the height stays at the screen width and the width
            // shrinks, e.g. a 200x300 view gives aY 1.5 and 720 x 1080.
            if (aspectX > aspectY) {
                outputH = (int) (outputW * aY);
            } else {
                outputW = (int) ((aX / aY) * outputH);
            }

            ((ShowPickPhotoDialogActivity) activity).showPickPhotoDialog(pickPhotoType,
                    true, outputW, outputH, aspectX, aspectY);
        }
    }

    /**
     * 格式化金额
     * 
     * @param money
     * @return
     */
    public static String formatMoney(float money) {
        // The pattern always gives two decimals and groups of three digits, with separators taken
        // from the default locale's symbols; with English symbols 1234.5 gives 1,234.50 and 0
        // gives 0.00.
        NumberFormat nf = new DecimalFormat("##,###,###,###,##0.00");
        return nf.format(money);
    }

    /**
     * 格式化金额
     * 
     * @param money
     * @return
     */
    public static String formatMoney(String money) {
        // Null, blank text and the literal text "null" all give "0.00". Any other text must parse
        // as a float, since Float.valueOf throws NumberFormatException otherwise.
        if (money == null || money.trim().length() == 0 || "null".equals(money.trim())) {
            return "0.00";
        }

        return formatMoney(Float.valueOf(money));
    }

    /**
     * 带固定宽高比的弹出拍照对话框, 输出高度为屏幕高度
     */
    public static void adjustDialogToScreenHeight(Activity activity, View refView, int pickPhotoType, boolean crop) {
        if (activity instanceof ShowPickPhotoDialogActivity) {
            double aY = 1f;
            // Like showPickPhotoDialogAspect, but the height is fixed and aX is width over height.
            // For example, a 300x200 view gives aX 1.5, so a 1920 px tall screen yields 2880 x
            // 1920 with aspect 15:10.
            double aX = (refView.getWidth() * aY) / refView.getHeight();
            int outputH = activity.getResources().getDisplayMetrics().heightPixels;
            ((ShowPickPhotoDialogActivity) activity).showPickPhotoDialog(pickPhotoType, crop,
                    (int) (outputH * aX), outputH, (int) (aX * 10), (int) (aY * 10));
        }
    }

    /** 系统浏览器, 没有时为 null */
    public static ActivityInfo getBrowserActivityInfo(Context context) {
        // Resolving a bare http URI with the BROWSABLE category finds apps that open web links;
        // the first match the package manager returns is used.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        return infos == null || infos.isEmpty() ? null : infos.get(0).activityInfo;
    }

    /** 把发出的消息记到服务器的聊天记录 */
    public static void reportChatMessage(EMMessage message) {
        // Text messages report their text; any other body is reported as String.valueOf of the
        // message type.
        String content = message.getBody() instanceof TextMessageBody
                ? ((TextMessageBody) message.getBody()).getMessage() : String.valueOf(message.getType());
        // The request is subscribed on the io scheduler, and both the result and any error are
        // dropped, so the caller never learns whether the record was saved.
        RequestFactory.create(ChatRecordApi.class).saveChatRecord(message.getFrom(), message.getTo(), content)
                .subscribeOn(Schedulers.io()).subscribe(Actions.empty(), Actions.empty());
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values, e.g. 3
        // dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 约拍等页面需要的 User: 只有 id, 昵称, 头像和约拍提示 */
    public static User toUser(UserInfo info) {
        // Only id, nickname, head_pic and covenantTip are copied; every other User field keeps
        // what the User constructor sets.
        User user = new User();
        user.setId(info.getId());
        user.setNickname(info.getNickname());
        user.setHead_pic(info.getHead_pic());
        user.setCovenantTip(info.getCovenantTip());
        return user;
    }

    /** 非 ASCII 字符写成 Java 的 unicode 转义 */
    public static String escapeUnicode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Each UTF-16 char at or above 128 becomes a backslash, a u and four lowercase hex
            // digits, so a character outside the Basic Multilingual Plane turns into two escapes,
            // one per surrogate.
            out.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return out.toString();
    }

    /** escapeUnicode 的反向 */
    public static String unescapeUnicode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A candidate escape needs index i + 5 to exist, that is six chars starting at the
            // backslash; the four chars after the u are parsed as hex.
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u') {
                try {
                    out.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    // Together with the loop's i++, this skips all six chars of the escape.
                    i += 5;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape
                }
            }
            // If the four chars are not valid hex, the backslash is copied as an ordinary char and
            // scanning resumes at the next char.
            out.append(c);
        }
        return out.toString();
    }
}
