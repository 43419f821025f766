/*
 * Receives a QQ login result. Failures carry a code, which is -1 on cancel.
 */
package com.bravinix.library.sns.login;

public interface IQQLoginCallback {

	void OnQQLoginComplete(Object response);
	
	void OnQQLoginFailed(int errorcode,String Errormsg);
	
}
