/*
 * Uploads local images to an OSS bucket through one lazily built static client, in three forms:
 * asynchronous with callbacks, asynchronous with a progress dialog, and blocking. Each first calls
 * initOss, reads the image's width and height with BitmapUtils, and derives an object key. It then
 * fills an OOSPhotoEntity with that size and key, which callers receive on success. The progress
 * form hands the dialog to ProgressDialogCallback, which feeds byte counts back into
 * updateProgress.
 */
package com.melnetro.app.modelcard.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.bravinix.library.basicsdk.util.MD5Util;

public class OssUploader {
	private static OSS oss;
	/**
	 * Read by initOss only until a credential provider is built; changing the keys afterwards has
	 * no effect, as the provider is then already set.
	 */
	public static String accessKey = "";	
	public static String secretKey = "";
	private static OSSCredentialProvider credentialProvider;

	private static void initOss() {
		try {
			// The provider doubles as the built-once flag; if construction throws, it is reset, so
			// the next upload tries again.
			if (credentialProvider == null && StringUtils.isNonEmpty(accessKey) && StringUtils.isNonEmpty(secretKey)) {
				credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKey, secretKey);
				ClientConfiguration conf = new ClientConfiguration();
				conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
				conf.setSocketTimeout(15 * 1000); // socket超时15秒
				conf.setMaxConcurrentRequest(10); // 最大并发请求数10个
				conf.setMaxErrorRetry(2); // 失败后最大重试2次
				oss = new OSSClient(MoKaApplication.getInstance(), "https://oss-cn-beijing.aliyuncs.com", credentialProvider);
			}
		} catch (Exception e) {
			credentialProvider = null;
			Logger.log(e.toString());
		}
	}

	public interface OnSuccessCallback {
		public void onSuccess2(OOSPhotoEntity photo);
	}

	public interface OnFailureCallback {
		public void onFailure2();
	}

	public static void uploadImage(String filePath, final OnSuccessCallback successCallback, final OnFailureCallback failureCallback) {
		initOss();
		int[] imageSize = BitmapUtils.getImageSize(filePath);
		// The key is the MD5 of the login user's id combined with the current time in
		// milliseconds, so two uploads by one user within the same millisecond share a key.
		String objectKey = MD5Util.MD5(MoKaApplication.getInstance().getLoginUser().getId() + System.currentTimeMillis());
		final OOSPhotoEntity photo = new OOSPhotoEntity();
		photo.setWidth(imageSize[0]);
		photo.setHeight(imageSize[1]);
		photo.setName(objectKey);
		// Bucket name, object key and local path; the SDK reads the file itself.
		final PutObjectRequest put = new PutObjectRequest("moka", objectKey, filePath);
		oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				Logger.log("上传onSuccess");
				if (successCallback != null) {
					successCallback.onSuccess2(photo);
				}
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				// The caller's failure callback runs before any logging, whichever exception type
				// caused it.
				if (failureCallback != null) {
					failureCallback.onFailure2();
				}
				Logger.log("上传onFailure");
				// 请求异常
				if (clientExcepion != null) {
					// 本地异常如网络异常等
					clientExcepion.printStackTrace();
				}
				if (serviceException != null) {
					// 服务异常
					Logger.log(serviceException.getErrorCode());
					Logger.log(serviceException.getRequestId());
					Logger.log(serviceException.getHostId());
					Logger.log(serviceException.getRawMessage());
				}
			}
		});
	}

	/**
	 * Shows a horizontal 0–100 dialog before any work, so it is already up while the size is read
	 * and the key derived; only a success callback is taken, and failures show a toast instead.
	 */
	public static void uploadImageWithProgress(final Context context, String filePath, final OnSuccessCallback callback) {
		initOss();
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setTitle("正在上传图片");
		progressDialog.show();
		int[] imageSize = BitmapUtils.getImageSize(filePath);
		String objectKey = MD5Util.MD5(MoKaApplication.getInstance().getLoginUser().getId() + System.currentTimeMillis());
		final OOSPhotoEntity photo = new OOSPhotoEntity();
		photo.setWidth(imageSize[0]);
		photo.setHeight(imageSize[1]);
		photo.setName(objectKey);

		final PutObjectRequest put = new PutObjectRequest("moka", objectKey,filePath);
		// Progress updates drive the dialog's 0–100 bar via ProgressDialogCallback.
		put.setProgressCallback(ProgressDialogCallback.create(progressDialog));
		oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				Logger.log("上传onSuccess");
				progressDialog.dismiss();
				if (callback != null)
					callback.onSuccess2(photo);
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				Logger.log("上传onFailure");
				// 请求异常
				if (clientExcepion != null) {
					progressDialog.dismiss();
					// Toasts are posted to the main looper, so they show whichever thread delivers
					// this callback.
					new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(MoKaApplication.getInstance(), "网络异常", Toast.LENGTH_SHORT).show());
					// 本地异常如网络异常等
					clientExcepion.printStackTrace();
				}
				if (serviceException != null) {
					progressDialog.dismiss();
					new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(MoKaApplication.getInstance(), serviceException.getRawMessage(), Toast.LENGTH_SHORT).show());
					// 服务异常
					Logger.log(serviceException.getErrorCode());
					Logger.log(serviceException.getRequestId());
					Logger.log(serviceException.getHostId());
					Logger.log(serviceException.getRawMessage());
				}
			}
		});
	}



	static void updateProgress(final ProgressDialog progressDialog, final PutObjectRequest put,
			final long currentSize, final long totalSize) {
		// Converts bytes sent to a whole percent: 512 of 2048 bytes gives 25.0, set as 25. A total
		// of zero makes the double division NaN or infinite, which the int cast turns into 0 or
		// Integer.MAX_VALUE.
		double percent = currentSize * 1.0 / totalSize * 100;
		progressDialog.setProgress((int) percent);

	}

	/**
	 * Blocks the calling thread until the put completes, returning the filled entity, or null
	 * after a client or service exception.
	 */
	public static OOSPhotoEntity uploadImageSync(String filePath) {
		initOss();
		int[] imageSize = BitmapUtils.getImageSize(filePath);
		String objectKey = MD5Util.MD5(MoKaApplication.getInstance().getLoginUser().getId() + System.currentTimeMillis());
		OOSPhotoEntity photo = new OOSPhotoEntity();
		photo.setWidth(imageSize[0]);
		photo.setHeight(imageSize[1]);
		photo.setName(objectKey);
		PutObjectRequest put = new PutObjectRequest("moka", objectKey,
				filePath);
		try {
			oss.putObject(put);
			Logger.log("同步上传图片成功");
		} catch (ClientException e) {
			// 本地异常如网络异常等
			Logger.log("本地异常如网络异常等");
			e.printStackTrace();
			// Null tells the caller the upload failed; the size and key already computed are
			// discarded.
			photo = null;
		} catch (ServiceException e) {
			// 服务异常
			Logger.log("服务异常");
			Logger.log(e.getErrorCode());
			Logger.log(e.getRequestId());
			Logger.log(e.getHostId());
			Logger.log(e.getRawMessage());
			photo = null;
		}
		return photo;
	}
}
