/*
 * Shows a dialog telling the user that an update package has finished downloading, then either
 * hands the file to the system installer or closes. The extras written by createIntent are read
 * back in onCreate to choose the buttons and the cancel behaviour. When the download is marked not
 * compatible, the dialog can only be left through its install button.
 */
package com.melnetro.app.modelcard.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.melnetro.app.modelcard.R;
import com.bravinix.library.basicsdk.util.IntentUtils;

import java.io.File;

public class ApkDownloadedDialogActivity extends BaseActivity {
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_version_update);

		// download_url is used only by the browser fallback, while download_uri is treated as a
		// local file path for the installer.
		final String downloadUrl = getIntent().getStringExtra("download_url");
		final String downloadUri = getIntent().getStringExtra("download_uri");
		// A missing flag defaults to true, so by default the dialog offers a cancel button and can
		// be dismissed.
		final boolean compatible = getIntent().getBooleanExtra("download_iscompatible", true);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.update_apk_download_complete_title);
		builder.setMessage(R.string.update_apk_download_complete_msg);
		builder.setPositiveButton(getString(R.string.dialog_install),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						try {
							// For an incompatible package, MainActivity is started before the
							// installer, so it is already in place when the installer returns.
							if (!compatible) {
								startActivity(MainActivity.createIntent(ApkDownloadedDialogActivity.this, true));
							}
							Intent installIntent = new Intent(Intent.ACTION_VIEW);
							installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// If download_uri is null, new File(null) throws NullPointerException,
							// so control reaches the catch block and opens download_url instead.
							installIntent.setDataAndType(Uri.fromFile(new File(downloadUri)),
									"application/vnd.android.package-archive");
							startActivity(installIntent);
							finish();
						} catch (Exception e) {
							// Installing failed: fall back to opening the download URL in a browser
							IntentUtils.startIntentSafe(ApkDownloadedDialogActivity.this,
									IntentUtils.getBrowseWebIntent(downloadUrl), 0);
							finish();
						}
					}
				});
		// Only compatible downloads get a cancel button.
		if (compatible) {
			builder.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					});
			dialog = builder.create();
		} else {
			dialog = builder.create();
			// Without a cancel button and with cancelling disabled, back and outside taps cannot
			// close the dialog, so install is the only exit.
			dialog.setCancelable(false);
		}
		dialog.setCanceledOnTouchOutside(false);
		// Each cancel path finishes the activity, so its transparent window does not stay on
		// screen with no dialog.
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * Packs every argument into the extras that onCreate reads. NEW_TASK lets a non-activity
	 * context start it.
	 */
	public static final Intent createIntent(Context context, String downloaduri, String downloadurl,
			String changeLog, boolean bCompatible, int nVersion) {
		Intent intent = new Intent(context, ApkDownloadedDialogActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("download_uri", downloaduri);
		intent.putExtra("download_url", downloadurl);
		intent.putExtra("download_version", nVersion);
		intent.putExtra("download_changelog", changeLog);
		intent.putExtra("download_iscompatible", bCompatible);
		return intent;
	}
}
