/*
 * Handles broadcasts from the Getui push SDK, keyed by the integer "action" extra. A message
 * (10001) is acknowledged to the SDK and parsed from JSON into a Notification. It is then
 * rebroadcast to in-app views with its type and nid and, when flagged, posted to the status bar
 * with a tap target, sound and vibration, and a tab badge. A client id (10002) is kept in a static
 * field and sent to the app server for the logged-in user; success sets clientBound. clientId and
 * clientBound are static and shared by all instances, while the alert fields belong to one
 * instance.
 */
package com.melnetro.app.modelcard.receiver;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.AuctionDetailActivity;
import com.melnetro.app.modelcard.activity.CovenantDetailActivity;
import com.melnetro.app.modelcard.activity.EventDetailActivity;
import com.melnetro.app.modelcard.activity.FeedBackResultActivity;
import com.melnetro.app.modelcard.activity.MainActivity;
import com.melnetro.app.modelcard.activity.PhotoDetailActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.activity.SystemTextMessageActivity;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.request.PushCidUpdateRequest;
import com.melnetro.app.modelcard.model.entity.Notification;
import com.melnetro.app.modelcard.model.util.ParseNotification;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class GetuiPushReceiver extends BroadcastReceiver{
	protected AudioManager audioManager;//系统声音管理类
	protected Ringtone ringtone = null;
	protected Vibrator vibrator;
	protected long lastAlertTime;//上次提醒时间
	
	/**
	 * clientid是一个 App 的唯一标记。
	 */
	public static String	clientId;
	public static boolean clientBound;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Messages are ignored while logged out; the client id is kept whatever the login state.
		if(context != null && intent != null){
			Bundle extras = intent.getExtras();
		    
		    // Bundle.getInt returns 0 for a missing "action" key, which falls to default and is
		    // ignored.
		    switch (extras.getInt("action")) {
			case 10001://PushConsts.GET_MSG_DATA，标记接收到的 intent 是一条消息
				// 获取透传数据
				if (MoKaApplication.getInstance().isLoggedIn())
					handlePushMessage(context,extras);
				break;
			case 10002://PushConsts.GET_CLIENTID，标记接收到的 intent 是 clientid
				//当 ClientID 为空时，所有消息都没法收到。
				clientId = extras.getString("clientid");
				uploadClientId();
				break;
			default:
				break;
			} 
		    
        }
	}
	/**推送消息处理
	 * 
	 * @param context
	 * @param bundle
	 */
	private void handlePushMessage(Context context, Bundle bundle){
		byte[] payload = bundle.getByteArray("payload");//透传数据
		String taskid = bundle.getString("taskid");
		String messageid = bundle.getString("messageid");
		
		//第三方发送透传消息后，不会自动发送反馈，第三方App应该通过调用接口向个推推送反馈响应。
		//接口调用需要传入透传消息的 taskid 和 messageid 才会准确记录。 
		PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
		
		if (payload != null) {
			// Bytes are decoded with the platform default charset before JSON parsing.
			String data = new String(payload);
            Notification notification = null;
		    try {
				notification = ParseNotification.parse(new JSONObject(data));
			} catch (Exception e) {
				// A JSON or parse error leaves notification null, which skips both the broadcast
				// and the status-bar entry.
				e.printStackTrace();
			}
				
		    if(notification != null){
					//处理透传消息
			    //发送一个带有透传信息的广播
			    Intent intent = new Intent("com.melnetro.app.modelcard.gettui.updateview");
			    // Listeners for this action get only the type and nid; title and content are not
			    // forwarded.
			    intent.putExtra("notification_type", notification.getType());
			    intent.putExtra("notification_nid", notification.getNid());
			    context.sendBroadcast(intent);
		    }
			// Only isShowbar() == 1 posts a system notification; any other value keeps the message
			// in-app.
			if(notification != null && notification.isShowbar() == 1){
				//显示消息栏
				showNotification(notification,context);
			}
		}
	}
	
	private void showNotification(Notification pushMessage, Context context) {
        Intent targetIntent = buildTargetIntent(pushMessage,context);

        //创建一个 NotificationBuilder
        NotificationCompat.Builder notifyBuilder=new NotificationCompat.Builder(context)
        .setContentTitle(pushMessage.getTitle())//设置通知标题
        .setContentText(pushMessage.getContent())//设置通知内容
        .setSmallIcon(R.drawable.ic_launcher)//设置通知小Icon
        .setAutoCancel(true);//用户单击后自动消失
        
        // When buildTargetIntent matches no type, this stays null and tapping the notification
        // opens nothing.
        PendingIntent pendingIntent = null;

        if(targetIntent != null){
            // With request code 0 and FLAG_UPDATE_CURRENT, target intents that differ only in
            // extras share one PendingIntent, and its extras are replaced by the newest ones.
            pendingIntent = PendingIntent.getActivity(context, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        notifyBuilder.setContentIntent(pendingIntent);

        //根据 Builder 构造出 Notification 对象
        android.app.Notification notification = notifyBuilder.build();

        NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the message type, so a new push of the same type replaces the
        // earlier one in the tray instead of stacking. 0 is the fallback if getType throws.
        int id = 0;
        try {
			id = pushMessage.getType();
		} catch (Exception e) {
			e.printStackTrace();
		}
        playAlert();
        //显示 Notification
        notificationMgr.notify(id, notification);

        //更新主界面消息通知提示
        if(MainActivity.myTabButton != null){
        	// Skipped when the static tab reference is null. Each push passes 1, and no count is
        	// kept here.
        	MainActivity.myTabButton.setNumber(1);
        }
    }
	
	/**
	 * What nid refers to depends on the type. The photo detail type and type 11 both open photo
	 * detail with different second arguments, and types 7 and 10 both open covenant detail.
	 */
	private Intent buildTargetIntent(Notification pushMessage, Context context) {
		// Stays null for a null message or for a type that no branch below matches;
		// showNotification then posts the notification without a tap target.
		Intent targetIntent = null;
		
		if(pushMessage != null){
			//个人主页
			if(NetConstants.NOTIFICATION_TYPE_PROFILE_INDEX == pushMessage.getType()){
				targetIntent = ProfileIndexActivity.getIntentWithUid(context,pushMessage.getNid());
			}
			//摄影作品
			else if(NetConstants.NOTIFICATION_TYPE_PHOTO_DETAIL == pushMessage.getType()){
				targetIntent = PhotoDetailActivity.newIntentWithPhotoId(context,pushMessage.getNid(),"6");
			}
			//通知
			else if(NetConstants.NOTIFICATION_TYPE_WEB_URL == pushMessage.getType()){
				targetIntent = BrowserActivity.createIntent(context,pushMessage.getUrl(),"","",false);
			}
			//活动
			else if(NetConstants.NOTIFICATION_TYPE_EVENT_DETAIL == pushMessage.getType()){
				targetIntent = EventDetailActivity.newIntent(context, pushMessage.getNid());
			}
			//系统文本消息
			else if(NetConstants.NOTIFICATION_TYPE_SYSTEM_TEXT_MESSAGE == pushMessage.getType()){
				targetIntent = SystemTextMessageActivity.createIntent(context, pushMessage.getTitle(), pushMessage.getContent());
			}
			//协议
			else if(7 == pushMessage.getType()){
				targetIntent = CovenantDetailActivity.newIntent(context, pushMessage.getNid(), pushMessage.getTitle());
			}
			//发布作品
			else if(11 == pushMessage.getType()){
				targetIntent = PhotoDetailActivity.newIntentWithPhotoId(context, pushMessage.getNid(),"11");
			}
			//设置
			else if(10 == pushMessage.getType()){
				targetIntent = CovenantDetailActivity.newIntent(context, pushMessage.getNid(), context.getString(R.string.set_detail_title));
			}
			//意见反馈结果
			else if(18 == pushMessage.getType()){
				targetIntent = FeedBackResultActivity.newIntent(context, pushMessage.getTitle(), pushMessage.getContent());
			}
			//拍卖品公告
			else if(15 == pushMessage.getType()){
				targetIntent = AuctionDetailActivity.createIntentWithAuthod(context, pushMessage.getTitle(), pushMessage.getNid());
			}
		}
		
        return targetIntent;
    }
	
	/**
	 * 上传clientid到自己的服务器
	 */
	public static void uploadClientId(){
		// Sent only for a logged-in user; login calls this again with the kept id.
		if (!TextUtils.isEmpty(clientId) && MoKaApplication.getInstance().isLoggedIn()) {
		  PushCidUpdateRequest pushCidUpdateRequest = new PushCidUpdateRequest(MoKaApplication.getInstance().getLoginUser().getId(),clientId);
		  // The callback sets clientBound only for status 0. Any other status leaves the flag as
		  // it was, and nothing in this class sets it back to false.
		  MokaHttpResponseHandler responseHandler = new MokaHttpResponseHandler(pushCidUpdateRequest, new BasicResponse.APIFinishCallback() {
			
			@Override
			public void OnRemoteApiFinish(BasicResponse responseMeta) {
				if (responseMeta.status == 0) {
					clientBound = true;
				}
			}
		  });
		  MokaRestClient.execute(pushCidUpdateRequest);
		}
	}
	public void playAlert(){
		// Alerts less than one second apart are dropped. lastAlertTime starts at 0, so the first
		// call on an instance always passes.
		final long minAlertIntervalMs = 1000;
		if(audioManager == null){
			//获取系统音频管理
			audioManager = (AudioManager) MoKaApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
		}
		if(vibrator == null){
			vibrator = (Vibrator) MoKaApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
		}
		
		long alertTime = System.currentTimeMillis() - lastAlertTime;//距上次提醒的时间
		if(alertTime >= minAlertIntervalMs){//超过可提醒时间
			try {
				// The timestamp is taken before the ringer check, so a call in silent mode still
				// uses up the one-second window.
				lastAlertTime = System.currentTimeMillis();
				int ringerMode = audioManager.getRingerMode();//获取声音模式
				if(ringerMode != AudioManager.RINGER_MODE_SILENT){//非静音模式
					//ringerMode不是静音模式，就是铃声或者震动了
					long[] pattern = { 0, 180, 80, 120 };
					vibrator.vibrate(pattern, -1);
					// The ringtone is fetched and played only while this field is null. On a given
					// instance, sound plays on the first alert and later alerts only vibrate.
					if(ringtone == null){
						Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						ringtone = RingtoneManager.getRingtone(MoKaApplication.getInstance(), notificationUri);
						if (ringtone != null) {
							if(!ringtone.isPlaying()){
								String vendor = Build.MANUFACTURER;
								ringtone.play();
								// 三星机型3秒后主动停止铃声
								if (vendor != null && vendor.toLowerCase().contains("samsung")) {
									// Observable.timer emits a single 0L after three seconds on
									// RxJava's computation scheduler, and StopRingtoneCallback
									// passes it on to stopRingtone.
									rx.Observable.timer(3L, TimeUnit.SECONDS).subscribe(StopRingtoneCallback.create(this));
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// lastAlertTime was already updated, so a failure here still suppresses alerts for
				// the next second.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Package-private so that StopRingtoneCallback can call it; the argument is the timer's
	 * emitted value. ringtone is non-null here, because the timer is scheduled only after it was
	 * created and nothing clears it.
	 */
	final void stopRingtone(Long time) {
		if (ringtone.isPlaying())
			ringtone.stop();
	}
}
