/*
 * Holds display strings and option lists as plain fields, each with a getter and setter, plus the
 * nested BarEntity type that fills the two bar lists. Most String setters map null to "" and trim
 * surrounding whitespace, so once such a setter has run its getter never returns null. The other
 * String setters, every list setter and all of BarEntity store values exactly as passed. A field
 * whose setter was never called stays null, except that getEvent also normalizes on read. Lists
 * are kept by reference, so the list passed to a setter and the list its getter returns are the
 * same object.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;
import java.util.List;

public class Lang implements Serializable {

	/**
	 * Fixed serialization id: changing it makes Java reject Lang objects that were serialized
	 * under the old value.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every String field from here through tab_setting, and home further down, goes through a
	 * setter that turns null into "" and trims; the lists declared in between are stored as
	 * passed.
	 */
	private String tab_feed_hot;
	private String chat_desc;
	private String tab_mote;
	private String card_introduce;
	private String tab_publish;
	private String tab_my;
	
	private String my;
	/**
	 * Holds the caller's list itself, so adding to that list after setAlbumGenreList changes what
	 * getAlbumGenreList returns.
	 */
	private List<AlbumGenre> albumGenreList;
	
	private List<FeedBackEntity> feedBackList;
	
	
	private String tab_feed_my;
	private String covenant_join;
	private String covenant_accept;
	private String covenant_bail;
	private String tab_card;
	private String chat_title;
	private String tab_feed_near;
	private String event;
	private String reward_chat;
	private String card_num;
	private String tab_search;
	private String covenant_create;
	private String reward_select_money;
	private String tab_camer;
	private String feed;
	private String reward_tips;
	private String tab_near;
	private String covenant_tips;
	private String tab_event;
	private String covenant_over;
	private String card_moka_note;
	private String tab_setting;
	/**
	 * Unlike the covenant_ fields above, its setter neither trims nor replaces null, so the getter
	 * can return null or padded text.
	 */
	private String covenant_set_tios;
	
	/**
	 * Normalized by its setter like the fields declared above it: null becomes "" and surrounding
	 * whitespace is trimmed.
	 */
	private String home;
	
	
	
	/**
	 * Its setter stores the value unchanged, so it may be null.
	 */
	private String workhistory_tip;//工作履历上限提示文字
	
	/**
	 * Like the other lists, kept by reference without a null check.
	 */
	private List<ReportEntity> reportTypeList;
	
	private List<String> auction_feeds_tip;
	
	//服务器配置：星座列表
	private List<String> constellation;
	
	/**
	 * incomeToMoney and order are stored exactly as set, including null, with no trimming.
	 */
	private String incomeToMoney;
	
	private String order;
	
	/**
	 * These four and covenant_set_tios share one rule: they are stored raw, so readers must handle
	 * null.
	 */
	private String covenant_set_create;
	private String covenant_set_bail;
	private String covenant_set_join;
	private String covenant_set_over;
	
	/**
	 * hongren is stored raw; home_bar and order_bar hold BarEntity items and share the caller's
	 * list instances.
	 */
	private String hongren;
	private List<BarEntity> home_bar;
	private List<BarEntity> order_bar;

	
	/**
	 * Returns null until setCard_num has run, and a non-null trimmed string after that.
	 */
	public String getCard_num() {
		return card_num;
	}
	public void setCard_num(String card_num) {
		// String.trim strips leading and trailing characters at or below the space character: "
		// 12\n" is stored as "12", and null is stored as "".
		this.card_num = card_num==null?"":card_num.trim();
	}
	public String getTab_search() {
		return tab_search;
	}
	public void setTab_search(String tab_search) {
		this.tab_search = tab_search==null?"":tab_search.trim();
	}
	public String getCovenant_create() {
		return covenant_create;
	}
	public void setCovenant_create(String covenant_create) {
		this.covenant_create = covenant_create==null?"":covenant_create.trim();
	}
	public String getReward_select_money() {
		return reward_select_money;
	}
	public void setReward_select_money(String reward_select_money) {
		this.reward_select_money = reward_select_money==null?"":reward_select_money.trim();;
	}
	public String getReward_tips() {
		return reward_tips;
	}
	public void setReward_tips(String reward_tips) {
		this.reward_tips = reward_tips==null?"":reward_tips.trim();;
	}
	public String getTab_camer() {
		return tab_camer;
	}
	public void setTab_camer(String tab_camer) {
		this.tab_camer = tab_camer==null?"":tab_camer.trim();
	}
	public String getEvent() {
		// Like setEvent, this getter reads null as "" and trims, without changing the field.
		return event==null?"":event.trim();
	}
	/**
	 * Since this setter already normalizes, getEvent's extra check changes the result only when
	 * setEvent was never called: then getEvent returns "" where the other getters would return
	 * null.
	 */
	public void setEvent(String event) {
		this.event = event==null?"":event.trim();;
	}
	public String getTab_near() {
		return tab_near;
	}
	public void setTab_near(String tab_near) {
		this.tab_near = tab_near==null?"":tab_near.trim();
	}
	public String getFeed() {
		return feed;
	}
	public void setFeed(String feed) {
		this.feed = feed==null?"":feed.trim();
	}
	public String getTab_event() {
		return tab_event;
	}
	public void setTab_event(String tab_event) {
		this.tab_event = tab_event==null?"":tab_event.trim();
	}
	public String getChat_title() {
		return chat_title;
	}
	public void setChat_title(String chat_title) {
		this.chat_title = chat_title==null?"":chat_title.trim();
	}
	public String getReward_chat() {
		return reward_chat;
	}
	public void setReward_chat(String reward_chat) {
		this.reward_chat = reward_chat==null?"":reward_chat.trim();
	}
	public String getTab_feed_my() {
		return tab_feed_my;
	}
	public void setTab_feed_my(String tab_feed_my) {
		this.tab_feed_my = tab_feed_my==null?"":tab_feed_my.trim();
	}
	public String getCovenant_join() {
		return covenant_join;
	}
	public void setCovenant_join(String covenant_join) {
		this.covenant_join = covenant_join==null?"":covenant_join.trim();
	}
	public String getCovenant_accept() {
		return covenant_accept;
	}
	public void setCovenant_accept(String covenant_accept) {
		this.covenant_accept = covenant_accept==null?"":covenant_accept.trim();
	}
	public String getCovenant_bail() {
		return covenant_bail;
	}
	public void setCovenant_bail(String covenant_bail) {
		this.covenant_bail = covenant_bail==null?"":covenant_bail.trim();
	}
	public String getTab_card() {
		return tab_card;
	}
	public void setTab_card(String tab_card) {
		this.tab_card = tab_card==null?"":tab_card.trim();
	}
	public String getTab_feed_near() {
		return tab_feed_near;
	}
	public void setTab_feed_near(String tab_feed_near) {
		this.tab_feed_near = tab_feed_near==null?"":tab_feed_near.trim();
	}
	public String getMy() {
		return my;
	}
	public void setMy(String my) {
		this.my = my==null?"":my.trim();
	}
	public String getTab_my() {
		return tab_my;
	}
	public void setTab_my(String tab_my) {
		this.tab_my = tab_my==null?"":tab_my.trim();
	}
	public String getTab_publish() {
		return tab_publish;
	}
	public void setTab_publish(String tab_publish) {
		this.tab_publish = tab_publish==null?"":tab_publish.trim();
	}
	public String getCard_introduce() {
		return card_introduce;
	}
	public void setCard_introduce(String card_introduce) {
		this.card_introduce = card_introduce==null?"":card_introduce.trim();
	}
	public String getChat_desc() {
		return chat_desc;
	}
	public void setChat_desc(String chat_desc) {
		this.chat_desc = chat_desc==null?"":chat_desc.trim();
	}
	public String getTab_feed_hot() {
		return tab_feed_hot;
	}
	public void setTab_feed_hot(String tab_feed_hot) {
		this.tab_feed_hot = tab_feed_hot==null?"":tab_feed_hot.trim();
	}
	public String getTab_mote() {
		return tab_mote;
	}
	public void setTab_mote(String tab_mote) {
		this.tab_mote = tab_mote==null?"":tab_mote.trim();
	}
	public String getCovenant_tips() {
		return covenant_tips;
	}
	public void setCovenant_tips(String covenant_tips) {
		this.covenant_tips = covenant_tips==null?"":covenant_tips.trim();;
	}
	public String getCovenant_over() {
		return covenant_over;
	}
	public void setCovenant_over(String covenant_over) {
		this.covenant_over = covenant_over==null?"":covenant_over.trim();;
	}
	public String getCard_moka_note() {
		return card_moka_note;
	}
	public void setCard_moka_note(String card_moka_note) {
		this.card_moka_note = card_moka_note==null?"":card_moka_note.trim();
	}
	public String getTab_setting() {
		return tab_setting;
	}
	public void setTab_setting(String tab_setting) {
		this.tab_setting = tab_setting==null?"":tab_setting.trim();
	}
	public String getCovenant_set_tios() {
		return covenant_set_tios;
	}
	public void setCovenant_set_tios(String covenant_set_tios) {
		// Stores its argument unchanged, so a null passed here comes back as null from
		// getCovenant_set_tios.
		this.covenant_set_tios = covenant_set_tios;
	}
	public String getCovenant_set_create() {
		return covenant_set_create;
	}
	public void setCovenant_set_create(String covenant_set_create) {
		this.covenant_set_create = covenant_set_create;
	}
	public String getHome() {
		return home;
	}
	public void setHome(String home) {
		this.home = home==null?"":home.trim();
	}
	public String getCovenant_set_bail() {
		return covenant_set_bail;
	}
	public void setCovenant_set_bail(String covenant_set_bail) {
		this.covenant_set_bail = covenant_set_bail;
	}
	public String getCovenant_set_join() {
		return covenant_set_join;
	}
	public void setCovenant_set_join(String covenant_set_join) {
		this.covenant_set_join = covenant_set_join;
	}
	public String getCovenant_set_over() {
		return covenant_set_over;
	}
	public void setCovenant_set_over(String covenant_set_over) {
		this.covenant_set_over = covenant_set_over;
	}
	public String getWorkhistory_tip() {
		return workhistory_tip;
	}
	public void setWorkhistory_tip(String workhistory_tip) {
		this.workhistory_tip = workhistory_tip;
	}
	public List<AlbumGenre> getAlbumGenreList() {
		return albumGenreList;
	}
	public void setAlbumGenreList(List<AlbumGenre> albumGenreList) {
		this.albumGenreList = albumGenreList;
	}
	public List<FeedBackEntity> getFeedBackList() {
		return feedBackList;
	}
	/**
	 * Keeps the caller's list object, so later edits to it show through getFeedBackList.
	 */
	public void setFeedBackList(List<FeedBackEntity> feedBackList) {
		this.feedBackList = feedBackList;
	}
	public List<ReportEntity> getReportTypeList() {
		return reportTypeList;
	}
	public void setReportTypeList(List<ReportEntity> reportTypeList) {
		this.reportTypeList = reportTypeList;
	}
	public List<String> getAuction_feeds_tip() {
		return auction_feeds_tip;
	}
	public void setAuction_feeds_tip(List<String> auction_feeds_tip) {
		this.auction_feeds_tip = auction_feeds_tip;
	}
	public List<String> getConstellation() {
		return constellation;
	}
	public void setConstellation(List<String> constellation) {
		// The caller's list is stored as is, and a null list stays null.
		this.constellation = constellation;
	}
	public String getIncomeToMoney() {
		return incomeToMoney;
	}
	public void setIncomeToMoney(String incomeToMoney) {
		this.incomeToMoney = incomeToMoney;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getHongren() {
		return hongren;
	}
	public void setHongren(String hongren) {
		this.hongren = hongren;
	}
	public List<BarEntity> getHome_bar() {
		return home_bar;
	}
	public void setHome_bar(List<BarEntity> home_bar) {
		// Stores the list object itself, so a later change to that list, or to a BarEntity inside
		// it, is seen by every reader of this Lang.
		this.home_bar = home_bar;
	}
	public List<BarEntity> getOrder_bar() {
		return order_bar;
	}
	public void setOrder_bar(List<BarEntity> order_bar) {
		this.order_bar = order_bar;
	}
	/**
	 * Item type for home_bar and order_bar; every setter stores its argument unchanged, and every
	 * field starts as null. It must stay Serializable because those lists are serialized along
	 * with Lang.
	 */
	public static class BarEntity implements  Serializable{
		/**
		 * A separate serialization id for the nested type, checked on its own when a serialized
		 * Lang is read back.
		 */
		private static final long serialVersionUID = 1L;
		private String type;
		private String name;
		private String c;
		private String j;
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getC() {
			return c;
		}
		public void setC(String c) {
			this.c = c;
		}
		public String getJ() {
			return j;
		}
		public void setJ(String j) {
			this.j = j;
		}

	}
}
