/*
 * Opens a chat video in an outside player and then closes itself. onCreate reads the local path
 * from the intent and plays the file at once if it exists. Otherwise it asks EMChatManager to
 * download the remote path to that same local path first. Success and failure both get back to the
 * main thread through runOnUiThread. play and the error branch each end with finish.
 */
package com.melnetro.app.modelcard.hxactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.BaseActivity;

import java.io.File;
import java.util.HashMap;

/**
 * Plays a chat video in the device's player: the file of extra "localpath", downloaded first from
 * extra "remotepath" when it is not there yet.
 */
public class ShowVideoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String localPath = getIntent().getStringExtra("localpath");
		// A null localPath, or a path with no file behind it yet, falls through to the download
		// below.
		if (localPath != null && new File(localPath).exists()) {
			play(localPath);
			return;
		}
		// The remote path is read straight from the intent, and the download writes to localPath,
		// the same path play opens on success.
		EMChatManager.getInstance().downloadFile(getIntent().getStringExtra("remotepath"), localPath, new HashMap<String, String>(), new EMCallBack() {
			@Override
			public void onSuccess() {
				// runOnUiThread moves startActivity and finish onto the main thread, whichever
				// thread the callback runs on.
				runOnUiThread(() -> play(localPath));
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(() -> {
					// The toast is shown before finish, so the user sees why the screen closed
					// without a video.
					Toast.makeText(ShowVideoActivity.this, R.string.Failed_to_download_file, Toast.LENGTH_SHORT).show();
					finish();
				});
			}

			// Progress is ignored, so nothing is shown while the download runs.
			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	private void play(String path) {
		// The MIME type is always video/mp4, whatever the file holds; finish right after the
		// hand-off keeps this activity from remaining under the player.
		startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "video/mp4"));
		finish();
	}
}
