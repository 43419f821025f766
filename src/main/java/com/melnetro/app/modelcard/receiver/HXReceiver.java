/*
 * Opens the chat conversation list when the "com.melnetro.openchathistory" broadcast arrives,
 * starting it in a new task because a receiver's Context is not an Activity.
 */
package com.melnetro.app.modelcard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnetro.app.modelcard.hxactivity.HxMessageListActivity;

public class HXReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.melnetro.openchathistory")) {// 打开会话列表页面
			Intent toindent = HxMessageListActivity.createIntent(context);
			toindent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(toindent);
		}
	}

}
