/*
 * Picks its source from the intent. A "uri" extra is decoded at once. Otherwise the "remotepath"
 * is downloaded through the IM SDK to the path ImagePathUtils gives for it, and decoded on
 * success. The SDK callbacks move onto the UI thread before touching views, and a failed download
 * shows a toast and closes the screen. With neither extra the screen stays empty.
 */
package com.melnetro.app.modelcard.hxactivity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.util.ImageUtils;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.BaseActivity;
import com.melnetro.app.modelcard.util.ImagePathUtils;

import java.util.HashMap;

/**
 * A chat picture full screen: the local file of extra "uri", or else the picture of extra
 * "remotepath", downloaded first into the IM's image folder. A tap closes it.
 */
public class ShowBigImage extends BaseActivity {
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageView = new ImageView(this);
		imageView.setOnClickListener(v -> finish());
		setContentView(imageView);
		Uri uri = getIntent().getParcelableExtra("uri");
		String remotePath = getIntent().getStringExtra("remotepath");
		if (uri != null) {
			// Only the Uri's path part is passed on, and it is used as a file path.
			show(uri.getPath());
		} else if (remotePath != null) {
			final String localPath = ImagePathUtils.getImageFilePath(remotePath);
			EMChatManager.getInstance().downloadFile(remotePath, localPath, new HashMap<String, String>(), new EMCallBack() {
				@Override
				public void onSuccess() {
					runOnUiThread(() -> show(localPath));
				}

				@Override
				public void onError(int code, String error) {
					runOnUiThread(() -> {
						Toast.makeText(ShowBigImage.this, R.string.Failed_to_download_file, Toast.LENGTH_SHORT).show();
						finish();
					});
				}

				@Override
				public void onProgress(int progress, String status) {
				}
			});
		}
	}

	/**
	 * Decodes the file scaled against the screen's width and height in pixels.
	 */
	private void show(String path) {
		imageView.setImageBitmap(ImageUtils.decodeScaleImage(path, getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels));
	}
}
