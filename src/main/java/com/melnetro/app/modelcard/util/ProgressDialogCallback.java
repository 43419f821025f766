/*
 * Adapts OSS upload progress events to a ProgressDialog by forwarding each event's byte counts to
 * OssUploader.updateProgress.
 */
package com.melnetro.app.modelcard.util;

import android.app.ProgressDialog;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

final class ProgressDialogCallback implements OSSProgressCallback {
	private final ProgressDialog dialog;

	private ProgressDialogCallback(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	public static OSSProgressCallback create(ProgressDialog dialog) {
		return new ProgressDialogCallback(dialog);
	}

	@Override
	public void onProgress(Object request, long currentSize, long totalSize) {
		// Casts the request to PutObjectRequest, the type OssUploader attaches this callback to.
		OssUploader.updateProgress(dialog, (PutObjectRequest) request, currentSize, totalSize);
	}
}
