/*
 * Fills in the app-specific parts of BaseVersionUpdateService: where the APK is downloaded, which
 * request checks for a new version, the activity that offers the update, a progress dialog and a
 * toast for "already newest". The base class decides when each of these is called.
 */
package com.melnetro.app.modelcard.service;

import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.VersionUpdateDialogActivity;
import com.melnetro.app.modelcard.request.VersionInfoRequest;
import com.bravinix.library.basicsdk.net.http.MokaServerAPI;
import com.bravinix.library.basicsdk.versionupdate.BaseVersionUpdateService;
import com.bravinix.library.uicomp.widget.dialog.CommonProgressDialog;

/**
 * 检查用户升级
 */
public class VersionUpdateService extends BaseVersionUpdateService {

    @Override
    public IBinder onBind(Intent i) {
        return null;
    }

    @Override
    protected String getAPKDwonloadDirectory() {
        // APKs go under the Moka/apk folder in the external storage root.
        return Environment.getExternalStorageDirectory() + "/Moka/apk";
    }

    @Override
    protected MokaServerAPI getCheckUpdateAPI() {
        return new VersionInfoRequest();
    }

    @Override
    protected void showUpdateAPKDialog(String descriptions, int versionCode, String apkUrl,
                                       boolean isForceUpdate) {
        // The update prompt is shown in its own activity because a service has no window of its
        // own.
        startActivity(VersionUpdateDialogActivity.createIntent(this,
                descriptions, versionCode, apkUrl, isForceUpdate));
    }

    private CommonProgressDialog progressDialog;

    @Override
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CommonProgressDialog(this);
            // TYPE_SYSTEM_ALERT lets the dialog appear from a service context, which has no
            // activity window to attach it to.
            progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // Shows the dialog only if it is not already showing, so repeated calls do not stack.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void handleNoUpdateVersion() {
        Toast.makeText(this, R.string.more_version_new, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so a later showProgressDialog builds a fresh dialog.
            progressDialog = null;
        }
    }
}
