package com.melnetro.app.modelcard.activity;

/**
 * Decodes scaled previews for local photos off the UI thread, then closes the progress dialog on
 * the UI thread.
 */
class CameraSetPublicOpenRunnable extends Thread {

	private final CameraSetPublicActivity activity;

	CameraSetPublicOpenRunnable(CameraSetPublicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		for (int i = 0; i < activity.photos.size(); i++) {
			// Remote (http) photos are skipped. Progress moves only for local ones.
			if (!activity.photos.get(i).getUrl()
					.contains("http://")) {
				activity.photos.get(i).setBitmap(activity.decodeScaledBitmap(
								activity.photos.get(i).getUrl()));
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
