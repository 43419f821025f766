/*
 * Downloads the file attached to a chat file message, received as the "msgbody" extra, and updates
 * a progress bar. When the download finishes, it opens the file with the SDK's FileUtils and
 * closes itself. Each SDK callback posts its UI work through runOnUiThread. On error, the partial
 * local file is deleted and the failure text is toasted before the activity finishes.
 */
package com.melnetro.app.modelcard.hxactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.BaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends BaseActivity {

	private ProgressBar progressBar;
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		FileMessageBody messageBody = (FileMessageBody) getIntent()
				.getParcelableExtra("msgbody");
		// The same local path is where the SDK writes, what is opened on success and what is
		// deleted on error.
		file = new File(messageBody.getLocalUrl());
		Map<String, String> maps = new HashMap<String, String>();
		// The secret header is sent only when the message has one; otherwise an empty header map
		// is passed.
		if (!TextUtils.isEmpty(messageBody.getSecret())) {
			maps.put("share-secret", messageBody.getSecret());
		}
		EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(),
				messageBody.getLocalUrl(), maps, new EMCallBack() {

					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {
							public void run() {
								FileUtils.openFile(file, ShowNormalFileActivity.this);
								finish();
							}
						});
					}

					@Override
					public void onProgress(final int i, String s) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The SDK's progress value is passed to the bar unchanged.
								progressBar.setProgress(i);
							}
						});
					}

					@Override
					public void onError(int i, final String s) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Removes a partly written file so that a failed download leaves
								// nothing behind at the local path.
								if (file != null && file.exists() && file.isFile())
									file.delete();
								String st1 = getResources().getString(
										R.string.Failed_to_download_file);

								Toast.makeText(ShowNormalFileActivity.this,
										st1 + s, Toast.LENGTH_SHORT).show();
								finish();
							}
						});

					}
				});
	}
}
