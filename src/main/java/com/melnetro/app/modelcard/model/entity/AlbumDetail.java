/*
 * Extends Album with publisher data, a location, two SalesStting settings, a CamerSetContent and
 * display counters, all held as plain fields. The long constructor passes the twelve Album values
 * to the superclass and stores only ispublisher and publisher here. Province, city, crowd, agent,
 * camerSetContent and the counters therefore stay null until their setters run. toString reads
 * Album's fields directly, which works only because those fields are visible to this subclass.
 */
package com.melnetro.app.modelcard.model.entity;

import java.util.List;

public class AlbumDetail extends Album {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a String rather than a boolean, so callers compare its text; nothing in this class
	 * interprets it.
	 */
	private String ispublisher;

	private User publisher;

	/**
	 * Stays null unless setCamerSetContent is called, so any reader must check for null before
	 * using it.
	 */
	private CamerSetContent camerSetContent;

	public CamerSetContent getCamerSetContent() {
		return camerSetContent;
	}

	public void setCamerSetContent(CamerSetContent camerSetContent) {
		this.camerSetContent = camerSetContent;
	}

	private String province;
	private String city;
	/**
	 * The setters for crowd and agent store the given reference, so later changes to that object
	 * show through this AlbumDetail.
	 */
	private SalesStting crowd;
	private SalesStting agent;

	/**
	 * The counters and the rate are Strings, so any arithmetic or numeric sorting must parse them
	 * first; each stays null until set.
	 */
	private String evaluateNumber;
    private String numPageview;
    private String orderNumber;
    private String goodEvaluateRate;
    private String commentsNumber;

	public SalesStting getAgent() {
		return agent;
	}

	public void setAgent(SalesStting agent) {
		this.agent = agent;
	}

	public SalesStting getCrowd() {
		return crowd;
	}

	public void setCrowd(SalesStting crowd) {
		this.crowd = crowd;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * Leaves every field declared in this class null; fill them through the setters.
	 */
	public AlbumDetail() {
		super();
	}

	/**
	 * Takes the twelve Album values in Album's constructor order, followed by ispublisher and
	 * publisher, and stores publisher by reference.
	 */
	public AlbumDetail(String albumId, String cover, String coverUrl,
			String authorId, String title, String style, String styleName,
			String albumType, String typeName, String numPhotoes,
			List<AlbumPhoto> photos, boolean def, String ispublisher,
			User publisher) {
		super(albumId, cover, coverUrl, authorId, title, style, styleName,
				albumType, typeName, numPhotoes, photos, def);
		this.ispublisher = ispublisher;
		this.publisher = publisher;
	}

	public String getIspublisher() {
		return ispublisher;
	}

	public void setIspublisher(String ispublisher) {
		this.ispublisher = ispublisher;
	}

	public User getPublisher() {
		return publisher;
	}

	public void setPublisher(User publisher) {
		this.publisher = publisher;
	}

	public String getEvaluateNumber() {
		return evaluateNumber;
	}

	public void setEvaluateNumber(String evaluateNumber) {
		this.evaluateNumber = evaluateNumber;
	}

	public String getNumPageview() {
		return numPageview;
	}

	public void setNumPageview(String numPageview) {
		this.numPageview = numPageview;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getGoodEvaluateRate() {
		return goodEvaluateRate;
	}

	public void setGoodEvaluateRate(String goodEvaluateRate) {
		this.goodEvaluateRate = goodEvaluateRate;
	}

	public String getCommentsNumber() {
		return commentsNumber;
	}

	public void setCommentsNumber(String commentsNumber) {
		this.commentsNumber = commentsNumber;
	}

	@Override
	public String toString() {
		// Prints the inherited Album fields first, then this class's own fields, with agent last
		// even though it is declared beside crowd. String fields are quoted, object fields use
		// their own toString, and a null value prints as null.
		return "AlbumDetail{" +
				"albumId='" + albumId + '\'' +
				", cover='" + cover + '\'' +
				", coverUrl='" + coverUrl + '\'' +
				", authorId='" + authorId + '\'' +
				", title='" + title + '\'' +
				", style='" + style + '\'' +
				", styleName='" + styleName + '\'' +
				", albumType='" + albumType + '\'' +
				", typeName='" + typeName + '\'' +
				", description='" + description + '\'' +
				", numPhotoes='" + numPhotoes + '\'' +
				", photos=" + photos +
				", def=" + def +
				", album_genre='" + album_genre + '\'' +
				", setting='" + setting + '\'' +
				", is_private='" + is_private + '\'' +
				", visit_coin='" + visit_coin + '\'' +
				", is_forever_uids_list=" + is_forever_uids_list +
				", album_genre_name='" + album_genre_name + '\'' +
				"ispublisher='" + ispublisher + '\'' +
				", publisher=" + publisher +
				", camerSetContent=" + camerSetContent +
				", province='" + province + '\'' +
				", city='" + city + '\'' +
				", crowd=" + crowd +
				", evaluateNumber='" + evaluateNumber + '\'' +
				", numPageview='" + numPageview + '\'' +
				", orderNumber='" + orderNumber + '\'' +
				", goodEvaluateRate='" + goodEvaluateRate + '\'' +
				", commentsNumber='" + commentsNumber + '\'' +
				", agent=" + agent +
				'}';
	}
}
