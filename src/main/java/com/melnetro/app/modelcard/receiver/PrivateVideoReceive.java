/*
 * On the "action_start_private_video" broadcast, starts the private video replay screen and then a
 * floating overlay activity. Neither starts if a replay or live recorder activity is already in
 * the app's ActivityStack.
 */
package com.melnetro.app.modelcard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnetro.app.modelcard.activity.FloatActivity;
import com.melnetro.app.modelcard.activity.LiveRecorderActivity;
import com.melnetro.app.modelcard.activity.PrivateVideoReplayActivity;
import com.melnetro.app.modelcard.util.ActivityStack;

public class PrivateVideoReceive extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("action_start_private_video")){
			ActivityStack activityStack = ActivityStack.getInstance();
			if(activityStack.findActivity(PrivateVideoReplayActivity.class) == null
			&& activityStack.findActivity(LiveRecorderActivity.class) == null){
				// Extras are read by these exact keys, so the sender must use the same spellings;
				// a missing key yields null.
				context.startActivity(PrivateVideoReplayActivity.createIntent(context,
						intent.getStringExtra("EXTRA_UID"),
						intent.getStringExtra("EXTRA__HEADPIC"),
						intent.getStringExtra("EXTRA_NICK")));
				// FloatActivity starts in its own new task and is kept out of the recents list.
				context.startActivity(new Intent(context, FloatActivity.class)
				        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
				        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}
	}
}
