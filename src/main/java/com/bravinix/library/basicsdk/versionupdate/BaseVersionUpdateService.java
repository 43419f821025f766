/*
 * Runs a started service that decides whether to check for a newer APK, stores the server's answer
 * in the default SharedPreferences, and then either asks the user through a subclass dialog or
 * downloads the APK in the background. onStartCommand picks one of three paths: a direct
 * background download, a stored task from an earlier check, or a fresh request through
 * MokaRestClient whose callback saves the result and calls processUpdateResponse. Downloads run in
 * a FileBreakpointDownloader, which calls back downloadFileCompleted, and a connectivity receiver
 * pauses or restarts it as the network changes. When an APK of this package is ready, a broadcast
 * hands its path and details to the app.
 */
package com.bravinix.library.basicsdk.versionupdate;

import android.text.format.DateUtils;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.net.http.MokaServerAPI;
import com.bravinix.library.basicsdk.util.IntentUtils;
import com.bravinix.library.basicsdk.util.PackageUtils;

import java.io.File;

/**
 * UpdateVersionService
 */
public abstract class BaseVersionUpdateService extends Service {

    public static final String SEPARATOR = "/";

    /**
     * Keys in the default SharedPreferences that hold the last check's result, so later starts can
     * act on it without asking the server again.
     */
    public static final String APK_DOWNLOAD_VERSION = "apkDownloadVersion";
    public static final String APK_DOWNLOAD_URL = "apkDownloadUrl";
    public static final String APK_DOWNLOAD_CHANGELOG = "apkDownloadChangeLog";
    
	public static final String APK_DOWNLOAD_ISCOMPATIBLE= "apkDownloadIsCompatible";
	/**
	 * Preference key for the wall-clock time of the last check; it is written only when the
	 * server's answer is compatible.
	 */
	public static final String LAST_VERSION_UPDATE_TIME = "lastVersionUpdateTime";

    /**
     * Action of the broadcast that sendApkInstallBroadcast sends; the INTENT_EXTRA_APK_FILE_* keys
     * below are its extras.
     */
    public static final String INTENT_ACTION_APK_INSTALL_PACKAGES = "com.melnetro.app.INSTALL_PACKAGES";
    public static final String INTENT_EXTRA_APK_FILE_URI = "apk_file_uri";
    public static final String INTENT_EXTRA_APK_FILE_URL = "apk_file_url";
    public static final String INTENT_EXTRA_APK_FILE_VERSION = "apk_file_version";
    public static final String INTENT_EXTRA_APK_FILE_CHANGELOG = "apk_file_changelog";
    public static final String INTENT_EXTRA_APK_FILE_ISCOMPATIBLE = "apk_file_iscompatible";
    /**
     * Extras read by onStartCommand on a normal start: whether the user asked for the check, and
     * how old the last check may be before a new one is made.
     */
    public static final String INTENT_EXTRA_IS_ACTIVE = "isActive";
    public static final String INTENT_EXTRA_EXPIRED_TIME = "expiredTime";

    /**
     * Extras for a start that skips the check and downloads the given version and URL directly.
     */
    public static final String INTENT_EXTRA_BGDOWNLOAD_IS = "background_download_is";
    public static final String INTENT_EXTRA_BGDOWNLOAD_VERSION = "background_download_version";
    public static final String INTENT_EXTRA_BGDOWNLOAD_URL = "background_download_url";

    /**
     * Maximum age in milliseconds of the last check. Each normal start overwrites it with the
     * intent extra, which defaults to one day.
     */
    private static long sExpiredTime = 43200000;
    
    /**
     * State of the current update. mPath is mDir + "/" + mFileName, and sendApkInstallBroadcast
     * reads all of it, so every path sets these fields before it broadcasts.
     */
    private String mUrl;
    private String mDir;
    private String mFileName;
    private String mPath;
    private String mChangeLog;
    private boolean mIsCompatible;
    /**
     * True when the user started the check, which turns on the progress dialog and the no-update
     * handling.
     */
    private boolean mIsActive;

    private int mVersion;

    private NetStateChangeReceiver mNetStateChangeReceiver;
    private FileBreakpointDownloader mDownloader;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started and never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        // The receiver is registered once per service instance and unregistered in onDestroy.
        if(mNetStateChangeReceiver == null) {
            mNetStateChangeReceiver = new NetStateChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.setPriority(1000);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetStateChangeReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Background-download start: the check is skipped, the path fields come from the extras,
        // and the download begins. mChangeLog and mIsCompatible keep whatever values they already
        // had.
        if(intent.getBooleanExtra(INTENT_EXTRA_BGDOWNLOAD_IS, false)) {

            int version = intent.getIntExtra(INTENT_EXTRA_BGDOWNLOAD_VERSION, 0);
            String url = intent.getStringExtra(INTENT_EXTRA_BGDOWNLOAD_URL);
            mVersion = version;
            mUrl = url;
            mDir = getAPKDwonloadDirectory();
            mFileName = getFileName(url);
            mPath = mDir + SEPARATOR + mFileName;
            startBackgroundDownload(version, url);

        } else {

        	// Normal start. The order matters. First, a stored newer version marked incompatible
        	// is handled at once. Next, a user-started check always goes to the server. Otherwise
        	// the server is asked only when the last check is older than sExpiredTime; for
        	// example, with no stored time the value 0 makes the difference exceed any expiry, so
        	// the first passive start always checks. If none of these apply, a stored newer
        	// version is resumed, or else the service stops.
        	sExpiredTime = intent.getLongExtra(INTENT_EXTRA_EXPIRED_TIME, DateUtils.DAY_IN_MILLIS);
        	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        	mVersion = sp.getInt(APK_DOWNLOAD_VERSION, 0);
        	if(mVersion > PackageUtils.getVersionCode(getApplicationContext()) 
        			&& !sp.getBoolean(APK_DOWNLOAD_ISCOMPATIBLE, true)) {
        		processStoredDownloadTask(sp);
        		
        	} else {
        		mIsActive = intent.getBooleanExtra(INTENT_EXTRA_IS_ACTIVE,false);

        		if(mIsActive) {

        			requestUpdateVersion();

        		} else {
        			long lastUpdateTime = sp.getLong(LAST_VERSION_UPDATE_TIME, 0);
        			if (System.currentTimeMillis() - lastUpdateTime > sExpiredTime) {

        				requestUpdateVersion();

        			} else {
        				if (mVersion > PackageUtils.getVersionCode(getApplicationContext())) {

        					processStoredDownloadTask(sp);

        				} else {
        					stopService();
        				}
        			}
        		}
        	}
        	
        }
        
        // Not sticky, so the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * Rebuilds the current update from preferences. An empty stored URL stops the service. If a
     * matching APK is already on disk, the install broadcast goes out. Otherwise an incompatible
     * update goes to the dialog and a compatible one is downloaded silently.
     */
    private void processStoredDownloadTask(SharedPreferences sp) {
    	mUrl = sp.getString(APK_DOWNLOAD_URL, "");
        if (!TextUtils.isEmpty(mUrl)) {
        	mDir = getAPKDwonloadDirectory();
			mFileName = getFileName(mUrl);
			mPath = mDir + SEPARATOR + mFileName;
        	mChangeLog = sp.getString(APK_DOWNLOAD_CHANGELOG, "");
        	mIsCompatible = sp.getBoolean(APK_DOWNLOAD_ISCOMPATIBLE, true);
        	
        	if (isFileExist(mPath, mVersion)) {
        		sendApkInstallBroadcast();
        	} else {
        		if (!mIsCompatible) {
        			showUpdateAPKDialog(mChangeLog, mVersion, mUrl, mIsCompatible);
        		} else {
        			startBackgroundDownload(mVersion, mUrl);
        		}
        	}
        } else {
        	stopService();
        }
	}

	/**
	 * Asks the server for the latest version; the answer arrives in the callback passed to
	 * MokaHttpResponseHandler, which is built before MokaRestClient.execute runs the request.
	 */
	private void requestUpdateVersion(){
        
        if(mIsActive) {
            showProgressDialog();
        }
        
        MokaServerAPI checkUpdateAPI = getCheckUpdateAPI();
        new MokaHttpResponseHandler(checkUpdateAPI,
        		new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse resp) {
                if(mIsActive) {
                    hideProgressDialog();
                }
                
                // A status of 0 counts as success; the cast needs getCheckUpdateAPI to produce a
                // BaseCheckUpdateResponse.
                if (resp.status == 0) {
                    BaseCheckUpdateResponse response = (BaseCheckUpdateResponse) resp;
                    // The check time is saved only for compatible answers, so after an
                    // incompatible one the expiry test does not hold back the next check.
                    if(response.getIsCompatible()){
                    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            			SharedPreferences.Editor editor = sp.edit();
            			editor.putLong(LAST_VERSION_UPDATE_TIME, System.currentTimeMillis());
            			editor.commit();
                    }
                    // An update is offered only when the server's version code is above the
                    // installed one and a URL is present. Otherwise the user, if they started the
                    // check, is told there is none, and the service stops.
                    if (response.getLatestVersion() > PackageUtils.getVersionCode(getApplicationContext()) 
                    		&& !TextUtils.isEmpty(response.getUrl())) {
                    	processUpdateResponse(response.getChangeLog(), response.getLatestVersion(),
                    			response.getUrl(), response.getIsCompatible());
                    } else {
                    	if(mIsActive) {
                    		handleNoUpdateVersion();
                    	}
                    	stopService();
                    }
                } else {
                	if(mIsActive) {
                		handleNoUpdateVersion();
                	}
                	stopService();
                }
            }
        });
        MokaRestClient.execute(checkUpdateAPI);
	}

    /**
     * Saves the server's answer to preferences first, so a later start can resume it through
     * processStoredDownloadTask. It then sets the fields the broadcast reads. If the APK is
     * already downloaded, the app is told to install it; otherwise the subclass dialog is shown,
     * whatever the compatibility flag.
     */
    private void processUpdateResponse(String changeLog, int latestVersion, 
    		String url, boolean isCompatible) {

    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	SharedPreferences.Editor editor = sp.edit();
    	editor.putInt(APK_DOWNLOAD_VERSION, latestVersion);
    	editor.putString(APK_DOWNLOAD_URL, url);
    	editor.putString(APK_DOWNLOAD_CHANGELOG, changeLog);
    	editor.putBoolean(APK_DOWNLOAD_ISCOMPATIBLE, isCompatible);
    	editor.commit();
    	
    	mDir = getAPKDwonloadDirectory();
    	mFileName = getFileName(url);
    	mPath = mDir + SEPARATOR + mFileName;
    	mChangeLog = changeLog;
    	mIsCompatible = isCompatible;
    	mVersion = latestVersion;
    	mUrl = url;
    	
    	if (isFileExist(mPath, latestVersion)) {
    		sendApkInstallBroadcast();
    	} else {
    		showUpdateAPKDialog(changeLog, latestVersion, url, isCompatible);
    	}

    }

    /**
     * Stops any running download through its flag before replacing it. The new downloader starts
     * right away only when a network is connected; otherwise it waits for
     * connectionChangeReceiver.
     */
    protected void startBackgroundDownload(int version, String url){
        if(mDownloader != null){
            mDownloader.setIsDownload(false);
        }
        String dir = getAPKDwonloadDirectory();
        mDownloader = new FileBreakpointDownloader(this, url, dir);
        if(isNetAvaliable()){
            mDownloader.download();
        }
    }

    protected void downloadAPKByBrowser(final String url){
        Intent intent = IntentUtils.getBrowseWebIntent(url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    protected void installAPK(String filePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (Exception ex) {
        }
    }

    /**
     * Takes the text after the last "/", so "a/b/app.apk" gives "app.apk"; a string with no "/" is
     * returned whole.
     */
    private String getFileName(String apkUrl) {
        int lastIndex = apkUrl.lastIndexOf(SEPARATOR);
        if (lastIndex >= 0) {
            apkUrl = apkUrl.substring(lastIndex + 1, apkUrl.length());
        }
        return apkUrl;
    }

    /**
     * True only when the file parses as an APK whose version code equals checkVersion and whose
     * package is this app's; a missing or partial file fails to parse and gives false.
     */
    private boolean isFileExist(String path, int checkVersion) {
        PackageInfo pkgInfo = getPackageManager().getPackageArchiveInfo(path,
                PackageManager.GET_ACTIVITIES);
        boolean result = pkgInfo != null && pkgInfo.versionCode == checkVersion
                && getPackageName().equals(pkgInfo.packageName);
        return result;
    }

    /**
     * Same package test as isFileExist, without the version check.
     */
    private boolean isPackageOfThisApp(String path) {
        PackageInfo pkgInfo = getPackageManager().getPackageArchiveInfo(path, 0);
        return pkgInfo != null && getPackageName().equals(pkgInfo.packageName);
    }

    protected abstract void showProgressDialog();
    protected abstract void hideProgressDialog();
    protected abstract MokaServerAPI getCheckUpdateAPI();
    protected abstract String getAPKDwonloadDirectory();
    protected abstract void showUpdateAPKDialog(String changelog, int latestVersion, String url, boolean isCompatible);
    protected abstract void handleNoUpdateVersion();

    /**
     * Subclasses can override this to change how the service ends; every call here goes through
     * it.
     */
    protected void stopService(){
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the flag makes a running download thread close its streams at its next buffer
        // and leave the partial .tmp file behind.
        if(mDownloader != null){
            mDownloader.setIsDownload(false);
            mDownloader = null;
        }

        if(mNetStateChangeReceiver != null) {
            unregisterReceiver(mNetStateChangeReceiver);
            mNetStateChangeReceiver = null;
        }
    }

    public class NetStateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
                    connectionChangeReceiver();
                }
            }
        }
    }

    /**
     * Called on the main thread for each connectivity change. With a network and an idle
     * downloader it sets the flag and starts a new download thread, which resumes from the .tmp
     * length. Without a network it clears the flag so the running thread stops.
     */
    private void connectionChangeReceiver(){
        if(mDownloader != null) {
            if (isNetAvaliable()) {
                if (!mDownloader.getIsDownload()) {
                    mDownloader.setIsDownload(true);
                    mDownloader.download();
                }
            } else {
                mDownloader.setIsDownload(false);
            }
        }
    }

    /**
     * True only when there is an active network that is both available and connected.
     */
    private boolean isNetAvaliable() {
        boolean result = false;
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null) {
                result = networkInfo.isAvailable() && networkInfo.isConnected();
            }
        }

        return result;
    }

    /**
     * Called from the download thread after the rename. A file that is not this app's package is
     * deleted instead of offered for install.
     */
    public void downloadFileCompleted(){
        FileBreakpointDownloader downloader = mDownloader;
        if (downloader != null && !isPackageOfThisApp(downloader.getFilePath())) {
            new File(downloader.getFilePath()).delete();
            return;
        }
        sendApkInstallBroadcast();
    }
    
    // Tells the app that the downloaded APK is ready to be installed.
    private void sendApkInstallBroadcast() {
         Intent apkIntent = new Intent(INTENT_ACTION_APK_INSTALL_PACKAGES);
         apkIntent.putExtra(INTENT_EXTRA_APK_FILE_URI, mPath);
         apkIntent.putExtra(INTENT_EXTRA_APK_FILE_URL, mUrl);
         apkIntent.putExtra(INTENT_EXTRA_APK_FILE_VERSION, mVersion);
         apkIntent.putExtra(INTENT_EXTRA_APK_FILE_CHANGELOG, mChangeLog);
         apkIntent.putExtra(INTENT_EXTRA_APK_FILE_ISCOMPATIBLE, mIsCompatible);
         getApplicationContext().sendBroadcast(apkIntent);      
    }
    
}
