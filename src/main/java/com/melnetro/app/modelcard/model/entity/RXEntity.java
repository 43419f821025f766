/*
 * Carries one message made of a data-type code, an action name and an untyped value; the two
 * constants name the known code and action. A receiver can compare rxDataType and doAction with
 * these constants before deciding how to cast the value.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

/**
 * RX传递数据
 */
public class RXEntity implements Serializable{
    /**
     * 类型为字符串
     */
    public static final String RX_DATA_STRING = "1";
    /**
     * 显示私信弹框
     */
    public static final String RX_ACTION_PHONE_DIALOG = "private_phone_show_dialog";
    /**
     * {@link #RX_DATA_STRING}
     */
    String rxDataType ;
    /**
     * {@link #RX_ACTION_PHONE_DIALOG}
     */
    String doAction;
    /**
     * 内容值
     */
    Object vlaue;

    public String getRxDataType() {
        return rxDataType;
    }

    public void setRxDataType(String rxDataType) {
        this.rxDataType = rxDataType;
    }

    /**
     * Returns the stored Object as is; the caller casts it according to rxDataType.
     */
    public Object getVlaue() {
        return vlaue;
    }

    public void setVlaue(Object vlaue) {
        this.vlaue = vlaue;
    }

    public String getDoAction() {
        return doAction;
    }

    public void setDoAction(String doAction) {
        this.doAction = doAction;
    }
}
