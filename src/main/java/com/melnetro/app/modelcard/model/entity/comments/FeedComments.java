/*
 * Serializable bean for a comment on some object, identified by object_type, object_id and
 * object_uid. It also holds the author's display data and the uid, nickname and id of a parent
 * entry. Fields are written and read only through accessors that do no validation, so each value
 * is whatever the filler supplied and is null until set. All fields are Strings except coin, which
 * is typed as Object.
 */
package com.melnetro.app.modelcard.model.entity.comments;

import java.io.Serializable;

public class FeedComments implements Serializable{
	/**
	 * Fixed version id, so serialized instances remain readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
    private String uid;
    private String content;
    private String object_type;
    private String object_id;
    private String object_uid;
    private String ip;
    private String createline;
    private String status;
    private String type;
    /**
     * parent_uid, parent_nickname and parent_id are independent strings; nothing in this class
     * keeps them consistent with each other.
     */
    private String parent_uid;
    private String parent_nickname;
    private String nickname;
    private String head_pic;
    private String parent_id;
    /**
     * Typed as Object, so it can hold whatever value a parser supplies, for example a String or a
     * number. Callers must check or convert the type before doing arithmetic with it.
     */
    private Object coin;
    private String is_new;
    /**
     * member and memberIconUrl are set separately; nothing here ties an icon URL to a member
     * value.
     */
    private String member;
    private String memberIconUrl;

	public void setId(String id){
		this.id = id;
	}

	public void setUid(String uid){
		this.uid = uid;
	}

	public void setContent(String content){
		this.content = content;
	}

	public void setObject_type(String object_type){
		this.object_type = object_type;
	}

	public void setObject_id(String object_id){
		this.object_id = object_id;
	}

	public void setObject_uid(String object_uid){
		this.object_uid = object_uid;
	}

	public void setIp(String ip){
		this.ip = ip;
	}

	public void setCreateline(String createline){
		this.createline = createline;
	}

	public void setStatus(String status){
		this.status = status;
	}

	public void setType(String type){
		this.type = type;
	}

	public void setParent_uid(String parent_uid){
		this.parent_uid = parent_uid;
	}

	public void setParent_nickname(String parent_nickname){
		this.parent_nickname = parent_nickname;
	}

	public void setNickname(String nickname){
		this.nickname = nickname;
	}

	public void setHead_pic(String head_pic){
		this.head_pic = head_pic;
	}

	public String getId(){
		return id;
	}

	public String getUid(){
		return uid;
	}

	public String getContent(){
		return content;
	}

	public String getObject_type(){
		return object_type;
	}

	public String getObject_id(){
		return object_id;
	}

	public String getObject_uid(){
		return object_uid;
	}

	public String getIp(){
		return ip;
	}

	public String getCreateline(){
		return createline;
	}

	public String getStatus(){
		return status;
	}

	public String getType(){
		return type;
	}

	public String getParent_uid(){
		return parent_uid;
	}

	public String getParent_nickname(){
		return parent_nickname;
	}

	public String getNickname(){
		return nickname;
	}

	public String getHead_pic(){
		return head_pic;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public String getParent_id() {
		return parent_id;
	}

	public Object getCoin() {
		return coin;
	}

	public void setCoin(Object coin) {
		this.coin = coin;
	}

	public String getIs_new() {
		return is_new;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public String getMemberIconUrl() {
		return memberIconUrl;
	}

	public void setMemberIconUrl(String memberIconUrl) {
		this.memberIconUrl = memberIconUrl;
	}
}
