package com.melnetro.app.modelcard.chat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.applib.utils.MokaHXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.RobotUser;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.UserInfo;
import com.melnetro.app.modelcard.request.UserApi;
import com.melnetro.app.modelcard.util.SmileyUtils;
import com.melnetro.app.modelcard.util.TimeUtils;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ChatHistoryAdapter extends ArrayAdapter<EMConversation>{
	private LayoutInflater inflater;
	private Activity activity;
	private List<EMConversation> allConversations;
	private List<EMConversation> conversations;
	private ConversationFilter filter;
	private SwipeListView swipeListView;
	
	public ChatHistoryAdapter(Activity activity, int resource, List<EMConversation> conversationList, SwipeListView mSwipeListView) {
		super(activity, resource, conversationList);
		this.activity = activity;
		this.conversations = conversationList;
		this.swipeListView = mSwipeListView;
		//复制list到新list中
		this.allConversations = new ArrayList<EMConversation>();
		allConversations.addAll(conversationList);
		inflater = LayoutInflater.from(activity);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMConversation conversation = getItem(position);
		// 单聊或没有消息时取会话的username,其他取最后一条消息的发送者
		EMMessage msg = conversation.getLastMessage();
		String username = (conversation.getType() == EMConversation.EMConversationType.Chat || msg == null) ? conversation.getUserName() : msg.getFrom();
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
		} 
		UserInfo userInfo = MoKaApplication.getInstance().getUserInfoCache().get(username);
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if(holder == null){
			holder = new ViewHolder();
			holder.nameView = (TextView)convertView.findViewById(R.id.name);
			holder.unreadView = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.messageView = (TextView) convertView.findViewById(R.id.message);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.stateView = convertView.findViewById(R.id.msg_state);
			holder.deleteView = (TextView) convertView.findViewById(R.id.tv_conversation_del);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.list_item_layout);
			convertView.setTag(holder);
			if(userInfo == null && !"admin".equals(username) && username.length() < 17) {
				// 加载用户信息
				loadUserInfo(username);
			}
		}
		if(position % 2 == 0) {
			holder.itemLayout.setBackgroundResource(R.drawable.mm_listitem);
		} else {
			holder.itemLayout.setBackgroundResource(R.drawable.mm_listitem_grey);
		}
		// 设置头像以及名字
		if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
	        // 群聊消息，显示群聊头像
	        holder.avatarView.setImageResource(R.drawable.group_icon);
	        EMGroup group = EMGroupManager.getInstance().getGroup(conversation.getUserName());
	        holder.nameView.setText((group != null ? group.getGroupName() : conversation.getUserName()));
	    } else if(conversation.getType() == EMConversation.EMConversationType.ChatRoom){
	    	holder.avatarView.setImageResource(R.drawable.group_icon);
			EMChatRoom room = EMChatManager.getInstance().getChatRoom(conversation.getUserName());
			holder.nameView.setText(room != null && !TextUtils.isEmpty(room.getName()) ? room.getName() : conversation.getUserName());
	    } else {
	        // 正常的聊天消息的头像是这里设置
	        if (userInfo != null) {
	            ImageLoader.getInstance().displayImage(userInfo.getHead_pic(), holder.avatarView,
	                    GlobalModel.getInst().mDefaultRoundDisplayOptions);
	        } else {
	            holder.avatarView.setImageResource(R.drawable.default_avatar);
	        }
	        //群聊，申请与通知的名字
	        if (username.equals("item_groups")) {
	            holder.nameView.setText("群聊"); 
	        } else if (username.equals("item_new_friends")) {
	            holder.nameView.setText("申请与通知"); 
	        }
	        //机器人，设置机器人的昵称
	        Map<String, RobotUser> robotList = ((MokaHXSDKHelper)MokaHXSDKHelper.getInstance()).getRobotList();
	        if (robotList != null && robotList.containsKey(username)) {
                String nick = robotList.get(username).getNick();
                if (!TextUtils.isEmpty(nick)) {
                    holder.nameView.setText(nick);
                } else {
                	if (userInfo != null) {
						holder.nameView.setText(userInfo.getNickname());
					} else {
						holder.nameView.setText(username);
					}
                }
            } else {
                // 正常的聊天消息的名字是这里设置
                if (userInfo != null) {
                    holder.nameView.setText(userInfo.getNickname());
                } else {
                    holder.nameView.setText(username);
                }
            }
	    }
		
		// 未读消息数目
		if(conversation.getUnreadMsgCount() > 0){// 设置未读消息数目
			holder.unreadView.setText(String.valueOf(conversation.getUnreadMsgCount()));
			holder.unreadView.setVisibility(View.VISIBLE);
		} else {
			holder.unreadView.setVisibility(View.INVISIBLE);
		}
		//设置最后一条消息
		if(conversation.getMsgCount() != 0){
			if (getIntValue(msg, "objectType") == 3) {
				holder.messageView.setText(getStringValue(msg, "rewardTxt"));
			} else {
				holder.messageView.setText(SmileyUtils.buildSmileyText(getContext(), getMessageDigest(msg, (getContext()))), TextView.BufferType.SPANNABLE);
			}
			
            holder.timeView.setText(TimeUtils.formatChatTime(new Date(msg.getMsgTime())));
			if(msg.direct == EMMessage.Direct.SEND && msg.status == EMMessage.Status.FAIL){
				holder.stateView.setVisibility(View.VISIBLE);
			} else {
				holder.stateView.setVisibility(View.GONE);
			}
		}
		holder.deleteView.setTag(conversation);
		holder.deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EMConversation tobeDeleteCons = (EMConversation) v.getTag();
				//删除此会话
                EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(), false);
                InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(activity);
                inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
                remove(tobeDeleteCons);
                notifyDataSetChanged();
				swipeListView.closeOpenedItems();
			}
		});
		
		return convertView;
	}

	private void loadUserInfo(final String username) {
		RequestFactory.create(UserApi.class).getUserInfo(username)
		.compose(new SchedulerTransformer())
		.subscribe(new ResponseCallback() {

			@Override
			public void onSuccess(Object response) {
				cacheUserInfo((UserInfo) response);
			}

			public void cacheUserInfo(UserInfo userinfo) {
				if (userinfo != null) {
					MoKaApplication.getInstance().getUserInfoCache().put(username, userinfo);
					// 通知adapter数据改变
					notifyDataSetChanged();
				}
			}
		});
	}
	private String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		switch (message.getType()) {
		case LOCATION: // 位置消息
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = getString2(context, R.string.location_recv);
				UserInfo user = MoKaApplication.getInstance().getUserInfoCache().get(message.getFrom());
				if(user != null){
					digest = String.format(digest, user.getNickname());
				} else {
					digest = String.format(digest, message.getFrom());
				}
				return digest;
			} else {
				digest = getString2(context, R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			digest = getString2(context, R.string.picture);
			break;
		case VOICE:// 语音消息
			digest = getString2(context, R.string.voice);
			break;
		case VIDEO: // 视频消息
			digest = getString2(context, R.string.video);
			break;
		case TXT: // 文本消息
			if (((MokaHXSDKHelper)MokaHXSDKHelper.getInstance()).isRobotMenuMessage(message)) {
                digest = ((MokaHXSDKHelper)MokaHXSDKHelper.getInstance()).getRobotMenuMessageDigest(message);
            } else if (message.getBooleanAttribute("is_voice_call", false)) {
				digest = getString2(context, R.string.voice_call);
			} else {
                digest = ((TextMessageBody)  message.getBody()).getMessage();
            }
			break;
		case FILE: // 普通文件消息
			digest = getString2(context, R.string.file);
			break;
		default:
			EMLog.e("ChatAllHistoryAdapter", "unknow type");
			return "";
		}

		return digest;
	}

	String getString2(Context context, int resId){
		return context.getResources().getString(resId);
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new ConversationFilter();
		}
		return filter;
	}

	private class ConversationFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();
			if (constraint == null || constraint.length() == 0) {
				results.values = allConversations;
				results.count = allConversations.size();
			} else {
				int count = allConversations.size();
				List<EMConversation> list = new ArrayList<EMConversation>();
				for (int i = 0; i < count; i++) {
					EMConversation conversation = allConversations.get(i);
					String username = conversation.getUserName();
					String nickname = username;
					if (conversation.getType() == EMConversation.EMConversationType.Chat) {
						UserInfo userInfo = MoKaApplication.getInstance().getUserInfoCache()
								.get(username);
						if (userInfo != null) {
							nickname = userInfo.getNickname();
						}
					} else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
						EMChatRoom room = EMChatManager.getInstance().getChatRoom(
								conversation.getUserName());
						if(room != null){
							nickname = room.getName();
						}
					} else {
						EMGroup group = EMGroupManager.getInstance().getGroup(
								conversation.getUserName());
						if (group != null) {
							nickname = group.getGroupName();
						}
					}
					if (TextUtils.isEmpty(nickname)) {
						continue;
					}
					if (nickname.toLowerCase().contains(
							constraint.toString().toLowerCase())) {
						list.add(conversation);
						continue;
					} 
				}
				results.values = list;
				results.count = list.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			conversations.clear();
			conversations.addAll((List<EMConversation>) results.values);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 根据参数名，获取消息的整type值
	 * @param emMessage 消息体
	 * @param type 参数名
	 * @return  参数的值
	 */
	public static int getIntValue(EMMessage emMessage, String type) {
		int type_value = -1;
		try {
			type_value = Integer.parseInt(emMessage.getStringAttribute(type));
		} catch (Exception e) {
			try {
				type_value = emMessage.getIntAttribute(type);
			} catch (EaseMobException e1) {
			}
		}
		return type_value;
	}
	
	/**
	 * 根据参数名，获取消息的String类型值
	 * @param emMessage
	 * @param type 参数名
	 * @return 参数的值
	 */
	public static String getStringValue(EMMessage emMessage, String type) {
		String type_value = "";
		try {
			type_value = emMessage.getStringAttribute(type);
		} catch (Exception e) {
			try {
				type_value = String.valueOf(emMessage.getIntAttribute(type));
			} catch (EaseMobException e1) {
			}
		}
		return type_value;
	}
	
	public static class ViewHolder {
		TextView nameView;
		TextView unreadView;
		TextView messageView;
		TextView timeView;
		ImageView avatarView;
		View stateView;
		RelativeLayout itemLayout;
		TextView deleteView;
	}
}
