/*
 * Builds a chat text message telling another user they received a reward and sends it through the
 * chat SDK. The sender's nickname and avatar come from the logged-in app user, reward details
 * travel as message attributes, and the body holds a fixed fallback text. The message is added to
 * the conversation with the recipient, sent, and then passed to CommonUtils.reportChatMessage. The
 * two methods differ only in whether a send callback is given.
 */
package com.melnetro.app.modelcard.util;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.melnetro.app.modelcard.app.MoKaApplication;

public class RewardMessageSender {
	
	public static void sendRewardMessage(String snedUserId, String dynamicId, String rewardMoney,
			String rewardType) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setAttribute("userName", MoKaApplication.getInstance().getLoginUser().getNickname());
		message.setAttribute("headerURL", MoKaApplication.getInstance().getLoginUser().getHead_pic());
		// objectType is always 3 here, whatever object the id refers to.
		message.setAttribute("objectType", 3);
		message.setAttribute("objectId", dynamicId);
		message.setAttribute("rewardType", rewardType);
		message.setAttribute("money", rewardMoney);
		String rewardTxt="";
		// rewardType "1" or "2" gives the one-gift wording with rewardMoney appended, "3" gives a
		// coin count, e.g. rewardMoney "5" gives 送了5个金币; any other type leaves the text empty.
		// rewardType must not be null, since equals is called on it.
		if(rewardType.equals("2")||rewardType.equals("1")){
			rewardTxt = "送了一个"+rewardMoney;
		}else if(rewardType.equals("3")){
			rewardTxt = "送了"+rewardMoney+"个金币";
		}
		message.setAttribute("rewardTxt", rewardTxt);
		message.addBody(new TextMessageBody("您收到金币打赏，请升级最新版本查看"));
		message.setReceipt(snedUserId);
		EMConversation conversation = EMChatManager.getInstance().getConversationByType(snedUserId,
				EMConversation.EMConversationType.Chat);
		conversation.addMessage(message);
		// Sent with a null callback, so the caller gets no send result.
		EMChatManager.getInstance().sendMessage(message, null);
		CommonUtils.reportChatMessage(message);
	}

	public static void sendRewardMessageWithCallback(String snedUserId, String dynamicId, String rewardMoney,
			String rewardType, EMCallBack callback) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setAttribute("userName", MoKaApplication.getInstance().getLoginUser().getNickname());
		message.setAttribute("headerURL", MoKaApplication.getInstance().getLoginUser().getHead_pic());
		message.setAttribute("objectType", 3);
		message.setAttribute("objectId", dynamicId);
		message.setAttribute("rewardType", rewardType);
		message.setAttribute("money", rewardMoney);
		String rewardTxt="";
		if(rewardType.equals("2")||rewardType.equals("1")){
			rewardTxt = "送了一个"+rewardMoney;
		}else if(rewardType.equals("3")){
			rewardTxt = "送了"+rewardMoney+"个金币";
		}
		message.setAttribute("rewardTxt", rewardTxt);
		message.addBody(new TextMessageBody("您收到金币打赏，请升级最新版本查看"));
		message.setReceipt(snedUserId);
		EMConversation conversation = EMChatManager.getInstance().getConversationByType(snedUserId,
				EMConversation.EMConversationType.Chat);
		conversation.addMessage(message);
		// The caller's callback receives the SDK's send result; reporting happens right after the
		// send call without waiting for it.
		EMChatManager.getInstance().sendMessage(message, callback);
		CommonUtils.reportChatMessage(message);
	}
}
