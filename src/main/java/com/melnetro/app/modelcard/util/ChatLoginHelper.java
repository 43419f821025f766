/*
 * Logs the current app user into the chat server by user id, and on success syncs groups, then
 * loads the stored groups and conversations; an exception while loading logs the user out of chat
 * again. Nothing happens when no app user is logged in, and login errors and progress are ignored.
 */
package com.melnetro.app.modelcard.util;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.melnetro.app.modelcard.activity.MainActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;

public class ChatLoginHelper {

	public static void loginChat() {

		if (MoKaApplication.getInstance().getLoginUser() != null) {

			// 调用sdk登陆方法登陆聊天服务器
			EMChatManager.getInstance().login(MoKaApplication.getInstance().getLoginUser().getId(), "<chat-password>", new EMCallBack() {

				@Override
				public void onSuccess() {

					try {
						MainActivity.syncGroupsFromServer();
						// 第一次登录或者之前logout后再登录，加载所有本地群和回话
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();

						Logger.log("第一次登录或者之前logout后再登录，加载所有本地群和回话");
					} catch (Exception e) {
						e.printStackTrace();
						EMChatManager.getInstance().logout(null);
					}

				}

				@Override
				public void onProgress(int progress, String status) {
				}

				@Override
				public void onError(int code, String message) {

				}
			});
		}

	}
}
