/*
 * Sets up shared, process-wide state at startup. It records screen metrics and a device id,
 * restores a saved logged-in User from shared preferences, sets up the REST client, the models,
 * the IM helper and the dependency component, then requests server settings. A settings request is
 * sent until one succeeds, guarded by configFetched, and the connectivity receiver retries it
 * whenever a network becomes usable. A successful response fills the shared URLs, chains into
 * fetchAppConfig and saves or restores the language. Other classes reach this state through the
 * static instance and static fields. Language and popup objects are stored as hex-encoded Java
 * serialization under preference keys.
 */
package com.melnetro.app.modelcard.app;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;
import com.easemob.applib.utils.MokaHXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.melnetro.app.modelcard.activity.AppEntranceActivity;
import com.melnetro.app.modelcard.activity.GuidePhotoActivity;
import com.melnetro.app.modelcard.constants.Constants;
import com.melnetro.app.modelcard.constants.ShareUrls;
import com.melnetro.app.modelcard.inject.component.ApplicationComponent;
import com.melnetro.app.modelcard.inject.component.ApplicationComponentImpl;
import com.melnetro.app.modelcard.inject.module.ApplicationModule;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.RemoteModel;
import com.melnetro.app.modelcard.model.entity.AuctionSetting;
import com.melnetro.app.modelcard.model.entity.AuctionType;
import com.melnetro.app.modelcard.model.entity.GoldExchangeSetting;
import com.melnetro.app.modelcard.model.entity.Lang;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.entity.UserInfo;
import com.melnetro.app.modelcard.model.entity.WebUrls;
import com.melnetro.app.modelcard.receiver.GetuiPushReceiver;
import com.melnetro.app.modelcard.request.GetAreasRequest;
import com.melnetro.app.modelcard.request.RestClientParams;
import com.melnetro.app.modelcard.request.ServerErrorHandler;
import com.melnetro.app.modelcard.request.SettingRequest;
import com.melnetro.app.modelcard.util.ActivityStack;
import com.melnetro.app.modelcard.util.Logger;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.udid.OpenUDIDManager;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.uil.core.assist.FailReason;
import com.bravinix.library.basicsdk.uil.core.listener.ImageLoadingListener;
import com.bravinix.library.basicsdk.util.PreferenceUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lasque.tusdk.core.TuSdkApplication;

public class MoKaApplication extends TuSdkApplication {

    /**
     * Filled once by initScreenMetrics during onCreate; these stay 0 until then.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;
    public static String emptyString = "";

    /**
     * Language in use; after a successful settings fetch it is saved if set, otherwise loaded from
     * preferences, and hasLang looks only at this field.
     */
    public static com.melnetro.app.modelcard.model.entity.Lang currentLang;
    public static List<AuctionType> auctionTypes;

    public static WebUrls webUrls;

    public static GoldExchangeSetting goldExchangeSetting;
    public static AuctionSetting auctionSetting;
    public static List<List<List<Integer>>> pointGroups;

    /**
     * Assigned first thing in onCreate, so getInstance works for code run later in startup, such
     * as the connectivity receiver.
     */
    private static MoKaApplication instance;
    public static MokaHXSDKHelper imHelper = new MokaHXSDKHelper();
    private Map<String, UserInfo> userInfoCache;
    /**
     * Telephony device id; stays null if the lookup throws.
     */
    private String deviceId;
    private User user;
    private SharedPreferences preferences;
    /**
     * Set only on a successful settings response; while false, each call to fetchServerConfig
     * sends a new request.
     */
    private boolean configFetched;
    /**
     * Same guard for fetchAppConfig: true only after a successful response.
     */
    private boolean popupFetched;
    private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * In-memory login state, taken at startup from whether a stored User was found.
     */
    private boolean loggedIn = false;
    private ApplicationComponent appComponent;


    @Override
    public void onCreate() {

        super.onCreate();
        setInstance(this);
        initScreenMetrics();
        // Any failure reading the device id, such as a refused permission, is swallowed and
        // deviceId stays null.
        try {
            TelephonyManager phoneMgr = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = phoneMgr.getDeviceId();
        } catch (Exception e) {

        }
        OpenUDIDManager.sync(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Object userObj = null;
        // A stored entry that cannot be read counts as no user, so a bad preference value does not
        // stop startup.
        try {
            userObj = PreferenceUtils.getObject(preferences, "user", null);
        } catch (Exception ex) {
            userObj = null;
        }
        // Only a User instance marks the session as logged in; anything else, null included,
        // leaves it logged out.
        if (userObj != null && userObj instanceof User) {
            user = (User) userObj;
            loggedIn = true;
        } else {
            user = null;
            loggedIn = false;
        }
        // The REST client must be ready before fetchServerConfig below sends its request; the
        // connectivity receiver repeats this setup.
        MokaRestClient.init(getApplicationContext(), new RestClientParams(getApplicationContext().getResources()),
                new ServerErrorHandler(), true);
        // Registered for the life of the process and unregistered in onTerminate.
        IntentFilter connectivityIntent = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, connectivityIntent);

        GlobalModel.init(getApplicationContext());
        // 初始化RemoteModel
        RemoteModel.init(getApplicationContext());


        // Runs after preferences and both models are set up, because the success callback writes
        // preferences and calls RemoteModel.
        fetchServerConfig();
        // 初始化环信
        boolean result = false;
        // Up to three attempts, stopping at the first success; startup goes on even if all three
        // fail.
        for (int i = 0; i < 3; i++) {
            result = imHelper.onInit(getApplicationContext());
            if (result) {
                Logger.log("环信初始化成功");
                break;
            }
        }

        userInfoCache = new HashMap<String, UserInfo>();
        // Crash, log and step tracking is started only outside the Release server environment.
        if (Constants.serverEnvironment != Constants.ServerEnvironment.Release) {
            Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 2,
                    new BugtagsOptions.Builder().trackingLocation(true)
                            .trackingCrashLog(true).trackingConsoleLog(true).trackingUserSteps(true)
                            .build());
        }
        initPreLoader(this, "YOUR_TUSDK_APP_KEY");

        StreamingEnv.init(getApplicationContext());

        initAppComponent();
        // Runs at each process start, so hasPopup and getPopup only see a popup saved during this
        // run.
        clearPopup();
    }

    /**
     * getAppComponent returns null until this has run near the end of onCreate.
     */
    private void initAppComponent() {
        appComponent = ApplicationComponentImpl
                .builder()
                .applicationModule(new ApplicationModule(this))
                .build();
    }


    public static MoKaApplication getInstance() {
        return instance;
    }

    public static void setInstance(MoKaApplication appContext) {
        instance = appContext;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public User getLoginUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Tears down the session in order: closes all screens but the main one, unbinds push, logs out
     * of IM, drops the login flag, stores a null user, writes is_login false, clears REST and
     * WebView cookies, then broadcasts USER_LOGOUT so listeners can react.
     */
    public void logout2() {
        ActivityStack.getInstance().finishAllExceptMain();
        GetuiPushReceiver.clientBound = false;
        EMChatManager.getInstance().logout(null);
        setLoggedIn(false);
        // 清空user
        PreferenceUtils.putObject(getPreferences(), "user", null);
        // 将登陆状态设为未登录
        getPreferences().edit().putBoolean("is_login", false).commit();
        MokaRestClient.clearCookie(null);
        // Makes sure the sync manager exists before the WebView cookies are removed.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
        Intent logoutIntent = new Intent("com.melnetro.app.modelcard.USER_LOGOUT");
        MoKaApplication.this.getApplicationContext().sendBroadcast(logoutIntent);
    }

    /**
     * Joins the telephony id and OpenUDID with an underscore once OpenUDID is ready, e.g. "123"
     * and "abc" give "123_abc"; a null deviceId gives "null_abc" by string concatenation, and
     * before OpenUDID is ready the raw id, possibly null, is returned.
     */
    public String getUniqueDeviceId() {
        if (OpenUDIDManager.isInitialized()) {
            return deviceId + "_" + OpenUDIDManager.getOpenUDID();
        } else {
            return deviceId;
        }
    }

    public Map<String, UserInfo> getUserInfoCache() {
        // Recreated on demand so callers never get null.
        if (userInfoCache == null) {
            userInfoCache = new HashMap<String, UserInfo>();
        }
        return userInfoCache;
    }

    public void setCurrentChatUsername(String chatUsername) {
        PreferenceUtils.putToChatUsername(getPreferences(), "currentToChatUsername", chatUsername);
    }

    public String getCurrentChatUsername() {
        return PreferenceUtils.toChatUsername(getPreferences(), "currentToChatUsername");
    }

    /**
     * The flag is keyed by version name, so each installed version has its own first-start flag;
     * with no version name nothing is stored.
     */
    public void saveInstallFirstStart(boolean isFirst) {
        String keyString = getVersionName();
        if (keyString != null) {
            PreferenceUtils.putInstallFirstStart(getPreferences(), keyString, isFirst);
        }
    }

    public void saveChatFirstStart(boolean isFirstEnter) {
        PreferenceUtils.putChatFirstStart(getPreferences(), "chatFirst", isFirstEnter);
    }

    public boolean isShowRewardNvai() {
        return PreferenceUtils.getIsShowRewardNVAI(getPreferences(), "isShowRewardNVAI");
    }

    public boolean isAuctionPublishTipShown() {
        return PreferenceUtils.getIsShowAuctionPublishTip(getPreferences(), "isShowAuctionTip");
    }

    public boolean setAuctionPublishTipShown(boolean isShown) {
        return PreferenceUtils.SetIsShowAuctionPublishTip(getPreferences(), "isShowAuctionTip", isShown);
    }

    public boolean isLevelConfigHidden() {
        return PreferenceUtils.getBoolean(getPreferences(), "isNotShowLieveConfig");
    }

    public void hideLevelConfig() {
        PreferenceUtils.SetBoolean(getPreferences(), "isNotShowLieveConfig", true);
    }

    public boolean isChatPowerSetShown() {
        return PreferenceUtils.getBoolean(getPreferences(), "showchatpowerset");
    }

    /**
     * With no version name this always reports a first start, since no per-version flag can be
     * looked up.
     */
    public boolean isInstallFirstStart() {
        String keyString = getVersionName();
        if (keyString == null) {
            return true;
        } else {
            boolean isFirst = PreferenceUtils.installFirstStart(getPreferences(), keyString);
            return isFirst;
        }
    }

    /**
     * 获取当前程序的版本名
     */
    public String getVersionName() {
        // Returns null both for an empty version name and when the package lookup fails.
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (TextUtils.isEmpty(versionName)) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Matches this process's pid against the running processes and returns that entry's name, or
     * null when the list is unavailable or has no match.
     */
    public String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Sends the app config request until one succeeds; a failure shows the server message and
     * leaves popupFetched false, so the next call retries.
     */
    public void fetchAppConfig() {
        if (!popupFetched) {
            GetAreasRequest request = new GetAreasRequest();
            BasicResponse.APIFinishCallback callback = new BasicResponse.APIFinishCallback() {

                @Override
                public void OnRemoteApiFinish(BasicResponse resp) {
                    if (resp.status == 0) {
                        popupFetched = true;
                    } else {
                        Toast.makeText(instance, resp.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            };
            // The handler is built only for its effect on the request and is not kept; it has to
            // exist before execute sends the request.
            new MokaHttpResponseHandler(request, callback);
            MokaRestClient.execute(request);

        }
    }

    /**
     * Sends the settings request until one succeeds; it is called from onCreate and from each
     * usable connectivity change, and does nothing once configFetched is true.
     */
    public void fetchServerConfig() {
        if (!configFetched) {
            String processName = getProcessName(this);
            // Only the process named like the package, or one whose name cannot be found, sends
            // the request, so other processes of the same app skip it.
            if (processName == null || processName.equals("com.melnetro.app.modelcard")) {
                SettingRequest request = new SettingRequest();
                BasicResponse.APIFinishCallback callback = new BasicResponse.APIFinishCallback() {

                    @Override
                    public void OnRemoteApiFinish(BasicResponse resp) {
                        if (resp.status == 0) {
                            configFetched = true;
                            // Relies on a SettingRequest answering with a SettingResponse; the
                            // URLs copied below are read by the rest of the app through ShareUrls.
                            com.melnetro.app.modelcard.request.SettingRequest.SettingResponse response = (com.melnetro.app.modelcard.request.SettingRequest.SettingResponse) resp;
                            ShareUrls.rewardItems = response.rewardItems;
                            ShareUrls.rechargeItems = response.rechargeItems;
                            ShareUrls.apiUrl = response.apiUrl;
                            ShareUrls.webBaseUrl = response.webUrl;
                            // Chained here so the app config request is sent only after the server
                            // URLs are known.
                            fetchAppConfig();

                            // Cleared before a possible reload so an old startup image is not
                            // shown; it stays null if the reload fails or no guide URL and title
                            // are set.
                            GuidePhotoActivity.splashBitmap = null;
                            if (AppEntranceActivity.guideUrl != null && AppEntranceActivity.guideTitle != null) {
                                MoKaApplication.this.loadStartupImage(AppEntranceActivity.guideUrl, AppEntranceActivity.guideTitle);
                            }
                            RemoteModel.getInst().updateShareTemplate();
                            // A language chosen before the fetch finished is persisted; otherwise
                            // the saved one, or null, is restored.
                            if(currentLang!=null){
                                saveLang(currentLang);
                            }else{
                                currentLang = MoKaApplication.this.getLang();
                            }
                        } else {
                            Toast.makeText(instance, resp.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                new MokaHttpResponseHandler(request, callback);
                MokaRestClient.execute(request);
            }
        }
    }

    /**
     * Requests a size-suffixed variant of the image URL, e.g. a.jpg becomes a.jpg@640w_1136h_1o,
     * and hands the bitmap to GuidePhotoActivity only when loading completes; failure or cancel
     * leave the shared bitmap as it was.
     */
    public void loadStartupImage(String userAvatar, String userName) {
        StringBuffer buffer = new StringBuffer(userAvatar);
        buffer.append("@").append("640w_").append("1136h_1o");
        ImageLoader.getInstance().loadImage(buffer.toString(), GlobalModel.getInst().mDefaultRoundDisplayOptions,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        GuidePhotoActivity.splashBitmap = loadedImage;
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
    }

    @Override
    public void onTerminate() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(connectivityReceiver);
        super.onTerminate();
    }

    /**
     * 计算并记录屏幕宽高等, 单例模式下, 应用程序获取只需要获取一次
     */
    private void initScreenMetrics() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Pixel sizes of the default display; density is its scale factor from dp to px.
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
    }

    /**
     * On each connectivity change with a usable network, re-creates the REST client and retries
     * the settings fetch.
     */
    class ConnectivityReceiver extends BroadcastReceiver {
        private NetworkInfo activeNetworkInfo;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // Kept on the receiver; a null or unavailable network does nothing.
                activeNetworkInfo = cm.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    MokaRestClient.init(
                            MoKaApplication.getInstance().getApplicationContext(),
                            new RestClientParams(MoKaApplication.getInstance()
                                    .getApplicationContext().getResources()),
                            new ServerErrorHandler(), true);
                    fetchServerConfig();
                }
            }
        }
    }

    /**
     * Java-serializes the object, hex-encodes the bytes and stores the string under "lang"; a
     * non-serializable object raises an IOException, which is printed, and nothing is stored.
     */
    public void saveLang(Object object) {

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //创建一个对象输出流,封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            //往流中输出对象
            oos.writeObject(object);
            byte[] buff = baos.toByteArray();
            String res = bytesToHex(buff);
            PreferenceUtils.setObject(getPreferences(), "lang", res);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same encoding as saveLang, stored under "popup" for getPopup to read back.
     */
    public void savePopup(Object object) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //创建一个对象输出流,封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            //往流中输出对象
            oos.writeObject(object);
            byte[] buff = baos.toByteArray();
            String res = bytesToHex(buff);
            PreferenceUtils.setObject(getPreferences(), "popup", res);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes each byte as two uppercase hex digits, the form hexToBytes reads back; null gives
     * null and an empty array gives an empty string.
     */
    public static String bytesToHex(byte[] buff) {
        if (buff == null) {
            return null;
        }
        if (buff.length == 0) {
            return "";
        }
        // Only an initial capacity; the buffer grows to two characters per byte.
        StringBuffer res = new StringBuffer(buff.length);
        String temp = null;
        for (int i = 0; i < buff.length; i++) {
            // The mask stops sign extension: byte -1 becomes 255, giving "ff" and then "FF"; byte
            // 10 gives "a", padded below to "0A".
            temp = Integer.toHexString(buff[i] & 0XFF);
            if (temp.length() < 2) {
                res.append(0);
            }
            res.append(temp.toUpperCase());
        }
        return res.toString();
    }

    /**
     * Reverses savePopup; no entry, bad hex or a failed deserialize all give null, the failure
     * being printed.
     */
    public com.melnetro.app.modelcard.model.entity.User.PopupEntity getPopup() {
        try {
            String res = PreferenceUtils.getObject(getPreferences(), "popup");
            if (!TextUtils.isEmpty(res)) {
                com.melnetro.app.modelcard.model.entity.User.PopupEntity pop = null;
                byte[] buff = hexToBytes(res);
                ByteArrayInputStream bais = new ByteArrayInputStream(buff);
                ObjectInputStream ois = new ObjectInputStream(bais);
                pop = (com.melnetro.app.modelcard.model.entity.User.PopupEntity) ois.readObject();
                return pop;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reverses saveLang the same way and returns null on any failure.
     */
    public Lang getLang() {
        try {
            String res = PreferenceUtils.getObject(getPreferences(), "lang");
            if (!TextUtils.isEmpty(res)) {
                Lang lang = null;
                byte[] buff = hexToBytes(res);
                ByteArrayInputStream bais = new ByteArrayInputStream(buff);
                ObjectInputStream ois = new ObjectInputStream(bais);
                lang = (Lang) ois.readObject();
                return lang;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Checks only that the key exists, so an entry that fails to deserialize still counts.
     */
    public boolean hasPopup() {
        return getPreferences().contains("popup");
    }

    /**
     * Also resets showchatpowerset to false, with its own write, before the popup entry is
     * removed.
     */
    public void clearPopup() {
        SharedPreferences.Editor et = getPreferences().edit();
        PreferenceUtils.SetBoolean(MoKaApplication.getInstance().getPreferences(), "showchatpowerset", false);
        et.remove("popup");
        et.commit();
    }

    /**
     * hex字符串转byte数组
     *
     * @param inHex 待转换的Hex字符串
     * @return 转换后的byte数组结果
     */
    public static byte[] hexToBytes(String inHex) {
        inHex = inHex.toUpperCase();
        inHex = inHex.trim();
        int hexlen = inHex.length();
        byte[] result;
        if (hexlen % 2 == 1) {
            return null;
        } else {
            result = new byte[(hexlen / 2)];
            // Each pass reads two characters: i is advanced inside the loop for the low digit.
            for (int i = 0; i < hexlen; i++) {
                int k = 0;
                int p = inHex.charAt(i);
                if (p >= 48 && p <= 57) {
                    k = p - 48;
                    k *= 16;
                } else {
                    if (p >= 65 && p <= 70) {
                        k = p - 65 + 10;
                        k *= 16;
                    } else {

                        return null;
                    }
                }
                i++;
                p = inHex.charAt(i);
                if (p >= 48 && p <= 57) {
                    k += p - 48;
                } else {
                    if (p >= 65 && p <= 70) {
                        k += p - 65 + 10;
                    } else {
                        return null;
                    }
                }
                // After the inner increment i is odd, so i / 2 is the pair's index, e.g. "0A"
                // gives i = 1, index 0, value 0 * 16 + 10 = 10.
                result[(i) / 2] = (byte) k;
            }
        }
        return result;
    }

    /**
     * Looks only at the in-memory language, not the stored one.
     */
    public static boolean hasLang() {
        if (currentLang != null) {
            return true;
        }
        return false;
    }

    /**
     * MultiDex is installed here, before onCreate, so classes in secondary dex files can load
     * during startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public ApplicationComponent getAppComponent() {
        return appComponent;
    }
}
