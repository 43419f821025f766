/*
 * Pairs an icon int with a name resource int for one chat item. It has no serialVersionUID, so the
 * runtime derives one from the class shape.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

/**
 * 聊天功能项的实体类
 */
public class ChatItemEntity implements Serializable {
    private int nameRes;
    private int icon;

    /**
     * Takes icon before nameRes, the reverse of field order, so swapping the two int arguments
     * still compiles but mixes the values up.
     */
    public ChatItemEntity(int icon, int nameRes) {
        this.icon = icon;
        this.nameRes = nameRes;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

	public int getNameRes() {
		return nameRes;
	}

	public void setNameRes(int nameRes) {
		this.nameRes = nameRes;
	}

}
