/*
 * Renders one chat conversation's messages as list rows, and also starts the sending of outgoing
 * messages. A snapshot array of the conversation's messages is rebuilt through a Handler on the
 * adapter's thread. getView inflates a new row on every call, choosing the layout from the message
 * type, its direction and its custom attributes (objectType, step, the call flags and the
 * robot-menu check). It then binds the row's views into a ViewHolder and hands off to one handle
 * method per kind of message. For outgoing messages each handler maps message.status to the
 * progress bar and the failure icon, and any status other than SUCCESS, FAIL or INPROGRESS makes
 * rendering itself start the send through sendMessage2 or sendImage. Uploads in progress are
 * polled by one Timer per message id, and the hosting context must be a ChatActivity, because many
 * lookups and clicks cast to it.
 */
package com.melnetro.app.modelcard.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.utils.MokaHXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DensityUtil;
import com.easemob.util.EMLog;
import com.easemob.util.FileUtils;
import com.easemob.util.LatLng;
import com.easemob.util.TextFormater;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.CovenantDetailActivity;
import com.melnetro.app.modelcard.activity.PhotoDetailActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.hxactivity.AlertDialog;
import com.melnetro.app.modelcard.hxactivity.BaiduMapActivity;
import com.melnetro.app.modelcard.hxactivity.ChatActivity;
import com.melnetro.app.modelcard.hxactivity.ContextMenu;
import com.melnetro.app.modelcard.hxactivity.ShowBigImage;
import com.melnetro.app.modelcard.hxactivity.ShowNormalFileActivity;
import com.melnetro.app.modelcard.hxactivity.ShowVideoActivity;
import com.melnetro.app.modelcard.image.ChatImageLoadTask;
import com.melnetro.app.modelcard.image.VideoThumbnailTask;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.util.BitmapCache;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.ImagePathUtils;
import com.melnetro.app.modelcard.util.Logger;
import com.melnetro.app.modelcard.util.MokaJs;
import com.melnetro.app.modelcard.util.SmileyUtils;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.util.TimeUtils;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.dialog.MenuDialog;
import com.bravinix.library.uicomp.activity.browser.MokaBrowser;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is also the click listener for avatar images: onClick reads the sender id that
 * loadAvatar stores in the view tag.
 */
public class ChatMessageAdapter extends BaseAdapter implements OnClickListener {
	private EMConversation conversation;
	private Context context;
	private Activity activity;
	private String conversationId;
	private MessageCallback callback;
	private LayoutInflater inflater;
	/**
	 * When false, sendMessage2 and sendImage do not contact the SDK. They mark the message FAIL at
	 * once, refresh the list and call the callback. updateSendStatus also skips its generic
	 * failure toast in that state.
	 */
	private boolean connected= true;
		
	/**
	 * Snapshot of the conversation taken by updateMessages. It stays null until the first refresh,
	 * and getCount reports 0 until then. Positions passed to getView index into this array, not
	 * into the live conversation.
	 */
	EMMessage[] messages = null;
	/**
	 * Maps a message id to the Timer that polls its upload progress. Each handler removes and
	 * cancels any old timer for the id before starting a new one, so at most one poller per
	 * message is kept in the map. Hashtable is used because the entries are touched from the UI
	 * thread.
	 */
	private Map<String, Timer> progressTimers = new Hashtable<String, Timer>();;
	
	/**
	 * Called only from the offline branch of sendMessage2 and sendImage, after the message has
	 * been marked failed. It may be left unset, and both callers check it for null.
	 */
	public interface MessageCallback {
		void showRewardDialog();
	}
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the adapter. Every list mutation and scroll therefore happens there, in the order the
	 * messages were posted.
	 */
	Handler handler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
	         // Code 0 rebuilds the snapshot and notifies the list. Code 1 scrolls to the last row.
	         // Code 2 scrolls to the row in arg1. Codes 1 and 2 rely on a code 0 sent earlier
	         // having been handled first.
	         switch(msg.what) {
	         case 0:
	        	 updateMessages();
	        	 break;
	         case 1:
	        	 // Scrolling needs the ListView owned by ChatActivity. In any other activity,
	        	 // codes 1 and 2 do nothing.
	        	 if (activity instanceof ChatActivity) {
	        		 ListView listView = ((ChatActivity) activity).getMessageListView();
	        		 // The guard keeps an empty conversation from calling setSelection(-1). With
	        		 // 12 messages the list is set to position 11.
	        		 if (messages.length > 0) {
	        			 listView.setSelection(messages.length - 1);	   
	        		 }
	        	 }
	        	 break;
	         case 2:
	        	 int position = msg.arg1;
	        	 if (activity instanceof ChatActivity) {
	        		 ListView listView = ((ChatActivity) activity).getMessageListView();
	        		 listView.setSelection(position);
	        	 }
	        	 break;	         
	         default:
	        	 break;
	         }
		}
		
		// Copies every message of the conversation into a new array sized to the current count,
		// then notifies observers so getCount and getView see the new snapshot. Each index is then
		// passed to conversation.getMessage, and the returned value is not kept.
		private void updateMessages() {
			messages = conversation.getAllMessages().toArray(new EMMessage[conversation.getAllMessages().size()]);
			for (int i = 0; i < messages.length; i++) {
				conversation.getMessage(i);
			}
			notifyDataSetChanged();
		}
	};
	
	/**
	 * The context is cast to Activity and is later cast to ChatActivity in many places, so the
	 * adapter must be built by a ChatActivity. userId doubles as the conversation id that
	 * MediaPlayerHelper receives. The conversation is fetched once and kept, so the adapter stays
	 * bound to that one conversation.
	 */
	public ChatMessageAdapter(Context context, String userId, int chatType) {
		this.conversationId = userId;
		this.context = context;
		inflater = LayoutInflater.from(context);
		activity = (Activity) context;
		conversation = EMChatManager.getInstance().getConversation(userId);
	}
	
	public void setCallback(MessageCallback callback) {
		this.callback = callback;
	}
	
	public void setConnected(boolean conn) {
		this.connected = conn;
	}
	
	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}
	
	/**
	 * 获取item数
	 */
	@Override
	public int getCount() {
		// Returns 0 before the first code-0 refresh, so a freshly attached list shows nothing
		// until refreshMessages or one of the scroll variants runs.
		return messages == null ? 0 : messages.length;
	}

	/**
	 * Collapses bursts of refresh requests: while a code-0 message is still queued, a new one is
	 * not added, so several calls in a row cost one snapshot rebuild.
	 */
	public void refreshMessages() {
		if (!handler.hasMessages(0)) {
			Message message = handler.obtainMessage(0);
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Unlike refreshMessages, this always queues both messages. The Handler processes them in
	 * order, so the snapshot is rebuilt before the scroll reads messages.length.
	 */
	public void refreshAndScrollToBottom() {
		Message message0 = handler.obtainMessage(0);
		handler.sendMessage(message0);
		Message message = handler.obtainMessage(1);
		handler.sendMessage(message);
	}	
	
	
	/**
	 * The refresh is queued before the scroll for the same reason as in refreshAndScrollToBottom.
	 * The position must be valid in the rebuilt snapshot.
	 */
	public void refreshAndScrollTo(int position) {
		Message message0 = handler.obtainMessage(0);
		handler.sendMessage(message0);
		
		Message message = handler.obtainMessage(2);
		message.arg1 = position;
		handler.sendMessage(message);
	}
	
	public EMMessage getMessage(int position) {
		// Returns null for a null snapshot or an index past the end. For example, with 5 messages,
		// position 5 gives null and position 4 gives the last one. getItemViewType and the
		// timestamp check rely on the null.
		return messages != null && position < messages.length ? messages[position] : null; 
	}
	
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The view types run from 0 to 17, matching the codes returned by getItemViewType. The
		// count must grow if a new code is added there.
		return 18;
	}
	
	/**
	 * Even codes are mostly sent rows and odd codes received rows. Image is the exception, with 2
	 * for sent and 5 for received. Text rows are refined by flags: a received voice call gives 13,
	 * a sent video call gives 14, a received robot menu gives 17, and a plain received text gives
	 * 0.
	 */
	@Override
	public int getItemViewType(int position) {
		EMMessage message = getMessage(position);
		if (message == null) {
			return -1;
		}
		
		if (message.getType() == EMMessage.Type.TXT) {
			if (message.getBooleanAttribute("is_voice_call", false)) {
				return message.direct == EMMessage.Direct.RECEIVE ? 13 : 12;
			}
			if (message.getBooleanAttribute("is_video_call", false)) {
				return message.direct == EMMessage.Direct.RECEIVE ? 15 : 14;
			}
			// This check comes after the two call flags, so a message carrying a call flag is
			// typed as a call even if it would also pass the robot-menu check. inflateRow and
			// getView test in the same order.
			if (((MokaHXSDKHelper)HXSDKHelper.getInstance()).isRobotMenuMessage(message)) {
				return message.direct == EMMessage.Direct.RECEIVE ? 17 : 16;
			}
			return message.direct == EMMessage.Direct.RECEIVE ? 0 : 1;
		}
		if (message.getType() == EMMessage.Type.IMAGE) {
			return message.direct == EMMessage.Direct.RECEIVE ? 5 : 2 ;
		}
		if (message.getType() == EMMessage.Type.LOCATION) {
			return message.direct == EMMessage.Direct.RECEIVE ? 4 : 3;
		}
		if (message.getType() == EMMessage.Type.VOICE) {
			return message.direct == EMMessage.Direct.RECEIVE ? 7 : 6;
		}
		if (message.getType() == EMMessage.Type.VIDEO) {
			return message.direct == EMMessage.Direct.RECEIVE ? 9 : 8; 
		}
		if (message.getType() == EMMessage.Type.FILE) {
			return message.direct == EMMessage.Direct.RECEIVE ? 11 : 10;
		}
		return -1;// invalid
	}
	
	/**
	 * Picks a layout from message type and direction. Location, image, voice, video and file each
	 * have a received/sent pair. Text messages fall into the default branch, where attributes
	 * choose among call, menu, covenant, reward, system, card, url and plain layouts. Rows are
	 * inflated with a null parent.
	 */
	private View inflateRow(EMMessage message, int position) {
		View view = null;
		switch (message.getType()) {
		case LOCATION:
			view = message.direct == EMMessage.Direct.RECEIVE ? 
					inflater.inflate(R.layout.row_received_location, null) : inflater.inflate(
							R.layout.row_sent_location, null);
			break;
		case IMAGE:
			view = message.direct == EMMessage.Direct.RECEIVE ? 
					inflater.inflate(R.layout.row_received_picture, null) : inflater.inflate(
							R.layout.row_sent_picture, null);
			break;
		case VOICE:
			view = message.direct == EMMessage.Direct.RECEIVE ? 
					inflater.inflate(R.layout.row_received_voice, null) : inflater.inflate(
							R.layout.row_sent_voice, null);
			break;
		case VIDEO:
			view = message.direct == EMMessage.Direct.RECEIVE ? 
					inflater.inflate(R.layout.row_received_video, null) : inflater.inflate(
							R.layout.row_sent_video, null);
			break;
		default:
				// The tests run in priority order: voice call, video call, robot menu, then
				// objectType values 4, 2, 3, 10, 0, 5, 6 and 10010, and finally plain text. Any
				// objectType outside that list, including the -1 that getIntAttr returns when the
				// attribute is absent, reaches the plain text layout.
				if (message.getBooleanAttribute("is_voice_call", false)) {
					view = message.direct == EMMessage.Direct.RECEIVE ? 
							inflater.inflate(R.layout.row_received_voice_call, null) : inflater.inflate(
									R.layout.row_sent_voice_call, null);
				} else if (message.getBooleanAttribute("is_video_call", false)) {
					view = message.direct == EMMessage.Direct.RECEIVE ? 
							inflater.inflate(R.layout.row_received_video_call, null) : inflater.inflate(
									R.layout.row_sent_video_call, null);
				} else if (((MokaHXSDKHelper)HXSDKHelper.getInstance()).isRobotMenuMessage(message)) { 
					view = message.direct == EMMessage.Direct.RECEIVE ? 
							inflater.inflate(R.layout.row_received_menu, null) : inflater.inflate(
									R.layout.row_sent_message, null);
				}else if (getIntAttr(message,"objectType") == 4) {
					view= "1".equals(getStringAttr(message,"step"))?(message.direct == EMMessage.Direct.RECEIVE ? 
							inflater.inflate(R.layout.row_received_convenant, null) : inflater.inflate(
									R.layout.row_sent_convenant, null))
									:(message.direct == EMMessage.Direct.RECEIVE ? 
											inflater.inflate(R.layout.row_received_convenant_accept, null) : inflater.inflate(
													R.layout.row_sent_convenant_accept, null));
				}else if (getIntAttr(message,"objectType") == 2) {
					view=  message.direct == EMMessage.Direct.RECEIVE ? 
							inflater.inflate(R.layout.row_sent_reward, null) : inflater.inflate(
									R.layout.row_receive_reward_accept, null);
				
				}else if (getIntAttr(message,"objectType") == 3) {
					view=  message.direct == EMMessage.Direct.RECEIVE ? 
							inflater.inflate(R.layout.row_sent_reward, null) : inflater.inflate(
									R.layout.row_receive_reward_accept, null);
				}else if (getIntAttr(message,"objectType") == 10) {
					view= "1".equals(getStringAttr(message,"step"))?(message.direct == EMMessage.Direct.RECEIVE ? 
							inflater.inflate(R.layout.row_received_convenant, null) : inflater.inflate(
									R.layout.row_sent_convenant, null))
									:(message.direct == EMMessage.Direct.RECEIVE ? 
											inflater.inflate(R.layout.row_received_convenant_accept, null) : inflater.inflate(
													R.layout.row_sent_convenant_accept, null));
				}else if (getIntAttr(message,"objectType") == 0) {
					view=   inflater.inflate(R.layout.chat_system_message, null);		
				}else if (getIntAttr(message,"objectType") == 5) {
					view= message.direct == EMMessage.Direct.RECEIVE ? 
							inflater.inflate(R.layout.row_received_mokacard, null) : inflater.inflate(
									R.layout.row_sent_mokacard, null);				
				}else if (getIntAttr(message,"objectType") == 6) {
					view= message.direct == EMMessage.Direct.RECEIVE ? 
							inflater.inflate(R.layout.row_received_urlview, null) : inflater.inflate(
									R.layout.row_sent_urlview, null);	
				}else if (getIntAttr(message,"objectType") == 10010) {					
					// For objectType 10010 a text body is added to the message itself before a
					// plain text row is inflated. The change lives on the message object, so every
					// later rendering calls addBody on the same instance again.
					message.addBody(new TextMessageBody("我向你发起 私密电话"));
					
					view=	message.direct == EMMessage.Direct.RECEIVE ? 
							inflater.inflate(R.layout.row_received_message, null) : inflater.inflate(
									R.layout.row_sent_message, null);
					
				}			
				
				else{
					// The fallback for text messages with no special attribute. getView binds it
					// through handleTextMessage.
					view = message.direct == EMMessage.Direct.RECEIVE ? 
							inflater.inflate(R.layout.row_received_message, null) : inflater.inflate(
									R.layout.row_sent_message, null);
				}
			break;
		case FILE:
			view = message.direct == EMMessage.Direct.RECEIVE ? 
				inflater.inflate(R.layout.row_received_file, null) : inflater.inflate(
						R.layout.row_sent_file, null);
			break;
		}
		return view;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The message and chat type are read before anything else, and every later branch depends
		// on the message being present at this position.
		final EMMessage message = getMessage(position);
		final ChatType chatType = message.getChatType();
		// A recycled view is hidden and its drawing cache freed. It is never reused, because
		// inflateRow below always creates a new row.
		if (convertView != null) {
			convertView.setVisibility(View.GONE);
			convertView.destroyDrawingCache();
	        System.gc();
		} 

		// A new holder is filled for each call and is not attached to the view. Only the fields
		// that suit this message's type are set, and all the others stay null.
		ViewHolder holder = new ViewHolder();
		convertView = inflateRow(message, position);
		if (message.getType() == EMMessage.Type.IMAGE) {
			try {
				holder.contentImage = ((ImageView) convertView.findViewById(R.id.iv_sendPicture));
				holder.avatarImage = ((ImageView) convertView.findViewById(R.id.iv_userhead));
				holder.contentText = ((TextView) convertView.findViewById(R.id.percentage));
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
				holder.statusImage = (ImageView) convertView.findViewById(R.id.msg_status);
				holder.userNameText =(TextView) convertView.findViewById(R.id.tv_userid);
				holder.memberImage =(ImageView) convertView.findViewById(R.id.iv_member);	
				holder.certifiedImage=(ImageView) convertView.findViewById(R.id.iv_qinayue);	
			} catch (Exception e) {
			}
			
		} else if (message.getType() == EMMessage.Type.TXT) {
			try {
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				holder.statusImage = (ImageView) convertView.findViewById(R.id.msg_status);
				holder.avatarImage = ((ImageView) convertView.findViewById(R.id.iv_userhead));
				holder.contentText = ((TextView) convertView.findViewById(R.id.tv_chatcontent));
				holder.userNameText =(TextView) convertView.findViewById(R.id.tv_userid);	
				holder.memberImage =(ImageView) convertView.findViewById(R.id.iv_member);	
				holder.certifiedImage=(ImageView) convertView.findViewById(R.id.iv_qinayue);						
				holder.menuTitleText= (TextView) convertView.findViewById(R.id.tvTitle);
				holder.menuLayout=(LinearLayout) convertView.findViewById(R.id.ll_layout);	
				holder.covenantTitleText=(TextView) convertView.findViewById(R.id.tv_convenant_title);	
				holder.covenantDateText=(TextView) convertView.findViewById(R.id.tv_convenant_date);	
				holder.covenantMoneyText=(TextView) convertView.findViewById(R.id.tv_convenant_money);
				holder.covenantContainer =(LinearLayout) convertView.findViewById(R.id.ll_convenant_container);
				holder.covenantAcceptText=(TextView) convertView.findViewById(R.id.tv_convenant_accept);
				holder.rewardMoneyText=(TextView)  convertView.findViewById(R.id.tv_reward_money);	
				holder.rewardLayout=(LinearLayout)  convertView.findViewById(R.id.rewll);
				holder.dateLabelText=(TextView) convertView.findViewById(R.id.tv_date_name);	
				holder.priceLabelText=(TextView) convertView.findViewById(R.id.tv_price_name);	
				holder.messageLabelText=(TextView) convertView.findViewById(R.id.tv_mesg_name);
				// Card and url views are looked up only for objectType 5 and 6, whose layouts
				// contain them. Other text handlers never touch these fields.
				if(getIntAttr(message,"objectType") ==5){
					holder.cardView=convertView.findViewById(R.id.ll_mokacard_view);	
					holder.cardRoleText=(TextView) convertView.findViewById(R.id.tv_mokacard_crol);
					holder.cardNumberText=(TextView) convertView.findViewById(R.id.tv_mokacard_mokanumber);	
					holder.cardNameText=(TextView) convertView.findViewById(R.id.tv_mokacard_name);	
					holder.cardImage =(ImageView) convertView.findViewById(R.id.iv_mokacard_image);
				}
				if(getIntAttr(message,"objectType") ==6){
					holder.urlView=convertView.findViewById(R.id.ll_url_view);	
					holder.urlTitleText=(TextView) convertView.findViewById(R.id.tv_url_title);
					holder.urlDescText=(TextView) convertView.findViewById(R.id.tv_url_desc);	
					holder.urlText=(TextView) convertView.findViewById(R.id.tv_url);	
					holder.urlImage =(ImageView) convertView.findViewById(R.id.iv_url_image);
				}
			} catch (Exception e) {
			}
			// The two call layouts use the call icon as contentImage and the chat text as
			// contentText, which handleCallMessage then fills and makes clickable.
			if (message.getBooleanAttribute("is_voice_call", false)
					|| message.getBooleanAttribute("is_video_call", false)) {
				holder.contentImage = (ImageView) convertView.findViewById(R.id.iv_call_icon);
				holder.contentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			}
	
		} else if (message.getType() == EMMessage.Type.VOICE) {
			try {
				holder.contentImage = (ImageView) convertView.findViewById(R.id.iv_voice);
				holder.avatarImage = ((ImageView) convertView.findViewById(R.id.iv_userhead));
				holder.contentText = ((TextView) convertView.findViewById(R.id.tv_length));
				holder.progressBar = ((ProgressBar) convertView.findViewById(R.id.pb_sending));
				holder.statusImage = ((ImageView) convertView.findViewById(R.id.msg_status));
				holder.userNameText = ((TextView) convertView.findViewById(R.id.tv_userid));
				holder.unreadVoiceImage = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
				holder.memberImage =(ImageView) convertView.findViewById(R.id.iv_member);
				holder.certifiedImage=(ImageView) convertView.findViewById(R.id.iv_qinayue);	
			} catch (Exception e) {
			}
			
		} 
		else if (message.getType() == EMMessage.Type.LOCATION) {
			try {
				holder.avatarImage = ((ImageView) convertView.findViewById(R.id.iv_userhead));
				holder.contentText = ((TextView) convertView.findViewById(R.id.tv_location));
				holder.progressBar = ((ProgressBar) convertView.findViewById(R.id.pb_sending));
				holder.statusImage = ((ImageView) convertView.findViewById(R.id.msg_status));
				holder.userNameText =(TextView) convertView.findViewById(R.id.tv_userid);	
				holder.memberImage =(ImageView) convertView.findViewById(R.id.iv_member);
				holder.certifiedImage=(ImageView) convertView.findViewById(R.id.iv_qinayue);	
			} catch (Exception e) {
			}
			
		} else if (message.getType() == EMMessage.Type.VIDEO) {
			try {
				holder.contentImage = (ImageView) convertView.findViewById(R.id.chatting_content_iv);
				holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_userhead);
				holder.contentText = (TextView) convertView.findViewById(R.id.percentage);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
				holder.statusImage = (ImageView) convertView.findViewById(R.id.msg_status);
				holder.videoSizeText = (TextView) convertView.findViewById(R.id.chatting_size_iv);
				holder.videoLengthText = (TextView) convertView.findViewById(R.id.chatting_length_iv);
				holder.playButton = (ImageView) convertView.findViewById(R.id.chatting_status_btn);
				holder.statusButtonContainer = (LinearLayout) convertView.findViewById(R.id.container_status_btn);
				holder.userNameText = (TextView) convertView.findViewById(R.id.tv_userid);
				holder.memberImage =(ImageView) convertView.findViewById(R.id.iv_member);
				holder.certifiedImage=(ImageView) convertView.findViewById(R.id.iv_qinayue);	
			} catch (Exception e) {
			}
			
		} else if (message.getType() == EMMessage.Type.FILE) {
			try {
				holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_userhead);
				holder.fileNameText = (TextView) convertView.findViewById(R.id.tv_file_name);
				holder.fileSizeText = (TextView) convertView.findViewById(R.id.tv_file_size);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				holder.statusImage = (ImageView) convertView.findViewById(R.id.msg_status);
				holder.fileStateText = (TextView) convertView.findViewById(R.id.tv_file_state);
				holder.fileContainer = (LinearLayout) convertView.findViewById(R.id.ll_file_container);
				holder.contentText = (TextView) convertView.findViewById(R.id.percentage);
			} catch (Exception e) {
			}
			try {
				holder.userNameText =(TextView) convertView.findViewById(R.id.tv_userid);	
				holder.memberImage =(ImageView) convertView.findViewById(R.id.iv_member);	
				holder.certifiedImage=(ImageView) convertView.findViewById(R.id.iv_qinayue);	
			} catch (Exception e) {
			}
		}
		if((chatType == ChatType.GroupChat||chatType == ChatType.ChatRoom)&&message.direct == EMMessage.Direct.RECEIVE){
			
				// 显示群聊和 聊天室中的消息发送人
				holder.userNameText.setText(getStringAttr(message,"userName").equals("")?message.getFrom():getStringAttr(message,"userName"));
				holder.userNameText.setVisibility(View.VISIBLE);
				// Received messages in group chats and chat rooms show the sender's name: the
				// userName attribute, or the sender id when that attribute is empty. A member
				// attribute of "1" turns the name red and shows the member icon, loaded from
				// memberIconUrl when that URL is non-empty.
				if(getStringAttr(message,"member").equals("1")){
					holder.userNameText.setTextColor(Color.RED);
					holder.memberImage.setVisibility(View.VISIBLE);	
					if(StringUtils.isNonEmpty(getStringAttr(message,"memberIconUrl"))){
						ImageLoader.getInstance().displayImage(getStringAttr(message,"memberIconUrl"), holder.memberImage);
					}
				}else{
					holder.userNameText.setTextColor(Color.BLACK);
					holder.memberImage.setVisibility(View.GONE);	
				}
				// The certification badge is shown only when renZheng equals "1". A missing
				// attribute yields an empty string, so the badge is hidden.
				if(getStringAttr(message,"renZheng").equals("1")){
					holder.certifiedImage.setVisibility(View.VISIBLE);
				}else{
					holder.certifiedImage.setVisibility(View.GONE);	
				}
				
			
		} else {
			if (holder.userNameText != null) {
				holder.userNameText.setVisibility(View.GONE);
			}
		}

		// For messages sent in single chats, the read receipt wins over the delivered receipt. An
		// acked message shows only tv_ack; otherwise tv_delivered follows isDelivered. Layouts
		// without these views are skipped by the null checks.
		if (chatType != ChatType.GroupChat&&chatType != ChatType.ChatRoom	&&message.direct == EMMessage.Direct.SEND) {
			holder.ackText = (TextView) convertView.findViewById(R.id.tv_ack);
			holder.deliveredText = (TextView) convertView.findViewById(R.id.tv_delivered);
			if (holder.ackText != null) {
				if (message.isAcked) {
					if (holder.deliveredText != null) {
						holder.deliveredText.setVisibility(View.INVISIBLE);
					}
					holder.ackText.setVisibility(View.VISIBLE);

				} else {
					holder.ackText.setVisibility(View.INVISIBLE);

					// check and display msg delivered ack status
					if (holder.deliveredText != null) {
						if (message.isDelivered) {
							holder.deliveredText.setVisibility(View.VISIBLE);
						} else {
							holder.deliveredText.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		} else {
			// In a single chat, rendering a received text or location message that is not a voice
			// call sends the read receipt. Setting isAcked afterwards stops every later getView
			// from sending it again. A failed ack only prints the stack trace and leaves isAcked
			// false, so the next render retries.
			if (message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.LOCATION) {
				if (!message.isAcked && chatType != ChatType.GroupChat && chatType != ChatType.ChatRoom
						&& !message.getBooleanAttribute("is_voice_call", false)) {
					try {
						EMChatManager.getInstance().ackMessageRead(message.getFrom(),message.getMsgId());
						message.isAcked = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				
					
				}			
					
				
			}
		}


		
		/**
		 * load user avatar
		 */
		if("admin".equals(message.getFrom())){
			// Messages from the sender id admin get the default avatar and no profile click. Any
			// other message whose objectType is not 0 gets its avatar loaded and tagged. That
			// includes the -1 of a missing attribute. System messages (objectType 0) leave their
			// avatar view untouched.
			holder.avatarImage.setOnClickListener(null);
			holder.avatarImage.setImageResource(R.drawable.default_avatar);
		}else if(getIntAttr(message, "objectType") != 0){
			holder.avatarImage.setOnClickListener(this);

			loadAvatar(message, holder.avatarImage);
		}

		// Media types go to their own handlers along with the row. Text messages are split further
		// by objectType, following the same priority order as inflateRow.
		switch (message.getType()) {
		case LOCATION:
			handleLocationMessage(message, holder, position, convertView);
			break;
		case IMAGE:
			handleImageMessage(message, holder, position, convertView);
			break;
		case VOICE:
			handleVoiceMessage(message, holder, position, convertView);
			break;
		case VIDEO:
			handleVideoMessage(message, holder, position, convertView);
			break;
		case FILE:
			handleFileMessage(message, holder, position, convertView);
			break;
		case TXT:
			// For objectType 4 and 10, step equal to "1" shows the full offer card and anything
			// else shows the reply text. This matches the layout that inflateRow chose, so the
			// holder fields the handler uses exist.
			if(getIntAttr(message, "objectType") == 4){
				if("1".equals(getStringAttr(message,"step"))){
					handleCovenantMessage(message, holder, position);
				}else{
					handleCovenantAcceptMessage(message, holder, position);
				}
			}else if(getIntAttr(message, "objectType") == 2){
				handlePhotoRewardMessage(message, holder, position);
			}else if(getIntAttr(message,"objectType") == 3){
				handleReWardMesstage(message, holder, position);
			}else if(getIntAttr(message, "objectType") == 0){
				handleSystemMessage(message, holder, position);
			}else if(getIntAttr(message,"objectType") == 10){
				if("1".equals(getStringAttr(message,"step"))){
					handleSpecialMessage(message, holder, position);
				}else{
					handleSpecialAcceptMessage(message, holder, position);
				}
			}else if (getIntAttr(message,"objectType") == 5){
				handleMokaCardMessage(message, holder, position);
			}else if (getIntAttr(message,"objectType") == 6){
				handleUrlMessage(message, holder, position);
			}else{
				if (message.getBooleanAttribute("is_voice_call", false)
						|| message.getBooleanAttribute("is_video_call", false))
					handleCallMessage(message, holder, position);
					else if (((MokaHXSDKHelper)HXSDKHelper.getInstance()).isRobotMenuMessage(message)) {
						handleMenuMessage(message, holder, position);					
					}
					else
						handleTextMessage(message, holder, position);
			}			
			break;
		default:
			break;
		}

		// Every sent row gets a resend click on msg_status. It opens a confirmation dialog whose
		// result returns to the activity with the row position. Each layout used for sent rows
		// must contain a view with this id.
		if (message.direct == EMMessage.Direct.SEND) {
			View statusView = convertView.findViewById(R.id.msg_status);
			// 重发按钮点击事件
			statusView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 显示重发消息的自定义alertdialog
					Intent intent = new Intent(activity, AlertDialog.class);
					intent.putExtra("msg", activity.getString(R.string.confirm_resend));
					intent.putExtra("title", activity.getString(R.string.resend));
					intent.putExtra("cancel", true);
					intent.putExtra("position", position);
					// The request code identifies the message type for the activity's result
					// handling: 5 for text, 6 for voice, 7 for image, 8 for location, 10 for file
					// and 14 for video. Any other type opens no dialog.
					if (message.getType() == EMMessage.Type.TXT)
						activity.startActivityForResult(intent, 5);
					else if (message.getType() == EMMessage.Type.VOICE)
						activity.startActivityForResult(intent, 6);
					else if (message.getType() == EMMessage.Type.IMAGE)
						activity.startActivityForResult(intent, 7);
					else if (message.getType() == EMMessage.Type.LOCATION) {
						activity.startActivityForResult(intent, 8);
					}
					else if (message.getType() == EMMessage.Type.FILE) {
						activity.startActivityForResult(intent, 10);
					}
					else if (message.getType() == EMMessage.Type.VIDEO) {
						activity.startActivityForResult(intent, 14);
					}

				}
			});

		} else {
			context.getResources().getString(R.string.Into_the_blacklist);
			if (!((ChatActivity) activity).isRobotChat && chatType != ChatType.ChatRoom) {
			}
		}
		
		// Every layout must contain a timestamp view. The first row always shows its time.
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		if (position == 0) {
			timestamp.setText(TimeUtils.formatChatTime(new Date(message.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			EMMessage prevMessage = getMessage(position - 1);
			// A later row hides its time when TimeUtils judges it within 30 seconds of the
			// previous message. For example, messages 10 s apart show only the first time, while a
			// gap of a minute shows both.
			if (prevMessage != null && TimeUtils.isWithin30Seconds(message.getMsgTime(), prevMessage.getMsgTime())) {
				timestamp.setVisibility(View.GONE);
			} else {
				timestamp.setText(TimeUtils.formatChatTime(new Date(message.getMsgTime())));
				timestamp.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Sent messages show the logged-in user's head picture, and received ones show the headerURL
	 * attribute, both with the shared rounded display options.
	 */
	private void loadAvatar(EMMessage message, ImageView imageView) {
		if (message.direct == EMMessage.Direct.SEND) {
			// 显示自己头像
			ImageLoader.getInstance().displayImage(MoKaApplication.getInstance().getLoginUser().getHead_pic(),
					imageView,GlobalModel.getInst().mDefaultRoundDisplayOptions);
		} else {
			ImageLoader.getInstance().displayImage(getStringAttr(message,"headerURL"), imageView,
					GlobalModel.getInst().mDefaultRoundDisplayOptions);
		}
		// The tag holds the sender id, which the adapter's onClick reads to open that user's
		// profile.
		imageView.setTag(message.getFrom());
		// In group chats, a long press on someone else's avatar hands the message to
		// ChatActivity.insertAtMember. A new listener is set on each render.
		if (message.getChatType() == ChatType.GroupChat && !UserModel.isMyself(message.getFrom())) {
			imageView.setOnLongClickListener(v -> onAvatarLongClick(message, v));
		}
	}

	/**
	 * 群聊头像长按事件
	 * 
	 * @param message
	 * @param view
	 * @return
	 */
	boolean onAvatarLongClick(final EMMessage message, View view) {
		((ChatActivity) context).insertAtMember(message);
		// Returning true consumes the long press, so it is not also treated as a click that opens
		// the profile.
		return true;

	}

	/**
	 * Fills the covenant card with fixed labels, the body text as title, the covenantDay attribute
	 * and the money attribute formatted by CommonUtils. A long press opens the context menu and a
	 * click opens the detail screen for objectId. Any exception while binding is printed, and the
	 * status handling below still runs.
	 */
	private void handleCovenantMessage(final EMMessage message,final ViewHolder holder, final int position) {
		
		
		   try {
			   TextMessageBody txtBody = (TextMessageBody) message.getBody();
			   
			   holder.dateLabelText.setText("约拍日期");
			   holder.priceLabelText.setText("约拍价格");
			   holder.messageLabelText.setText("MOKA约拍");
			   holder.covenantTitleText.setText(txtBody.getMessage());
			   holder.covenantDateText.setText(getStringAttr(message,"covenantDay"));
			   // The amount is wrapped in a currency sign and a unit suffix after formatting, so a
			   // money attribute of "200" displays as whatever formatMoney returns for it between
			   // those two.
			   holder.covenantMoneyText.setText("¥" + CommonUtils.formatMoney(getStringAttr(message,"money")) + " 元");			   
			   // Request code 3 is shared by every long-press menu in this adapter. The extras
			   // give the row position, the message type ordinal, whether the sender is the
			   // current user, and whether the chat is a group chat.
			   holder.covenantContainer.setOnLongClickListener(new OnLongClickListener() {

	             @Override
	            public boolean onLongClick(View v) {
	                 activity.startActivityForResult(
	                        (new Intent(activity, ContextMenu.class)).putExtra("position", position).putExtra("type", EMMessage.Type.TXT.ordinal())
	                                .putExtra("ismy", UserModel.isMyself(message.getFrom()))
	                                .putExtra("isgroupchat", message.getChatType() == EMMessage.ChatType.GroupChat),
	                        3);
	                 return true;
                 }
             });
			// Opens CovenantDetailActivity for the objectId attribute, using the covenant_detail
			// string as the title. handleSpecialMessage uses a different title string for the same
			// screen.
			holder.covenantContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(CovenantDetailActivity.newIntent(
							context, getStringAttr(message,"objectId"), context
							.getString(R.string.covenant_detail)));
				}
			});

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		if (message.direct == EMMessage.Direct.SEND) {


			// This switch is repeated in most handlers. SUCCESS hides both indicators, FAIL shows
			// the resend icon, and INPROGRESS shows the spinner. Any other status hands the
			// message to sendMessage2, so drawing a sent message that has not started is what
			// sends it.
			switch (message.status) {
			case SUCCESS:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.statusImage.setVisibility(View.GONE);
				break;
			default:
				sendMessage2(message, holder);
			}
		}

		
	}
	
	/**
	 *  专题订单
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleSpecialMessage(final EMMessage message,final ViewHolder holder, final int position) {
		
		   // Same binding as handleCovenantMessage, but with order labels and the set_detail_title
		   // string for the detail screen. The holder fields come from the same covenant layouts
		   // that inflateRow picks for objectType 10.
		   try {
			   TextMessageBody txtBody = (TextMessageBody) message.getBody();
			   holder.dateLabelText.setText("订单日期");
			   holder.priceLabelText.setText("订单价格");
			   holder.messageLabelText.setText("专题订单");
			   holder.covenantTitleText.setText(txtBody.getMessage());
			   holder.covenantDateText.setText(getStringAttr(message,"covenantDay"));
			   holder.covenantMoneyText.setText("¥" + CommonUtils.formatMoney(getStringAttr(message,"money")) + " 元");	
			   holder.covenantContainer.setOnLongClickListener(new OnLongClickListener() {

	             @Override
	            public boolean onLongClick(View v) {
	                 activity.startActivityForResult(
	                        (new Intent(activity, ContextMenu.class)).putExtra("position", position).putExtra("type", EMMessage.Type.TXT.ordinal())
	                                .putExtra("ismy", UserModel.isMyself(message.getFrom()))
	                                .putExtra("isgroupchat", message.getChatType() == EMMessage.ChatType.GroupChat),
	                        3);
	                 return true;
                 }
             });
			holder.covenantContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(CovenantDetailActivity.newIntent(
							context, getStringAttr(message,"objectId"), context
							.getString(R.string.set_detail_title)));
				}
			});

		   } catch (Exception e1) {
			e1.printStackTrace();
		}
		
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.statusImage.setVisibility(View.GONE);
				break;
			default:
				sendMessage2(message, holder);
			}
		}

		
	}

	/**
	 * Shows the reply text of a covenant. The current user sees the tips attribute and the other
	 * side sees to_tips, so one message carries a wording for each party.
	 */
	private void handleCovenantAcceptMessage(final EMMessage message,final ViewHolder holder,final int position) {
		
	try {
		// UserModel.isMyself compares the sender with the logged-in user. In a received message
		// this normally picks to_tips.
		if(UserModel.isMyself(message.getFrom())){
			holder.covenantAcceptText.setText(getStringAttr(message,"tips"));
		}else{
			
			holder.covenantAcceptText.setText(getStringAttr(message,"to_tips"));
		}
	
		holder.covenantAcceptText.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                activity.startActivityForResult(
                       (new Intent(activity, ContextMenu.class)).putExtra("position", position).putExtra("type", EMMessage.Type.TXT.ordinal())
                               .putExtra("ismy", UserModel.isMyself(message.getFrom()))
                               .putExtra("isgroupchat", message.getChatType() == EMMessage.ChatType.GroupChat),
                       3);
                return true;
            }
        });

	holder.covenantAcceptText.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			context.startActivity(CovenantDetailActivity.newIntent(context,
					getStringAttr(message,"objectId"), context
							.getString(R.string.covenant_detail)));

		}
	});

	}catch (Exception e) {
		e.printStackTrace();
	}
	if (message.direct == EMMessage.Direct.SEND) {
		switch (message.status) {
		case SUCCESS:
			holder.progressBar.setVisibility(View.GONE);
			holder.statusImage.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.GONE);
			holder.statusImage.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.statusImage.setVisibility(View.GONE);
			break;
		default:
			// 发送消息
			sendMessage2(message, holder);
		}
	}

	
	}

	
	/**
	 *  专题订单的回复消息
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleSpecialAcceptMessage(final EMMessage message,final ViewHolder holder,final int position) {
		
	// Same as handleCovenantAcceptMessage for objectType 10. The click opens the detail screen
	// under the set_detail_title string.
	try {
		if(UserModel.isMyself(message.getFrom())){
			holder.covenantAcceptText.setText(getStringAttr(message,"tips"));
		}else{
			
			holder.covenantAcceptText.setText(getStringAttr(message,"to_tips"));
		}
		holder.covenantAcceptText.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                activity.startActivityForResult(
                       (new Intent(activity, ContextMenu.class)).putExtra("position", position).putExtra("type", EMMessage.Type.TXT.ordinal())
                               .putExtra("ismy", UserModel.isMyself(message.getFrom()))
                               .putExtra("isgroupchat", message.getChatType() == EMMessage.ChatType.GroupChat),
                       3);
                return true;
            }
        });
	holder.covenantAcceptText.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			context.startActivity(CovenantDetailActivity.newIntent(context,
					getStringAttr(message,"objectId"), context
							.getString(R.string.set_detail_title)));

		}
	});

	}catch (Exception e) {
		e.printStackTrace();
	}
	if (message.direct == EMMessage.Direct.SEND) {
		switch (message.status) {
		case SUCCESS:
			holder.progressBar.setVisibility(View.GONE);
			holder.statusImage.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.GONE);
			holder.statusImage.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.statusImage.setVisibility(View.GONE);
			break;
		default:
			// 发送消息
			sendMessage2(message, holder);
		}
	}

	
	}
	
	
	
	/**
	 * Binds a photo reward row: the reply text, the formatted money attribute, a long-press menu
	 * on the text, and a click on the reward block that opens the photo from the photoId
	 * attribute.
	 */
	private void handlePhotoRewardMessage(final EMMessage message,final ViewHolder holder,final int position) {
		try {
			TextMessageBody txtBody = (TextMessageBody) message.getBody();
			if(UserModel.isMyself(message.getFrom())){
				holder.covenantAcceptText.setText(getStringAttr(message,"tips"));
			}else{
				holder.covenantAcceptText.setText(getStringAttr(message,"to_tips"));
			}
			holder.covenantAcceptText.setText(txtBody.getMessage());
			holder.rewardMoneyText.setText("¥" + CommonUtils.formatMoney(getStringAttr(message,"money")) + " 元");
			holder.covenantAcceptText.setOnLongClickListener(new OnLongClickListener() {

	            @Override
	            public boolean onLongClick(View v) {
	                activity.startActivityForResult(
	                       (new Intent(activity, ContextMenu.class)).putExtra("position", position).putExtra("type", EMMessage.Type.TXT.ordinal())
	                               .putExtra("ismy", UserModel.isMyself(message.getFrom()))
	                               .putExtra("isgroupchat", message.getChatType() == EMMessage.ChatType.GroupChat),
	                       3);
	                return true;
	            }
	        });
			holder.rewardLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The second argument "6" is passed unchanged to PhotoDetailActivity. The
					// reward handler below passes "6" for an image reward and "11" for a video
					// reward.
					context.startActivity(PhotoDetailActivity.newIntentWithPhotoId(context, getStringAttr(message, "photoId"), "6"));
				}
			});
		}catch (Exception e1) {
			e1.printStackTrace();
		}
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.statusImage.setVisibility(View.GONE);
				break;
			default:
				sendMessage2(message, holder);
			}
		}
	}
	
	/**
	 * Binds a reward row. The rewardType attribute chooses the label, where "1", "2" and "3" each
	 * set a fixed string and any other value leaves the layout's own text. rewardTxt is shown as
	 * given, without money formatting.
	 */
	private void handleReWardMesstage(final EMMessage message,final ViewHolder holder,final int position) {
		try {
			String type=getStringAttr(message,"rewardType");
			if(type.equals("1")){
				holder.covenantAcceptText.setText("视频打赏礼物");
			}else if(type.equals("2")){
				holder.covenantAcceptText.setText("图片打赏礼物");
			}else if(type.equals("3")){
				holder.covenantAcceptText.setText("聊天打赏");
			}
			holder.rewardMoneyText.setText(getStringAttr(message,"rewardTxt"));
			holder.covenantAcceptText.setOnLongClickListener(new OnLongClickListener() {

	            @Override
	            public boolean onLongClick(View v) {
	                activity.startActivityForResult(
	                       (new Intent(activity, ContextMenu.class)).putExtra("position", position).putExtra("type", EMMessage.Type.TXT.ordinal())
	                               .putExtra("ismy", UserModel.isMyself(message.getFrom()))
	                               .putExtra("isgroupchat", message.getChatType() == EMMessage.ChatType.GroupChat),
	                       3);
	                return true;
	            }
	        });
			holder.rewardLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The click opens PhotoDetailActivity for objectId only when rewardType is "2"
					// or "1", with "6" and "11" respectively. Type "3" and all others do nothing
					// on click.
					if(type.equals("2")){
						context.startActivity(PhotoDetailActivity.newIntentWithPhotoId(context, getStringAttr(message, "objectId"), "6"));
					}else if(type.equals("1")){
						context.startActivity(PhotoDetailActivity.newIntentWithPhotoId(context, getStringAttr(message, "objectId"), "11"));
					}
					
					
				}
			});
		}catch (Exception e1) {
			e1.printStackTrace();
		}
		if (message.direct == EMMessage.Direct.SEND) {


			switch (message.status) {
			case SUCCESS:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.statusImage.setVisibility(View.GONE);
				break;
			default:
				sendMessage2(message, holder);
			}
		}
		
	}
	
	/**
	 * System messages only display their body text. They are not wrapped in try/catch, so a
	 * message whose body is not a TextMessageBody throws here.
	 */
	private void handleSystemMessage(final EMMessage message,final ViewHolder holder,final int position) {
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		holder.contentText.setText(txtBody.getMessage());
		if (message.direct == EMMessage.Direct.SEND) {

			switch (message.status) {
			case SUCCESS:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.statusImage.setVisibility(View.GONE);
				break;
			default:
				sendMessage2(message, holder);
			}
		}
	}
	
	/**
	 * 处理摩卡名片消息
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleMokaCardMessage(final EMMessage message,final ViewHolder holder,final int position){
		try {
			// The userInfo attribute must hold a JSON object. If it is missing or malformed the
			// constructor throws, the card stays empty, and only the status switch below runs.
			JSONObject obj = new JSONObject(getStringAttr(message,"userInfo"));
			holder.cardNameText.setText(obj.optString("nickname"));
			holder.cardNumberText.setText(obj.optString("num"));
			// Maps a role code to a fixed label for codes "1" to "6". Any other value, including
			// the empty string that optString returns for a missing key, clears the label.
			String type = obj.optString("type");
			switch(type){
				case "1":holder.cardRoleText.setText("模特");break;
				case "2":holder.cardRoleText.setText("摄影师");break;
				case "3":holder.cardRoleText.setText("化妆师");break;
				case "4":holder.cardRoleText.setText("经纪人");break;
				case "5":holder.cardRoleText.setText("其他");break;
				case "6":holder.cardRoleText.setText("商家");break;
				default:holder.cardRoleText.setText("");break;
			}
			ImageLoader.getInstance().displayImage(obj.optString("head_pic"), holder.cardImage);
			holder.cardNameText.setOnLongClickListener(v -> onBubbleLongClick(position, message, v));
			// The card opens a profile only when uid is non-empty. Otherwise the card has no click
			// listener at all.
			if(StringUtils.isNonEmpty(obj.optString("uid"))){
				holder.cardView.setOnClickListener(v -> openProfile(obj, v));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.statusImage.setVisibility(View.GONE);
				break;
			default:
				// 发送消息
				sendMessage2(message, holder);
			}
		}
	}
	
	/**
	 * 摩卡名片的点击事件
	 * @param obj
	 * @param v
	 */
	void openProfile(JSONObject obj,View v){
		// Opens ProfileIndexActivity for the card's uid. It is reached only after
		// handleMokaCardMessage has checked that the uid is non-empty.
		context.startActivity(ProfileIndexActivity.getIntentWithUid(context, obj.optString("uid")));
	}
	
	/**
	 * 摩卡名片长按事件
	 * @param p
	 * @param messag
	 * @param v
	 * @return
	 */
	boolean onBubbleLongClick(int p, EMMessage messag,View v){
		// Opens the shared context menu with request code 3 for a card row, passing the same
		// extras as the other long-press handlers. Returning true consumes the press.
		activity.startActivityForResult(
                (new Intent(activity, ContextMenu.class)).putExtra("position", p).putExtra("type", EMMessage.Type.TXT.ordinal())
                        .putExtra("ismy", UserModel.isMyself(messag.getFrom()))
                        .putExtra("isgroupchat", messag.getChatType() == EMMessage.ChatType.GroupChat),
                3);
		return true;
	}
	
	/**
	 * 处理摩卡自定义URL消息
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleUrlMessage(final EMMessage message,final ViewHolder holder,final int position){
		// The netWorkInfo attribute must be a JSON object. The url and title are always set, even
		// as empty strings, while description is set only when non-empty so the layout's default
		// stays otherwise.
		try {
			JSONObject obj = new JSONObject(getStringAttr(message,"netWorkInfo"));
			holder.urlText.setText(obj.optString("url"));
			holder.urlTitleText.setText(obj.optString("title"));
			if(StringUtils.isNonEmpty(obj.optString("description"))){
				holder.urlDescText.setText(obj.optString("description"));
			}
			Logger.debug("要加载图片是 " + obj.optString("img"));
			// The preview image is loaded through displayImageNotCDN instead of displayImage, so
			// the img URL is requested as given.
			ImageLoader.getInstance().displayImageNotCDN(obj.optString("img"), holder.urlImage);
			holder.urlView.setOnLongClickListener(v -> onMenuLongClick(position, message, v));
			// A click opens the in-app browser only when the url is non-empty. Otherwise only the
			// long-press menu works.
			if(StringUtils.isNonEmpty(obj.optString("url"))){
				holder.urlView.setOnClickListener(v -> openBrowser(obj, v));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.statusImage.setVisibility(View.GONE);
				break;
			default:
				// 发送消息
				sendMessage2(message, holder);
			}
		}
	}
	
	/**
	 * 摩卡自定义URL长按事件
	 * @param p
	 * @param messag
	 * @param v
	 * @return
	 */
	boolean onMenuLongClick(int p, EMMessage messag,View v){
		// Same long-press menu as onBubbleLongClick, used for url rows: request code 3 with the
		// position, type, sender and group extras.
		activity.startActivityForResult(
                (new Intent(activity, ContextMenu.class)).putExtra("position", p).putExtra("type", EMMessage.Type.TXT.ordinal())
                        .putExtra("ismy", UserModel.isMyself(messag.getFrom()))
                        .putExtra("isgroupchat", messag.getChatType() == EMMessage.ChatType.GroupChat),
                3);
		return true;
	}
	
	/**
	 * 打开H5页面
	 * @param m
	 * @param v
	 */
	void openBrowser(JSONObject m,View v){
		// The static JavaScript bridge on MokaBrowser is cleared before the page opens, so the
		// browser starts this page without a bridge from an earlier caller. The three following
		// arguments passed to createIntent are empty strings and false.
		MokaBrowser.javascriptBridge = null;
		context.startActivity(BrowserActivity.createIntent(context, m.optString("url"), "", "", false));
	}

	private void handleTextMessage(final EMMessage message, final ViewHolder holder, final int position) {
		try {
			TextMessageBody txtBody = (TextMessageBody) message.getBody();
			// SmileyUtils turns the body text into a Spannable. Setting it with
			// BufferType.SPANNABLE keeps the spans as image markup in the TextView.
			Spannable span = SmileyUtils.buildSmileyText(context, txtBody.getMessage());
			// 设置内容
			holder.contentText.setText(span, BufferType.SPANNABLE);
			holder.contentText.setOnLongClickListener(new OnLongClickListener() {

	            @Override
	            public boolean onLongClick(View v) {
	                activity.startActivityForResult(
	                        (new Intent(activity, ContextMenu.class)).putExtra("position", position).putExtra("type", EMMessage.Type.TXT.ordinal())
	                                .putExtra("ismy", UserModel.isMyself(message.getFrom()))
	                                .putExtra("isgroupchat", message.getChatType() == EMMessage.ChatType.GroupChat),
	                        3);
	                return true;
                }
            });

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			// 发送成功
			case SUCCESS:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.GONE);
				break;
			// 发送失败
			case FAIL:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.VISIBLE);
				break;
			// 发送中
			case INPROGRESS:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.statusImage.setVisibility(View.GONE);
				break;
			default:
				// 发送消息
				sendMessage2(message, holder);
			}
		}
	}
	
	/**
	 * message type menu
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleMenuMessage(final EMMessage message, final ViewHolder holder, final int position) {
		
		// Reads the msgtype JSON attribute. Only a choice object with a title and a list of
		// strings is drawn, and a message without choice keeps the layout's default text. Missing
		// keys throw JSONException, which is caught and printed.
		try {
			JSONObject m = message.getJSONObjectAttribute("msgtype");
			if (m.has("choice")) {
				JSONObject choiceobject = m.getJSONObject("choice");
				String title = choiceobject.getString("title");
				holder.menuTitleText.setText(title);
				JSONArray itemList = choiceobject.getJSONArray("list");
				addMenuItems(holder.menuLayout, itemList);
			
					
				}
			
		} catch (Exception e) {
			e.printStackTrace();

		}
		
		if (message.direct == EMMessage.Direct.SEND) {


			switch (message.status) {
			case SUCCESS:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.statusImage.setVisibility(View.GONE);
				break;
			default:
				sendMessage2(message, holder);			
			}
		}
	}
	
	/**
	 * Call rows show only the body text and a click that offers to call back. Unlike the other
	 * text handlers, this one does no status handling, so rendering a call row never starts a
	 * send.
	 */
	private void handleCallMessage(final EMMessage message,final ViewHolder holder, final int position) {
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		holder.contentText.setText(txtBody.getMessage());
		// The click opens the dialog built by showCallDialog. The message decides whether it
		// offers a voice or a video call.
		holder.contentText.setOnClickListener(v -> showCallDialog(message, v));
		
	}

	/**
	 * Builds a MenuDialog from dialog_phone_layout. Item 0 is the voice or video dial action,
	 * chosen by the is_voice_call flag, and item 2 is cancel with no action.
	 */
	void showCallDialog(EMMessage m, View v) {
		MenuDialog.Builder builder = new MenuDialog.Builder(activity);
		builder.setLayoutRes(R.layout.dialog_phone_layout);
		MenuDialog dlg = builder.create();
		if(m.getBooleanAttribute("is_voice_call", false)){
			dlg.addItemByText(0, "拨打语音通话", view -> showAudioCallDialog(view), 0);
		}else{
			dlg.addItemByText(0, "拨打视频通话", view -> showVideoCallDialog(view), 0);
		}
		
		dlg.addItem(R.string.dialog_cancel, null, 2);
		dlg.show();
	}
	
	/**
	 * for call message ,click to call someone
	 * 
	 * @param view
	 */
	private void showAudioCallDialog(View view) {
		((ChatActivity) activity).startVoiceCall(activity.getResources().getString(R.string.not_connect_to_server));
	}

	/**
	 * for call message ,click to call someone
	 * 
	 * @param view
	 */
	private void showVideoCallDialog(View view) {
		((ChatActivity) activity).startVideoCall(activity.getResources().getString(R.string.not_connect_to_server));
	}

	
	/**
	 * Image rows go one of two ways. A received image either shows download progress or loads its
	 * cached thumbnail. A sent image loads its thumbnail and then applies the status switch with a
	 * progress poller.
	 */
	private void handleImageMessage(final EMMessage message, final ViewHolder holder, int position, View convertView) {
		// Stores the row position on the progress bar. The code shown here does not read the tag
		// back.
		holder.progressBar.setTag(position);
		holder.contentImage.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                activity.startActivityForResult(
                        (new Intent(activity, ContextMenu.class)).putExtra("position", position).putExtra("type", EMMessage.Type.IMAGE.ordinal())
                                .putExtra("ismy", UserModel.isMyself(message.getFrom()))
                                .putExtra("isgroupchat", message.getChatType() == EMMessage.ChatType.GroupChat),
                        3);
                return true;
            }
        });

		// A received image that is still downloading shows the placeholder and attaches download
		// progress callbacks. Any other status hides the progress views and loads the image.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			// 接收的消息
			if (message.status == EMMessage.Status.INPROGRESS) {
				holder.contentImage.setImageResource(R.drawable.default_image);
				showDownloadProgress(message, holder);
			} else {
				// 消息下载成功
				holder.progressBar.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);

				// 隐藏原有默认的图片
				holder.contentImage.setImageResource(R.drawable.default_image);
				ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
				// The thumbnail is loaded only when the body has a local URL. Otherwise the
				// placeholder stays.
				if (imgBody.getLocalUrl() != null) {
					String remoteUrl = imgBody.getRemoteUrl();
					String filePath = ImagePathUtils
							.getImageFilePath(remoteUrl);
					String remotePath = imgBody.getThumbnailUrl();
					// When the server sent no thumbnail URL, the full image URL serves as the key
					// for the thumbnail path. For example, an empty thumbnail URL with a non-empty
					// remote URL gives a thumbnail path derived from the remote URL.
					if (TextUtils.isEmpty(remotePath) && !TextUtils.isEmpty(remoteUrl)) {
						remotePath = remoteUrl;
					}
					String thumbnailPath = ImagePathUtils
							.getThumbnailFilePath(remotePath);
					loadImage(thumbnailPath, holder.contentImage, filePath,
							imgBody.getRemoteUrl(), message);
					
				}
			}
			return;
		}

		// 发送的消息
		ImageMessageBody imgBody = (ImageMessageBody) message.getBody();

		// For a sent image the local file path is the source of both the thumbnail path and the
		// full image.
		String filePath = imgBody.getLocalUrl();

		// When the local file exists, no remote directory is passed, so tapping opens the file.
		// Otherwise the chat/image/ remote directory is handed on for ShowBigImage to download
		// from.
		if (filePath != null && new File(filePath).exists()) {
			loadImage(ImagePathUtils.getThumbnailFilePath(filePath),	holder.contentImage, filePath, null, message);
		} else {
			loadImage(ImagePathUtils.getThumbnailFilePath(filePath),holder.contentImage, filePath, "chat/image/", message);
		}

		// SUCCESS and FAIL hide the percentage text as well, since image rows show upload progress
		// there. Any status other than these two and INPROGRESS goes to sendImage.
		switch (message.status) {
		case SUCCESS:
			holder.progressBar.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.GONE);
			holder.statusImage.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.GONE);
			holder.statusImage.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			holder.statusImage.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.contentText.setVisibility(View.VISIBLE);
			// 显示发送进度条

			Timer oldTimer = progressTimers.remove(message.getMsgId());
			if (oldTimer != null) {
				oldTimer.cancel();
			}
			if (progressTimers.containsKey(message.getMsgId()) == false) {
				// The timer ticks at once and then every 500 ms on its own thread. Each tick posts
				// to the UI thread to copy message.progress into the text, for example 40 as
				// "40%".
				Timer progressTimer = new Timer();
				progressTimers.put(message.getMsgId(), progressTimer);
				progressTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								holder.progressBar.setVisibility(View.VISIBLE);
								holder.contentText.setVisibility(View.VISIBLE);
								holder.contentText.setText(message.progress + "%");

								// Each tick checks the status again, because the SDK updates it on
								// the message object. On SUCCESS or FAIL the poller cancels
								// itself, and FAIL also shows the resend icon and a toast. The map
								// entry is left in place until the next render removes it.
								if (message.status == EMMessage.Status.SUCCESS) {
									holder.progressBar.setVisibility(View.GONE);
									holder.contentText.setVisibility(View.GONE);
									progressTimer.cancel();

								} else if (message.status == EMMessage.Status.FAIL) {
									holder.progressBar.setVisibility(View.GONE);
									holder.contentText.setVisibility(View.GONE);
									holder.statusImage.setVisibility(View.VISIBLE);
									Toast.makeText(activity,	activity.getString(R.string.send_fail) 
											+ activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
									progressTimer.cancel();

								}

							}
						});

					}
				}, 0, 500);
			}
			break;
		default:
			sendImage(message, holder);
		}
	}

	/**
	 * Video rows show a cached thumbnail, the duration, a size and the download button image.
	 * Received ones may show download progress, and sent ones follow the same status switch and
	 * poller as images.
	 */
	private void handleVideoMessage(final EMMessage message, final ViewHolder holder, final int position, View convertView) {
		VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
		String imagePath = videoBody.getLocalThumb();
		holder.contentImage.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                activity.startActivityForResult(
                        (new Intent(activity, ContextMenu.class)).putExtra("position", position).putExtra("type", EMMessage.Type.VIDEO.ordinal()).putExtra("isgroupchat", message.getChatType() == EMMessage.ChatType.GroupChat),
                        3);
                return true;
            }
        });
		if (imagePath != null) {
			loadVideoThumbnail(imagePath, holder.contentImage, videoBody.getThumbnailUrl(), message);
		}
	    
		// The length is in seconds and is formatted by TimeUtils.formatDurationSeconds. A length
		// of 0 or less leaves the layout's text.
		if (videoBody.getLength() > 0) {
			String time = TimeUtils.formatDurationSeconds(videoBody.getLength());
			holder.videoLengthText.setText(time);
		}
		holder.playButton.setImageResource(R.drawable.video_download_btn_nor);
		// A received video reports its size from the body's file length. A sent one measures the
		// local file, and nothing is shown when that file is missing.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			if (videoBody.getVideoFileLength() > 0) {
				String size = TextFormater.getDataSize(videoBody.getVideoFileLength());
				holder.videoSizeText.setText(size);
			}
		} else {
			if (videoBody.getLocalUrl() != null && new File(videoBody.getLocalUrl()).exists()) {
				String size = TextFormater.getDataSize(new File(videoBody	.getLocalUrl()).length());
				holder.videoSizeText.setText(size);
			} 
		}

		// For received videos this block sets the placeholder and then reloads the thumbnail, or
		// attaches download progress while still in progress. It then returns before the sending
		// logic.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			if (message.status == EMMessage.Status.INPROGRESS) {
				holder.contentImage.setImageResource(R.drawable.default_image);
				showDownloadProgress(message, holder);
			} else {
				holder.contentImage.setImageResource(R.drawable.default_image);
				if (imagePath != null) {
					loadVideoThumbnail(imagePath, holder.contentImage, videoBody.getThumbnailUrl(), message);
				}
			}
			return;
		}

		// until here, deal with send video msg
		holder.progressBar.setTag(position);

		// Sent videos with a status other than SUCCESS, FAIL or INPROGRESS go to sendImage, which
		// sends images and videos the same way.
		switch (message.status) {
		case SUCCESS:
			holder.progressBar.setVisibility(View.GONE);
			holder.statusImage.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.GONE);
			holder.statusImage.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			Timer oldTimer = progressTimers.remove(message.getMsgId());
			if (oldTimer != null) {
				oldTimer.cancel();
			}
			if (progressTimers.containsKey(message.getMsgId()) == false) {
				Timer progressTimer = new Timer();
				progressTimers.put(message.getMsgId(), progressTimer);
				progressTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								holder.progressBar.setVisibility(View.VISIBLE);
								holder.contentText.setVisibility(View.VISIBLE);
								holder.contentText.setText(message.progress + "%");
								if (message.status == EMMessage.Status.SUCCESS) {
									holder.progressBar.setVisibility(View.GONE);
									holder.contentText.setVisibility(View.GONE);
									progressTimer.cancel();
								} else if (message.status == EMMessage.Status.FAIL) {
									holder.progressBar.setVisibility(View.GONE);
									holder.contentText.setVisibility(View.GONE);
									holder.statusImage.setVisibility(View.VISIBLE);
									Toast.makeText(activity, activity.getString(R.string.send_fail)
											+ activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
									progressTimer.cancel();
								}
							}
						});
					}
				}, 0, 500);
			}
			break;
		default:
			sendImage(message, holder);
		}
	}

	/**
	 * Voice rows show the duration, a play handler, the playing animation when this message is the
	 * one playing, an unread dot for received messages, and the status switch for sent ones.
	 */
	private void handleVoiceMessage(final EMMessage message, final ViewHolder holder, final int position, View convertView) {
		VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
		int len = voiceBody.getLength();
		if (len > 0) {
			// The length is in seconds and is shown with a trailing double quote, so 7 shows as
			// 7". A zero or negative length hides the text but keeps its space.
			holder.contentText.setText(voiceBody.getLength() + "\"");
			holder.contentText.setVisibility(View.VISIBLE);
		} else {
			holder.contentText.setVisibility(View.INVISIBLE);
		}
		// A new MediaPlayerHelper is built for each render and gets the adapter, activity and
		// conversation id along with the message and its icon views.
		holder.contentImage.setOnClickListener(new MediaPlayerHelper(message, holder.contentImage, holder.unreadVoiceImage, this, activity, conversationId));
		holder.contentImage.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                activity.startActivityForResult(
                        (new Intent(activity, ContextMenu.class)).putExtra("position", position).putExtra("type", EMMessage.Type.VOICE.ordinal())
                                .putExtra("ismy", UserModel.isMyself(message.getFrom()))
                                .putExtra("isgroupchat", message.getChatType() == EMMessage.ChatType.GroupChat),
                        3);
                return true;
            }
        });
		// Because rows are rebuilt on each refresh, the playing animation is restored here. When
		// ChatActivity.pendingId matches this message and MediaPlayerHelper reports playing, the
		// animated drawable for the direction is set and started; otherwise the still icon is
		// shown.
		if (((ChatActivity) activity).pendingId != null
				&& ((ChatActivity) activity).pendingId.equals(message.getMsgId())
				&& MediaPlayerHelper.isPlaying) {
			if (message.direct == EMMessage.Direct.RECEIVE) {
				holder.contentImage.setImageResource(R.anim.voice_from_icon);
			} else {
				holder.contentImage.setImageResource(R.anim.voice_to_icon);
			}
			AnimationDrawable voiceAnimation = (AnimationDrawable) holder.contentImage.getDrawable();
			voiceAnimation.start();
		} else {
			if (message.direct == EMMessage.Direct.RECEIVE) {
				holder.contentImage.setImageResource(R.drawable.chatfrom_voice_playing);
			} else {
				holder.contentImage.setImageResource(R.drawable.chatto_voice_playing);
			}
		}

		// For received voice, the red dot follows isListened. While the file is still downloading,
		// a download callback is attached whose success hides the spinner and redraws the list.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			if (message.isListened()) {
				// 隐藏自己未播放这条语音消息时右上角的小红点
				holder.unreadVoiceImage.setVisibility(View.INVISIBLE);
			} else {
				holder.unreadVoiceImage.setVisibility(View.VISIBLE);
			}
			EMLog.d("msg", "it is receive msg");
			if (message.status == EMMessage.Status.INPROGRESS) {
				holder.progressBar.setVisibility(View.VISIBLE);
				EMLog.d("msg", "!!!! back receive");
				((FileMessageBody) message.getBody())
						.setDownloadCallback(new EMCallBack() {

							@Override
							public void onSuccess() {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										holder.progressBar.setVisibility(View.INVISIBLE);
										notifyDataSetChanged();
									}
								});
							}

							@Override
							public void onProgress(int progress, String status) {
							}

							@Override
							public void onError(int code, String message) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										holder.progressBar.setVisibility(View.INVISIBLE);

									}
								});
							}
						});
			} else {
				holder.progressBar.setVisibility(View.INVISIBLE);
			}

			return;
		}

		// until here, deal with send voice msg
		switch (message.status) {
		// For sent voice, the standard status switch applies, and any other status starts the send
		// through sendMessage2.
		case SUCCESS:
			holder.progressBar.setVisibility(View.GONE);
			holder.statusImage.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.GONE);
			holder.statusImage.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.statusImage.setVisibility(View.GONE);
			break;
		default:
			sendMessage2(message, holder);
		}
	}

	/**
	 * File rows show the name and a formatted size. A click opens the local file if it exists, or
	 * otherwise opens ShowNormalFileActivity with the body to download it. Received rows show a
	 * downloaded or not-downloaded label, and sent rows poll upload progress.
	 */
	private void handleFileMessage(final EMMessage message, final ViewHolder holder,final int position, View convertView) {
		NormalFileMessageBody fileMessageBody = (NormalFileMessageBody) message.getBody();
		final String filePath = fileMessageBody.getLocalUrl();
		holder.fileNameText.setText(fileMessageBody.getFileName());
		holder.fileSizeText.setText(TextFormater.getDataSize(fileMessageBody.getFileSize()));
		holder.fileContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The file is checked at click time, not at render time, so a file downloaded
				// after the row was drawn opens directly.
				File file = new File(filePath);
				if (file != null && file.exists()) {
					// 文件存在，直接打开
					FileUtils.openFile(file, (Activity) context);
				} else {
					// 下载
					context.startActivity(new Intent(context,ShowNormalFileActivity.class).putExtra("msgbody", fileMessageBody));
				}
				
				// Opening a received single-chat file sends the read receipt once. isAcked is set
				// only after the ack call succeeds.
				if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked) {
					if (message.getChatType() != ChatType.GroupChat
							&& message.getChatType() != ChatType.ChatRoom) {
						try {
							EMChatManager.getInstance().ackMessageRead(
									message.getFrom(), message.getMsgId());
							message.isAcked = true;
						} catch (EaseMobException e) {
							e.printStackTrace();
						}
					}
				}

			}
		});

		String downloadedText = context.getResources().getString(R.string.Have_downloaded);
		String notDownloadedText = context.getResources().getString(R.string.Did_not_download);
		// The state label for a received file compares the local path with the disk at render
		// time. The method returns before any status handling.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			EMLog.d("msg", "it is receive msg");
			File file = new File(filePath);
			if (file != null && file.exists()) {
				holder.fileStateText.setText(downloadedText);
			} else {
				holder.fileStateText.setText(notDownloadedText);
			}

			return;
		}
		// until here,deal with send file msg
		switch (message.status) {
		// File rows use INVISIBLE rather than GONE, so the hidden progress views keep their space
		// and the row does not change size when they hide.
		case SUCCESS:
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.contentText.setVisibility(View.INVISIBLE);
			holder.statusImage.setVisibility(View.INVISIBLE);
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.contentText.setVisibility(View.INVISIBLE);
			holder.statusImage.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:

			// This uses the same per-message poller as image and video, but hides views with
			// INVISIBLE when the upload ends.
			Timer oldTimer = progressTimers.remove(message.getMsgId());
			if (oldTimer != null) {
				oldTimer.cancel();
			}
			if (progressTimers.containsKey(message.getMsgId()) == false) {
				Timer progressTimer = new Timer();
				progressTimers.put(message.getMsgId(), progressTimer);
				progressTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								// 更新界面
								holder.progressBar.setVisibility(View.VISIBLE);
								holder.contentText.setVisibility(View.VISIBLE);
								holder.contentText.setText(message.progress+ "%");
								if (message.status == EMMessage.Status.SUCCESS) {
									holder.progressBar.setVisibility(View.INVISIBLE);
									holder.contentText.setVisibility(View.INVISIBLE);
									progressTimer.cancel();
								} else if (message.status == EMMessage.Status.FAIL) {
									holder.progressBar.setVisibility(View.INVISIBLE);
									holder.contentText.setVisibility(View.INVISIBLE);
									holder.statusImage.setVisibility(View.VISIBLE);
									Toast.makeText(activity, activity.getString(R.string.send_fail)
											+ activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
									progressTimer.cancel();
								}

							}
						});

					}
				}, 0, 500);
			}

			break;
		default:
			sendMessage2(message, holder);
		}
	}

	/**
	 * Location rows show the address, open the map screen on click through LocationClickListener
	 * and offer the long-press menu. Sent ones use the status switch, where INPROGRESS only shows
	 * the spinner.
	 */
	private void handleLocationMessage(final EMMessage message, final ViewHolder holder, final int position, View convertView) {
		TextView locationView = ((TextView) convertView.findViewById(R.id.tv_location));
		LocationMessageBody locBody = (LocationMessageBody) message.getBody();
		locationView.setText(locBody.getAddress());
		LatLng loc = new LatLng(locBody.getLatitude(), locBody.getLongitude());
		locationView.setOnClickListener(new LocationClickListener(loc, locBody.getAddress()));
		locationView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                activity.startActivityForResult(
                        (new Intent(activity, ContextMenu.class)).putExtra("position", position).putExtra("type", EMMessage.Type.LOCATION.ordinal())
                                .putExtra("ismy", UserModel.isMyself(message.getFrom()))
                                .putExtra("isgroupchat", message.getChatType() == EMMessage.ChatType.GroupChat),
                        3);
                return true;
            }
        });
		if (!(message.direct == EMMessage.Direct.RECEIVE)) {
			switch (message.status) {
			case SUCCESS:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.progressBar.setVisibility(View.VISIBLE);
				break;
			default:
				sendMessage2(message, holder);
			}
		}
	}

	/**
	 * Starts an asynchronous SDK send and shows the spinner first. Both success and error go to
	 * updateSendStatus, which redraws the list from the status the SDK set on the message.
	 * Offline, the message is failed locally without contacting the SDK.
	 */
	public void sendMessage2(final EMMessage message, final ViewHolder holder) {
		holder.statusImage.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);
		long start = System.currentTimeMillis();
		// Only the connected branch reports the message through CommonUtils.reportChatMessage,
		// right after the send is queued.
		if(connected){
			// 调用sdk发送异步发送方法
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

				@Override
				public void onSuccess() {
					updateSendStatus(message, holder);
				}

				@Override
				public void onError(int code, String error) {
					updateSendStatus(message, holder);
				}

				@Override
				public void onProgress(int progress, String status) {
				}

			});
			
			CommonUtils.reportChatMessage(message);
		}else{
			// The direction and FAIL status are set by hand here, because the SDK was never
			// called. The list is then refreshed and scrolled to the bottom, and the callback is
			// asked to show its dialog.
			message.direct = EMMessage.Direct.SEND;
			message.status = EMMessage.Status.FAIL;			
			updateSendStatus(message, holder);
			refreshAndScrollToBottom();
			if (callback != null) {
				callback.showRewardDialog();
			}
		}
	}


	/**
	 * Attaches a download callback to a received file body and shows the progress views. The null
	 * checks allow holders whose layout lacks a progress bar or percentage text.
	 */
	private void showDownloadProgress(EMMessage message, ViewHolder holder) {
		EMLog.d("msg", "!!! show download image progress");
		FileMessageBody fileMessageBody = (FileMessageBody) message.getBody();
		if (holder.progressBar != null)
			holder.progressBar.setVisibility(View.VISIBLE);
		if (holder.contentText != null)
			holder.contentText.setVisibility(View.VISIBLE);
		fileMessageBody.setDownloadCallback(new EMCallBack() {

			@Override
			public void onSuccess() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only image rows hide their progress views directly on success. Every
						// type then redraws the list, and the new render reads the finished
						// status.
						if (message.getType() == EMMessage.Type.IMAGE) {
							holder.progressBar.setVisibility(View.GONE);
							holder.contentText.setVisibility(View.GONE);
						}
						notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onError(int code, String message) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (holder.progressBar != null)
							holder.progressBar.setVisibility(View.GONE);
						if (holder.contentText != null)
							holder.contentText.setVisibility(View.GONE);
					}
				});
			}

			@Override
			public void onProgress(final int progress, String status) {
				// Download percentages are shown only for images, since the other types do not use
				// contentText as a percentage in this path.
				if (message.getType() == EMMessage.Type.IMAGE) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							holder.contentText.setText(progress + "%");

						}
					});
				}

			}
		});
	}

	/**
	 * 发送图片或视频消息
	 * 
	 * @param message
	 * @param holder
	 */
	private void sendImage(final EMMessage message, final ViewHolder holder) {
		try {
			String to = message.getTo();
			holder.statusImage.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.contentText.setVisibility(View.VISIBLE);
			// The percentage starts at "0%" before the SDK reports progress, so a new upload never
			// shows text left over from the layout.
			holder.contentText.setText("0%");
			final long start = System.currentTimeMillis();
	
			// The offline branch matches sendMessage2: the message is marked failed,
			// updateSendStatus and a scroll-to-bottom refresh run, and the callback is called.
			if(connected){
				// 调用sdk发送异步发送方法
				EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
	
					// All callbacks post to the UI thread, since the SDK may call them on another
					// thread. Success and error only change the views in this holder and do not
					// redraw the list.
					@Override
					public void onSuccess() {
						Log.d("msg", "send image message successfully");
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								holder.progressBar.setVisibility(View.GONE);
								holder.contentText.setVisibility(View.GONE);
							}
						});
	
					}
	
					@Override
					public void onError(int code, String error) {
	
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								holder.progressBar.setVisibility(View.GONE);
								holder.contentText.setVisibility(View.GONE);
								holder.statusImage.setVisibility(View.VISIBLE);
								Toast.makeText(activity, activity.getString(R.string.send_fail)
										+ activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
							}
						});
					}
	
					@Override
					public void onProgress(final int progress, String status) {
						
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								holder.contentText.setText(progress + "%");
							}
						});
						
					}
	
				});
				CommonUtils.reportChatMessage(message);
			}else{
				message.direct = EMMessage.Direct.SEND;
				message.status = EMMessage.Status.FAIL;				
				updateSendStatus(message, holder);
				refreshAndScrollToBottom();
				if (callback != null) {
					callback.showRewardDialog();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs on the UI thread. Video rows hide their percentage text. A failure shows a toast chosen
	 * by the SDK error code, and every outcome ends with notifyDataSetChanged so the row redraws
	 * with the new status.
	 */
	private void updateSendStatus(final EMMessage message, final ViewHolder holder) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
			if (message.getType() == EMMessage.Type.VIDEO) {
				holder.contentText.setVisibility(View.GONE);
			}
			EMLog.d("msg", "message status : " + message.status);
			if (message.status == EMMessage.Status.SUCCESS) {
			} else if (message.status == EMMessage.Status.FAIL) {
				// Error -2001 uses the error_send_invalid_content message and -2000 uses
				// error_send_not_in_the_group. Any other failure shows the connection toast only
				// while connected, so the offline path adds no second toast.
				if (message.getError() == -2001) {
					Toast.makeText(activity, activity.getString(R.string.send_fail)
							+ activity.getString(R.string.error_send_invalid_content), Toast.LENGTH_SHORT).show();
				} else if (message.getError() == -2000) {
					Toast.makeText(activity, activity.getString(R.string.send_fail)
							+ activity.getString(R.string.error_send_not_in_the_group), Toast.LENGTH_SHORT).show();
				} else if (connected) {
					Toast.makeText(activity, activity.getString(R.string.send_fail) 
							+ activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
				}

			}
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Draws a thumbnail from BitmapCache. On a cache hit it also wires the tap that opens the full
	 * image. On a miss, ChatImageLoadTask loads the thumbnail in the background with the same
	 * paths. It returns true in every case.
	 */
	private boolean loadImage(String thumbernailPath, ImageView iv, final String localPath, final String remoteDir, final EMMessage message) {
		EMLog.d("###", "local = " + localPath + " remote: " + remoteDir);
		// first check if the thumbnail image already loaded into cache
		Bitmap bitmap = BitmapCache.getInstance().getBitmap(thumbernailPath);
		// Only a cache hit wires the click here. On a miss, the click is left to
		// ChatImageLoadTask.
		if (bitmap != null) {
			// thumbnail image is already loaded, reuse the drawable
			iv.setImageBitmap(bitmap);
			iv.setClickable(true);
			iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					EMLog.d("msg", "image view on click");
					Intent intent = new Intent(activity, ShowBigImage.class);
					// ShowBigImage receives either a file URI, when the full image exists locally,
					// or the body's secret and the remote directory so it can download first.
					// remoteDir may be null for sent images whose file existed at render time.
					File file = new File(localPath);
					if (file.exists()) {
						Uri uri = Uri.fromFile(file);
						intent.putExtra("uri", uri);
						EMLog.d("msg", "here need to check why download everytime");
					} else {
						// The local full size pic does not exist yet.
						// ShowBigImage needs to download it from the server
						// first
						ImageMessageBody body = (ImageMessageBody) message.getBody();
						intent.putExtra("secret", body.getSecret());
						intent.putExtra("remotepath", remoteDir);
					}
					// Viewing a received single-chat image sends its read receipt once. isAcked is
					// set only if the ack call does not throw.
					if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked) {
						if (message.getChatType() != ChatType.GroupChat
								&& message.getChatType() != ChatType.ChatRoom) {
							try {
								EMChatManager.getInstance().ackMessageRead(
										message.getFrom(), message.getMsgId());
								message.isAcked = true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
					activity.startActivity(intent);
				}
			});
		} else {
			// The loader receives the chat type, image view, activity and message along with the
			// three paths.
			new ChatImageLoadTask().execute(thumbernailPath,localPath, remoteDir, message.getChatType(), iv, activity, message);
		}

		return true;
	}

	/**
	 * load video
	 * 
	 * @param localPath
	 * @param imageView
	 * @param remoteDir
	 * @param message
	 */
	private void loadVideoThumbnail(String localPath, ImageView imageView, String remoteDir, final EMMessage message) {
		// Like loadImage, but keyed by the local thumbnail path. A hit sets the bitmap and a tap
		// that opens ShowVideoActivity with the local path, secret and remote URL. A miss starts
		// VideoThumbnailTask, which also receives the adapter.
		Bitmap bitmap = BitmapCache.getInstance().getBitmap(localPath);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			imageView.setClickable(true);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
					EMLog.d("msg", "video view is on click");
					Intent intent = new Intent(activity, ShowVideoActivity.class);
					intent.putExtra("localpath", videoBody.getLocalUrl());
					intent.putExtra("secret", videoBody.getSecret());	
					intent.putExtra("remotepath", videoBody.getRemoteUrl());
					if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked
							&& message.getChatType() != ChatType.GroupChat
							&& message.getChatType() != ChatType.ChatRoom) {
								// isAcked is set before the ack call, so a failed call is not
								// retried from this view.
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
			});

		} else {
			new VideoThumbnailTask().execute(localPath, remoteDir, imageView, activity, message, this);

		}

	}


	/**
	 * Holds the views of one row. Which fields are set depends on the message type and objectType
	 * branch in getView, and the other fields stay null. Each handle method reads only the fields
	 * its layout provides.
	 */
	public static class ViewHolder {
		ImageView contentImage;
		TextView contentText;
		ProgressBar progressBar;
		ImageView statusImage;
		ImageView avatarImage;
		TextView userNameText;
		ImageView playButton;
		TextView videoLengthText;
		TextView videoSizeText;
		LinearLayout statusButtonContainer;
		LinearLayout fileContainer;
		ImageView unreadVoiceImage;
		TextView ackText;
		TextView deliveredText;
		TextView fileNameText;
		TextView fileSizeText;
		TextView fileStateText;
		TextView menuTitleText;
		LinearLayout menuLayout;
		
		TextView covenantTitleText;
		TextView covenantDateText;
		TextView covenantMoneyText;
		LinearLayout covenantContainer;
		TextView covenantAcceptText;
		TextView rewardMoneyText;
		LinearLayout rewardLayout;
		
		TextView dateLabelText;
		TextView priceLabelText;
		TextView messageLabelText;
		ImageView memberImage;
		ImageView certifiedImage;
		
		TextView cardNameText;
		TextView cardRoleText;
		TextView cardNumberText;
		ImageView cardImage;
		View cardView;
		
		TextView urlTitleText;
		TextView urlDescText;
		TextView urlText;
		ImageView urlImage;
		View urlView;
	}

	@Override
	public void onClick(View v) {
		// The tag is the sender id set by loadAvatar. It opens that user's profile.
		context.startActivity(ProfileIndexActivity.getIntentWithUid(context, (String)v.getTag()));
	}
	
	/**
	 * get actual attribute
	 * 
	 * @param message
	 * @param attrName
	 * @return
	 */
	public static int getIntAttr(EMMessage message, String attrName) {
		// Returns -1 when the attribute cannot be read. It first parses the string form, so "4"
		// gives 4. If that throws, for example because the attribute is stored as an int or the
		// text is not a number, it tries the int form. If both fail the result stays -1, which
		// matches no objectType branch.
		int result = -1;
		try {
			result = Integer.parseInt(message.getStringAttribute(attrName));
		} catch (Exception e) {
			try {
				result = message.getIntAttribute(attrName);
			} catch (EaseMobException e1) {
			}
		}
		return result;

	}

	/**
	 * get actual attribute
	 * 
	 * @param message
	 * @param attrName
	 * @return
	 */
	public static String getStringAttr(EMMessage message, String attrName) {
		// Returns the empty string when the attribute cannot be read. The string form is tried
		// first and an int attribute is converted, so a stored 1 gives "1". Callers compare with
		// equals without a null check.
		String result = "";
		try {
			result = message.getStringAttribute(attrName);
		} catch (Exception e) {
			try {
				result = String.valueOf(message.getIntAttribute(attrName));
			} catch (EaseMobException e1) {
			}
		}
		return result;
	}
	
	
	/**
	 * Adds one clickable TextView per list entry. A tap sends the entry's text as a new message
	 * through ChatActivity.sendTextMessage. A non-string entry or a JSON error ends the loop and
	 * keeps the items added so far.
	 */
	private void addMenuItems(LinearLayout menuLayout, JSONArray items) {
		try {
			// The layout is cleared first, so the items are not added twice if this layout is
			// bound again.
			menuLayout.removeAllViews();
			for (int i = 0; i < items.length(); i++) {
				final String item = items.getString(i);
				TextView menuItemTV = new TextView(context);
				menuItemTV.setText(item);
				menuItemTV.setTextSize(15);		
				// Each item gets a ColorStateList from the menu_msg_text_color XML. If that parse
				// fails, the item keeps the default text color and is still added.
				try {
					XmlResourceParser xrp = context.getResources().getXml(
						R.drawable.menu_msg_text_color);
					ColorStateList csl = null;
					csl = ColorStateList.createFromXml(context.getResources(),	xrp);		
					menuItemTV.setTextColor(csl);
				} catch (Exception e) {
					e.printStackTrace();					
				}
				
				menuItemTV.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						((ChatActivity) context).sendTextMessage(item);
					}
				});
				
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Each item gets a 3 dp top and bottom margin, converted to pixels for the screen
				// density.
				llp.bottomMargin = DensityUtil.dip2px(context, 3);
				llp.topMargin = DensityUtil.dip2px(context, 3);
				menuLayout.addView(menuItemTV,llp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the coordinates and address captured at render time, so the click does not need to
	 * read the message body again.
	 */
	class LocationClickListener implements OnClickListener {
		LatLng latLng;
		String address;

		public LocationClickListener(LatLng latLng, String address) {
			this.latLng = latLng;
			this.address = address;
		}

		@Override
		public void onClick(View v) {
			// Passes latitude, longitude and address as extras to BaiduMapActivity.
			Intent intent = new Intent(context, BaiduMapActivity.class);
			intent.putExtra("latitude", latLng.latitude);
			intent.putExtra("longitude", latLng.longitude);
			intent.putExtra("address", address);

			activity.startActivity(intent);
		}

	}
}
