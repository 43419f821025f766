/*
 * Shows an app update prompt in a title-less activity, using the change log, download URL,
 * compatibility flag and version type that createIntent puts into the intent. The update button
 * starts the VERSION_UPDATE service in this package with those values and finishes. When the
 * update is compatible, a negative button also closes the activity and the dialog can be
 * cancelled; otherwise only the update button remains and the back key cannot cancel. Cancelling
 * finishes the activity, and analytics sessions are recorded in onResume and onPause.
 */
package com.melnetro.app.modelcard.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.umeng.analytics.MobclickAgent;

public class VersionUpdateDialogActivity extends BaseActivity {

    private AlertDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_version_update);
        final String desc = getIntent().getStringExtra("ChangeLog");
        final String url = getIntent().getStringExtra("Url");
        // Defaults to true when the extra is absent, which makes the prompt dismissable.
        final boolean isCompatible = getIntent().getBooleanExtra("IsCompatible", true);
        // Read from the "version" extra, defaulting to 0, and only forwarded to the download
        // service.
        final int versionType = getIntent().getIntExtra("version", 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.find_new_version);
        builder.setMessage(desc);
        builder.setPositiveButton(
                getString(R.string.dialog_update_immediately),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(VersionUpdateDialogActivity.this, R.string.update_in_background,
                                Toast.LENGTH_SHORT)
                                .show();
                        startDownloadService(true, versionType, url);
                    }
                });
        // A compatible update gets the dismiss button and a cancellable dialog; an incompatible
        // one leaves updating as the only exit.
        if (isCompatible) {
            builder.setNegativeButton(
                    getString(R.string.dialog_prompt_no_more),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            updateDialog = builder.create();
            updateDialog.setCancelable(true);
        } else {
            updateDialog = builder.create();
            updateDialog.setCancelable(false);
        }

        // Fires only for a cancellable dialog, so leaving without updating closes the activity
        // instead of leaving an empty screen.
        updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        // Outside touches never dismiss the dialog, even when it is cancellable.
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The only caller passes true for the first flag.
     */
    private void startDownloadService(boolean is, int versionType, String url) {
        Intent in = new Intent("com.melnetro.app.modelcard.VERSION_UPDATE");
        // Restricting the intent to this package keeps the action from resolving to another app's
        // service.
        in.setPackage(getPackageName());
        in.putExtra("background_download_is", is);
        in.putExtra("background_download_version", versionType);
        in.putExtra("background_download_url", url);
        startService(in);
        finish();
    }

    public static final Intent createIntent(Context context, String desc, int versionType, String url, boolean isCompatible) {
        Intent intent = new Intent(context, VersionUpdateDialogActivity.class);
        // NEW_TASK lets the dialog be started from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ChangeLog", desc);
        intent.putExtra("version", versionType);
        intent.putExtra("Url", url);
        intent.putExtra("IsCompatible", isCompatible);
        return intent;
    }
}
