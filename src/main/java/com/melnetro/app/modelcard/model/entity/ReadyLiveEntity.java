/*
 * Stores the settings for preparing a live session, all as strings: an allow flag, title, cover, a
 * private-message switch and its price, two notices, explanation texts for the title and both
 * notices, and share title and description. Flags and the price stay text and are never parsed
 * here, so callers convert allow, enable_private and private_price themselves. Every field is null
 * until its setter runs, and toString lists all twelve.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class ReadyLiveEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	//是否允许直播
	private String allow;
	private String title;
	private String cover;
	//是否允许私信直播
	private String enable_private;
	//私信价格
	private String private_price;
	//备注
	private String notice; 
	/**
	 * notice2 pairs with notice2_explain, just as notice pairs with notice_explain and title with
	 * title_explain. Each half of a pair is set on its own, and the class does nothing to keep the
	 * two consistent.
	 */
	private String notice2;

	private String title_explain;
	private String notice_explain;
	private String notice2_explain;

	private String share_title;
	private String share_description;

	public String getTitle_explain() {
		return title_explain;
	}

	public void setTitle_explain(String title_explain) {
		this.title_explain = title_explain;
	}

	public String getNotice_explain() {
		return notice_explain;
	}

	public void setNotice_explain(String notice_explain) {
		this.notice_explain = notice_explain;
	}

	public String getNotice2_explain() {
		return notice2_explain;
	}

	public void setNotice2_explain(String notice2_explain) {
		this.notice2_explain = notice2_explain;
	}

	public String getAllow() {
		return allow;
	}
    public void setAllow(String allow) {
		this.allow = allow;
	}
    public String getTitle() {
		return title;
	}
    public void setTitle(String title) {
		this.title = title;
	}
    public String getCover() {
		return cover;
	}
    public void setCover(String cover) {
		this.cover = cover;
	}
    public String getEnable_private() {
		return enable_private;
	}
    public void setEnable_private(String enable_private) {
		this.enable_private = enable_private;
	}
    /**
     * The price comes back as raw text. Integer.parseInt throws NumberFormatException on null or
     * non-numeric text, so check the value before converting it.
     */
    public String getPrivate_price() {
		return private_price;
	}
    public void setPrivate_price(String private_price) {
		this.private_price = private_price;
	}
    public String getNotice() {
		return notice;
	}
    public void setNotice(String notice) {
		this.notice = notice;
	}
    public String getNotice2() {
		return notice2;
	}
    public void setNotice2(String notice2) {
		this.notice2 = notice2;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_description() {
		return share_description;
	}

	public void setShare_description(String share_description) {
		this.share_description = share_description;
	}

	/**
	 * Fields print in declaration order, not in the order their accessors appear above.
	 */
	@Override
	public String toString() {
		return "ReadyLiveEntity{" +
				"allow='" + allow + '\'' +
				", title='" + title + '\'' +
				", cover='" + cover + '\'' +
				", enable_private='" + enable_private + '\'' +
				", private_price='" + private_price + '\'' +
				", notice='" + notice + '\'' +
				", notice2='" + notice2 + '\'' +
				", title_explain='" + title_explain + '\'' +
				", notice_explain='" + notice_explain + '\'' +
				", notice2_explain='" + notice2_explain + '\'' +
				", share_title='" + share_title + '\'' +
				", share_description='" + share_description + '\'' +
				'}';
	}
}
