/*
 * Serializable bean for a comment tied to an event, holding the commenter's display data and a
 * nested list of replies. Every field is a String except the replies list, which holds
 * RepliesEntity objects. The accessors store and return values unchanged, with no checks or
 * conversion, so whatever parser fills the bean decides what empty or missing input means.
 */
package com.melnetro.app.modelcard.model.entity.comments;

import java.io.Serializable;
import java.util.List;

public class EventComments implements Serializable {
	/**
	 * Fixed version id, so serialized instances stay compatible as long as the field set is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String event_id;
	private String uid;
	private String content;
	private String ip;
	/**
	 * createline is kept as the String supplied; no date parsing happens in this class.
	 */
	private String createline;
	private String nickname;
	private String head_pic;
	private String user_type;
	private String vip;
	/**
	 * Stored by reference as given and null until setReplies is called, so readers must handle a
	 * missing list.
	 */
	private List<RepliesEntity> replies;

	public void setId(String id) {
		this.id = id;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setCreateline(String createline) {
		this.createline = createline;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setReplies(List<RepliesEntity> replies) {
		this.replies = replies;
	}

	public String getId() {
		return id;
	}

	public String getEvent_id() {
		return event_id;
	}

	public String getUid() {
		return uid;
	}

	public String getContent() {
		return content;
	}

	public String getIp() {
		return ip;
	}

	public String getCreateline() {
		return createline;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public String getUser_type() {
		return user_type;
	}

	public String getVip() {
		return vip;
	}

	public List<RepliesEntity> getReplies() {
		return replies;
	}

	/**
	 * Static nested class, so a reply can be created and serialized without an outer EventComments
	 * instance. Unlike the outer class, it has no nickname, head_pic, user_type or vip fields.
	 */
	public static class RepliesEntity implements Serializable {
		private String id;
		private String parent_id;
		private String event_id;
		private String uid;
		private String content;
		private String ip;
		private String createline;

		public void setId(String id) {
			this.id = id;
		}

		public void setParent_id(String parent_id) {
			this.parent_id = parent_id;
		}

		public void setEvent_id(String event_id) {
			this.event_id = event_id;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setIp(String ip) {
			this.ip = ip;
		}

		public void setCreateline(String createline) {
			this.createline = createline;
		}

		public String getId() {
			return id;
		}

		public String getParent_id() {
			return parent_id;
		}

		public String getEvent_id() {
			return event_id;
		}

		public String getUid() {
			return uid;
		}

		public String getContent() {
			return content;
		}

		public String getIp() {
			return ip;
		}

		public String getCreateline() {
			return createline;
		}
	}
}
