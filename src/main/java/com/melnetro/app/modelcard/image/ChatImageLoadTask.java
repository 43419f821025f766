/*
 * Decodes a chat image thumbnail off the main thread and makes it open ShowBigImage when tapped.
 * execute must get seven arguments in this order: local path, fallback path, remote path, chat
 * type, ImageView, Activity and message. The background step decodes a 160x160 scaled bitmap from
 * the local path, or, for sent messages only, from the fallback path. The main-thread step shows
 * and caches the bitmap. If no bitmap was decoded and the message failed, it refetches the message
 * on a new thread when the network is up.
 */
package com.melnetro.app.modelcard.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.ImageUtils;
import com.melnetro.app.modelcard.hxactivity.ShowBigImage;
import com.melnetro.app.modelcard.util.BitmapCache;
import com.melnetro.app.modelcard.util.CommonUtils;

import java.io.File;

public class ChatImageLoadTask extends AsyncTask<Object, Object, Object> {

	private ImageView imageView = null;
	String fallbackPath = null;
	String localPath = null;
	String remotePath = null;
	EMMessage.ChatType chatType;
	Activity activity;
	EMMessage message = null;


	@Override
	protected Object doInBackground(Object... args) {
		return decodeImage(args);
	}

	@Override
	protected void onPostExecute(Object result) {
		showImage((Bitmap) result);
	}

	protected Bitmap decodeImage(Object... args) {
		Bitmap bitmap = null;
		// Fields are filled here on the background thread and read later in showImage; AsyncTask
		// runs onPostExecute after doInBackground returns.
		localPath = (String) args[0];
		fallbackPath = (String) args[1];
		remotePath = (String) args[2];
		chatType = (EMMessage.ChatType) args[3];
		imageView = (ImageView) args[4];
		activity = (Activity) args[5];
		message = (EMMessage)args[6];
		if (new File(localPath).exists()) {
			bitmap = ImageUtils.decodeScaleImage(localPath, 160, 160);
		} else {
			// A received message with no local file yields null, which leads to the refetch branch
			// in showImage.
			if (message.direct == EMMessage.Direct.SEND) {
				bitmap = ImageUtils.decodeScaleImage(fallbackPath, 160, 160);
			}
		}
		return bitmap;
	}

	protected void showImage(final Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			// The cache key is localPath even when the bitmap was decoded from the fallback path.
			BitmapCache.getInstance().putBitmap(localPath, bitmap);
			imageView.setClickable(true);
			imageView.setTag(localPath);
			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (localPath != null) {
						Intent intent = new Intent(activity,
								ShowBigImage.class);
						// The big-image screen gets the fallback file as a uri when it exists, and
						// otherwise the remote path to load.
						File file = new File(fallbackPath);
						if (file.exists()) {
							Uri uri = Uri.fromFile(file);
							intent.putExtra("uri", uri);
						} else {
							intent.putExtra("remotepath", remotePath);
						}
						if (message.getChatType() != EMMessage.ChatType.Chat) {
						}
						// A read ack is sent only for received one-to-one messages not yet acked.
						// isAcked is set before the call, so repeated taps do not send it again,
						// even if the ack throws.
						if (message != null
								&& message.direct == EMMessage.Direct.RECEIVE
								&& !message.isAcked
								&& message.getChatType() != EMMessage.ChatType.GroupChat
								&& message.getChatType() != EMMessage.ChatType.ChatRoom) {
							message.isAcked = true;
							try {
								EMChatManager.getInstance().ackMessageRead(
										message.getFrom(), message.getMsgId());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						activity.startActivity(intent);
					}

				}
			});

		} else {
			// A null bitmap triggers a refetch only for messages with FAIL status, and only while
			// connected.
			if (message.status == EMMessage.Status.FAIL) {
				if (CommonUtils.isNetWorkConnected(activity)) {
					new Thread(new Runnable() {
						public void run() {
							EMChatManager.getInstance().asyncFetchMessage(
									message);
						}
					}).start();
				}
			}

		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
