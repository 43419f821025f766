/*
 * Shows a full-screen dialog where the user enters a mobile number, password and verification
 * code, then sends the requests that fetch the code and bind the account. One shared instance is
 * made through getInstance, and its constructor shows the dialog at once. Button clicks reach
 * onCancelClick, onEnsureClick and onGetCodeClick through the small listener classes, and server
 * replies come back through callback classes to onAuthCodeResponse and onBindResponse. A
 * successful bind reloads the user profile, broadcasts a login intent, notifies the listener and
 * closes the dialog. The submitting and codeRequesting flags block repeat clicks until the user
 * edits a field.
 */
package com.melnetro.app.modelcard.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.request.BindMobileRequest;
import com.melnetro.app.modelcard.request.MobileCodeRequest;
import com.melnetro.app.modelcard.request.UserProfileRequest;
import com.melnetro.app.modelcard.widget.CompleteAccounView;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

public class AccountBindDialog {
	private CompleteAccounView accountView;
	private Dialog dialog;
	private Context context;
	private OnAccountBoundListener listener;
	/**
	 * Cleared only by onCancelClick, after which the next getInstance call builds and shows a new
	 * dialog.
	 */
	private  static AccountBindDialog instance;
	private String mobile;
	private String password;
	private String code;
	/**
	 * Each flag is set by the first click on its button and cleared only by editWatcher, so later
	 * clicks do nothing until some text changes.
	 */
	private boolean codeRequesting=false;
	private boolean submitting=false;
	TextWatcher editWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // Any edit to a field re-enables both buttons, even while an earlier request is still
            // waiting for its reply.
            submitting=false;
            codeRequesting=false;
        
        }
    };
	
	private AccountBindDialog(Context context, OnAccountBoundListener listener)
	{
		this.context = context;
		this.listener = listener;
		show2();
	}
	
	/**
	 * Only the first call's context and listener are used; later calls return the existing
	 * instance and ignore their arguments.
	 */
	public static synchronized AccountBindDialog getInstance(Context context, OnAccountBoundListener listener){
		if(instance==null){
			instance = new AccountBindDialog(context,listener);
		}
		return instance;
	}
	
	
	public void show2()
	{
		// A new dialog is built only when there is none or it is hidden, so calling show2 while it
		// is visible does not stack a second one.
		if(dialog==null||!dialog.isShowing()){
		dialog = new Dialog(context,R.style.FullScreenDialog);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Window w = dialog.getWindow();
	    WindowManager.LayoutParams lp = w.getAttributes();
	    // The window keeps a 50-pixel margin, so a 1080 by 1920 screen gives a 1030 by 1870
	    // window.
	    lp.width = dm.widthPixels-50;
        lp.height = dm.heightPixels-50;
	    lp.dimAmount=0.7f;
	    w.setAttributes(lp);
	    w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		accountView = new CompleteAccounView(context);
		dialog.setContentView(accountView, new ViewGroup.LayoutParams(dm.widthPixels,ViewGroup.LayoutParams.MATCH_PARENT));
		accountView.setCancelText(context.getResources().getString(R.string.cancel));
		accountView.setBtnCancelClicklListener(CancelClickListener.create(this));
	    accountView.setBtnEnsureClicklListener(EnsureClickListener.create(this));
	    accountView.setBtnGetCodeClickListener(GetCodeClickListener.create(this));
	    accountView.setEditWatcher(editWatcher);
		dialog.show();
		}
	}

	public interface OnAccountBoundListener
	{
		public void onAccountBound(String mobile);
	}
	
	/**
	 * User click on cancel
	 * 
	 * @param view
	 */
	void onCancelClick(View view) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// Both references are dropped so that getInstance creates a fresh instance next time
		// instead of reusing this closed one.
		instance = null;
		dialog = null;
	}

	/**
	 * User click on ensure button
	 * 
	 * @param view
	 */
	void onEnsureClick(View view) {
		if(!submitting){
			submitting=true;
    	  mobile=accountView.getMobile();
    	  password = accountView.getPassWord();
    	  code = accountView.getCode();
    	  // All three fields must be non-empty; otherwise a toast is shown and submitting stays
    	  // true, so the button stays blocked until the user edits a field.
    	  if(!TextUtils.isEmpty(mobile)&&!TextUtils.isEmpty(password)&&!TextUtils.isEmpty(code)){
    		//绑定帐号
    	  bindAccount(mobile,password,code);
    	  }
    	  else{
    		  Toast.makeText(context, R.string.toast_msg_not_null, Toast.LENGTH_SHORT).show(); 
    	  }
		}

  }
	
	/**
	 * 获取验证码
	 */
	void onGetCodeClick(View view) {
		if(!codeRequesting){
			codeRequesting=true;
			mobile = accountView.getMobile();
			if(!TextUtils.isEmpty(mobile)){
			    // The countdown starts before the request is sent and does not depend on the
			    // server's reply.
			    accountView.startAuthCodeTimer(new AuthCodeTimer(context));
			    requestAuthCode(mobile,"1");
			}
			else{
				Toast.makeText(context, "手机号格式不对", Toast.LENGTH_SHORT).show();
			}
		}
	}
	

	/**
	 * 根据输入的手机号和验证码，向服务器发送请求，完成关联
	 * @param mobile
	 * @param password
	 * @param code
	 */
	private void bindAccount(String mobile,String password,String code){
		BindMobileRequest request=new BindMobileRequest(mobile, password, code);
		new MokaHttpResponseHandler(request, BindResponseCallback.create(this));
		MokaRestClient.execute(request);
	}
	
	/**
	 * 帐号关联完毕
	 * @param response
	 */
	void onBindResponse(BasicResponse response){
		// Status 0 counts as success; any other status shows the server's message and leaves the
		// dialog open.
		switch(response.status){
		case 0:
			loadUserInfo();
			//发广播
			Intent i = new Intent("com.melnetro.app.modelcard.USER_LOGIN");
	    	context.getApplicationContext().sendBroadcast(i);
	    	
	    	Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
	    	if(listener!=null){
	    		listener.onAccountBound(mobile);
    	     }
	    	// The dialog is cancelled here rather than through onCancelClick, so instance and
	    	// dialog keep their values.
	    	dialog.cancel();
	    	break;
		default:
			Toast.makeText(context, response.msg, Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	/**
	 * 根据输入的手机号，向服务器发送请求，获取验证码
	 * @param mobile
	 * @param type
	 */
	private void requestAuthCode(String mobile,String type){
		MobileCodeRequest request=new MobileCodeRequest(mobile, type);
		new MokaHttpResponseHandler(request, AuthCodeResponseCallback.create(this));
        MokaRestClient.execute(request);
	}
	
	/**
	 * 验证码已下发到手机
	 */
	void onAuthCodeResponse(BasicResponse response){
		if(response.status == 0){
			Toast.makeText(context, R.string.toast_success_msg_fetch_authcode, Toast.LENGTH_SHORT).show();
		}
		else{
			Toast.makeText(context, response.msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void loadUserInfo(){
		  ProgressDialog dialog = new ProgressDialog(context);
		  // Needs a logged-in user in MoKaApplication, whose id selects the profile to fetch.
		  UserProfileRequest request=new UserProfileRequest(MoKaApplication.getInstance().getLoginUser().getId());
		  new MokaHttpResponseHandler(request, UserInfoResponseCallback.create(this, dialog));
	      MokaRestClient.execute(request);
	  }
	  
	  /*
	   * 获取用户信息完毕
	   */
	  void onUserInfoResponse(ProgressDialog dialog,BasicResponse res){
	    	if(res.status==0){
	        	// The cast relies on the reply to a UserProfileRequest being a
	        	// UserProfileResponse.
	        	UserProfileRequest.UserProfileResponse response = (UserProfileRequest.UserProfileResponse)res;
	        	MoKaApplication.getInstance().setUser(response.user);
	        	// The progress dialog is dismissed only on success; on failure only the error
	        	// toast appears.
	        	dialog.dismiss();
	        }
	    	else{
	    		Toast.makeText(context, res.msg, Toast.LENGTH_SHORT).show();
	    	}
	    }
}
