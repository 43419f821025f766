/*
 * Keeps width and height as ints but hands them out as decimal strings, and stores a name string
 * that is read and written through getName and setName.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class OOSPhotoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int width;
	private int height;
	private String phpotName;
	/**
	 * Converts on each read: a width of 640 returns "640", and an unset width returns "0".
	 */
	public String getWidth() {
		return width+"";
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public String getHeight() {
		return height+"";
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public String getName() {
		return phpotName;
	}
	public void setName(String phpotName) {
		this.phpotName = phpotName;
	}

	
}
