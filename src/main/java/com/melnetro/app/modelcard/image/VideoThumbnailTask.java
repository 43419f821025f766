/*
 * Decodes a video message's thumbnail and makes it open ShowVideoActivity when tapped. execute
 * must get six arguments in this order: local path, remote path, ImageView, Activity, message and
 * adapter. A 120x120 thumbnail is decoded only if the local file exists. When no bitmap is
 * decoded, a failed or received message is refetched while connected, and the adapter is then
 * notified so the row redraws.
 */
package com.melnetro.app.modelcard.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;
import com.easemob.util.ImageUtils;
import com.melnetro.app.modelcard.hxactivity.ShowVideoActivity;
import com.melnetro.app.modelcard.util.BitmapCache;
import com.melnetro.app.modelcard.util.CommonUtils;

import java.io.File;

public class VideoThumbnailTask extends AsyncTask<Object, Object, Object>{

	private ImageView imageView = null;
	String localPath = null;
	String remotePath = null;
	Activity activity;
	EMMessage message = null;
	BaseAdapter adapter;

	@Override
	protected Object doInBackground(Object... args) {
		return decodeThumbnail(args);
	}

	@Override
	protected void onPostExecute(Object result) {
		showThumbnail((Bitmap)result);
	}
	
	protected Bitmap decodeThumbnail(Object... args) {
		Bitmap bitmap = null;
		localPath = (String) args[0];
		remotePath = (String) args[1];
		imageView = (ImageView) args[2];
		activity = (Activity) args[3];
		message = (EMMessage)args[4];
		adapter = (BaseAdapter)args[5];
		// A missing local thumbnail returns null, which sends showThumbnail to its refetch branch.
		if(new File(localPath).exists()){
			bitmap = ImageUtils.decodeScaleImage(localPath, 120,120);
		}
		return bitmap;
	}

	protected void showThumbnail(final Bitmap bitmap){
        super.onPostExecute(bitmap);
        if(bitmap != null){
        	imageView.setImageBitmap(bitmap);
        	BitmapCache.getInstance().putBitmap(localPath, bitmap);
	    	imageView.setClickable(true);
	    	imageView.setTag(localPath);
	    	imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(localPath != null){
						// The player intent takes its paths from the message body, not from the
						// task's localPath and remotePath.
						VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
						Intent intent = new Intent(activity, ShowVideoActivity.class);
						intent.putExtra("localpath", videoBody.getLocalUrl());
						intent.putExtra("secret", videoBody.getSecret());
						intent.putExtra("remotepath", videoBody.getRemoteUrl());
	    	            // Unlike the image task, this acks any received, unacked message
	    	            // regardless of chat type; isAcked is set first so the ack is attempted
	    	            // once.
	    	            if(message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked)
	    	            {
	    	            	message.isAcked = true;
		                    try {
		                    	EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
							} catch (Exception e) {
								e.printStackTrace();
							}
	    	            }
	    	            activity.startActivity(intent); 
					}
					
				}
			});
        }else{
        	// Refetches when the send failed or the message was received, but only while the
        	// network is connected.
        	if((message.status == EMMessage.Status.FAIL || message.direct == EMMessage.Direct.RECEIVE) && CommonUtils.isNetWorkConnected(activity)) {
        		new AsyncTask<Void ,Void ,Void>(){
					@Override
					protected Void doInBackground(Void... params) {
						EMChatManager.getInstance().asyncFetchMessage(message);
						return null;
					}
					
					// Runs on the main thread after the fetch call returns, so notifying the
					// adapter is allowed here.
					protected void onPostExecute(Void result) {
						adapter.notifyDataSetChanged();
					}
        		}.execute();
            }
        }
	}
}
