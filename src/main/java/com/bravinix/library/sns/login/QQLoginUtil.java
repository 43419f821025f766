/*
 * Runs a QQ login through a TencentOAuthClient and turns the SDK's IUiListener events into
 * IQQLoginCallback calls. Cancel becomes code -1 with a null message, and SDK errors pass through
 * their own code and message.
 */
package com.bravinix.library.sns.login;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.bravinix.library.sns.oauth.TencentOAuthClient;

public class QQLoginUtil {
	 private QQLoginUtil(){}
	
	 /**
	  * 进行qq登录操作,先登出再重新登录
	  */
	public static void doLogin(Activity activity ,IQQLoginCallback loginCallback, TencentOAuthClient client){
		  client.outLoginToQQ(activity);
	      client.loginToQQ(activity,new BaseLoginIUiListener(loginCallback));		
	}
	 
	 public static class BaseLoginIUiListener implements IUiListener{
		 
		 /**
		  * May be null; every event is then ignored.
		  */
		 IQQLoginCallback iCallBack;
	     /**
	      * Private, so only doLogin creates these listeners.
	      */
	     private BaseLoginIUiListener(IQQLoginCallback iCallBack){
	    	 this.iCallBack = iCallBack;
	     }
		 
		 /**
			 * 当用户在登录页点击“取消”按钮时 onCancel()会被执行
			 */
		@Override
		public void onCancel() {
			if(iCallBack!=null)iCallBack.OnQQLoginFailed(-1,null);
		}

		@Override
		public void onComplete(Object response) {
			try {
				// A ClassCastException thrown inside the callback becomes a failure with code -1
				// and the exception's message.
				if(iCallBack!=null)iCallBack.OnQQLoginComplete(response);
			} catch (ClassCastException e) {
				if(iCallBack!=null)iCallBack.OnQQLoginFailed(-1,e.getMessage());
			}
		}

		/**
		 * 如果sdk发生错误，onError会被执行，并返回错误码以及错误码描述
		 */
		@Override
		public void onError(UiError ie) {
			if(iCallBack!=null)iCallBack.OnQQLoginFailed(ie.errorCode, ie.errorMessage);
		}
		 
	 }
}
