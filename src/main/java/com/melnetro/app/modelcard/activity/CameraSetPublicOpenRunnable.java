package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.AlbumPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes scaled previews for local photos off the UI thread, then closes the progress dialog on
 * the UI thread.
 */
class CameraSetPublicOpenRunnable extends Thread {

	private final CameraSetPublicActivity activity;
	// Copied on the caller's (UI) thread, so the loop does not walk the list the UI thread changes.
	private final List<AlbumPhoto> photos;

	CameraSetPublicOpenRunnable(CameraSetPublicActivity activity) {
		this.activity = activity;
		this.photos = new ArrayList<>(activity.photos);
	}

	@Override
	public void run() {
		super.run();
		for (int i = 0; i < photos.size(); i++) {
			// Remote (http or https) photos are skipped. Progress moves only for local ones.
			if (!photos.get(i).getUrl()
					.contains("http://") && !photos.get(i).getUrl()
					.contains("https://")) {
				photos.get(i).setBitmap(activity.decodeScaledBitmap(
								photos.get(i).getUrl()));
				activity.photoProgressDialog.setProgress(i);
			}
		}
        activity.runOnUiThread(this::finishUpload);
	}

	final void finishUpload() {
		activity.photoProgressDialog.dismiss();
		activity.publicFragment.refresh();
	}

}
