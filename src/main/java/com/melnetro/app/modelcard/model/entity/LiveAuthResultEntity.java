/*
 * Holds a user's live permission state as string fields with plain getters and setters, none of
 * which validate, convert or normalize. The constants are the string codes that status carries, so
 * code compares status by string equality, for example REQUEST_REFUSE.equals(status) for a
 * refusal. A value such as "1 " with a trailing space matches none of them.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

/**
 * 类描述：直播权限获取实体类
 */
public class LiveAuthResultEntity  implements   Serializable{
	public static  final  String  NOT_REQUEST="-2";//未申请
	public static  final  String  REQUEST_REFUSE="-1";//申请被拒绝
	public static final  String  REVIEWING_OK="1";//申请通过
	public static final  String  REVIEWING="0";//申请审核中
	
	
	private static final long serialVersionUID = 1L;
	/**
	 * Text, not a number: callers must parse it before counting down.
	 */
	private String live_times;//剩余可直播次数
	
	private String authentication;//用户是否认证 0：未认证，1:认证
	
	private String  status;//用户是否获得直播权限   -2代表未申请，-1 申请被拒绝 ，0 等待处理 ，1 申请通过
	
	private String   reason;//被拒原因
	
	
	private String   can_reply;//用户是否能发起申请， 0 不能申请 1 可以申请
	
	
	private String   apply_reason;

	public String getLive_times() {
		return live_times;
	}

	public void setLive_times(String live_times) {
		this.live_times = live_times;
	}

	public String getAuthentication() {
		return authentication;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getCan_reply() {
		return can_reply;
	}

	public void setCan_reply(String can_reply) {
		this.can_reply = can_reply;
	}

	public String getApply_reason() {
		return apply_reason;
	}

	public void setApply_reason(String apply_reason) {
		this.apply_reason = apply_reason;
	}

}
