/*
 * Holds a set of web page links, one string per field: announcement, auction rule, complaint,
 * invitation, help, protocol, activity, signUrl, start page and poster. Each link is independent
 * and null until its setter runs. toString prints all ten under the label webUrls.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class WebUrls implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * 公告地址
	 */
	private String announce;
	/**
	 * 拍卖规则
	 */
	private String auction_rule;
	/**
	 * 投诉
	 */
	private String complain;
	/**
	 * 邀请有礼
	 */
	private String crowdfund;
	/**
	 * 帮助中心
	 */
	private String moka;
	/**
	 * 隐私协议
	 */
	private String protocol;
	/**
	 * 活动中心
	 */
	private String activity;
	/**
	 * 个人简历
	 */
	private String signUrl;
	/**
	 * 启动页连接
	 */
	private String start;

	/**
	 * 海报地址
	 */
	private String poster;

	/**
	 * Returns the start page link as stored, with no check that it is a well-formed address.
	 */
	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getComplain() {
		return complain;
	}
	public void setComplain(String complain) {
		this.complain = complain;
	}
	public String getMoka() {
		return moka;
	}
	public void setMoka(String moka) {
		this.moka = moka;
	}
	public String getProtocol() {
		return protocol;
	}
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	public String getActivity() {
		return activity;
	}
	public void setActivity(String activity) {
		this.activity = activity;
	}
	public String getCrowdfund() {
		return crowdfund;
	}
	public void setCrowdfund(String crowdfund) {
		this.crowdfund = crowdfund;
	}
	
	

	
	public String getAnnounce() {
		return announce;
	}
	public void setAnnounce(String announce) {
		this.announce = announce;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getAuction_rule() {
		return auction_rule;
	}
	public void setAuction_rule(String auction_rule) {
		this.auction_rule = auction_rule;
	}
	
	/**
	 * The printed label starts with a lower-case webUrls, so log searches must use that spelling.
	 */
	@Override
	public String toString() {
		return "webUrls{" +
				"start='" + start + '\'' +
				", complain='" + complain + '\'' +
				", moka='" + moka + '\'' +
				", protocol='" + protocol + '\'' +
				", activity='" + activity + '\'' +
				", crowdfund='" + crowdfund + '\'' +
				", announce='" + announce + '\'' +
				", signUrl='" + signUrl + '\'' +
				", auction_rule='" + auction_rule + '\'' +
				", poster='" + poster + '\'' +
				'}';
	}

	/**
	 * signUrl is read and written like the other links. The setter stores the text unchanged.
	 */
	public String getSignUrl() {
		return signUrl;
	}

	public void setSignUrl(String signUrl) {
		this.signUrl = signUrl;
	}
}
