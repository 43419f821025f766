/*
 * Describes one virtual goods item with ten string fields: id, type, name, image, the amounts
 * free_money and free_coin, expired_time, description, status and create_time. Nothing is parsed
 * or validated, and the class does not override toString, so printing an instance shows only the
 * default class name and hash.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class VirtualGift implements Serializable {

	private static final long serialVersionUID = 1L;

	private String vgoods_id;
	private String vgoods_type;
	private String vgoods_name;
	private String vgoods_img;
	/**
	 * expired_time and create_time are plain text. Comparing them as strings orders them correctly
	 * only when both use the same fixed-width format, so parse them before comparing when in
	 * doubt.
	 */
	private String free_money;
	private String expired_time;

	/**
	 * free_coin is set independently of free_money, and nothing keeps the two amounts consistent
	 * with each other.
	 */
	private String free_coin;
	private String description;
	/**
	 * status is free text, and no set of allowed values is defined here.
	 */
	private String status;
	private String create_time;

	public String getVgoods_id() {
		return vgoods_id;
	}

	public void setVgoods_id(String vgoods_id) {
		this.vgoods_id = vgoods_id;
	}

	public String getVgoods_type() {
		return vgoods_type;
	}

	public void setVgoods_type(String vgoods_type) {
		this.vgoods_type = vgoods_type;
	}

	public String getVgoods_name() {
		return vgoods_name;
	}

	public void setVgoods_name(String vgoods_name) {
		this.vgoods_name = vgoods_name;
	}

	public String getVgoods_img() {
		return vgoods_img;
	}

	public void setVgoods_img(String vgoods_img) {
		this.vgoods_img = vgoods_img;
	}

	public String getFree_money() {
		return free_money;
	}

	public void setFree_money(String free_money) {
		this.free_money = free_money;
	}

	public String getFree_coin() {
		return free_coin;
	}

	public void setFree_coin(String free_coin) {
		this.free_coin = free_coin;
	}

	public String getExpired_time() {
		return expired_time;
	}

	public void setExpired_time(String expired_time) {
		this.expired_time = expired_time;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

}
