package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

/** The {status, msg, data} envelope of the Retrofit routes; Gson fills it. */
public class BaseRetrofitResponse<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    private T data;
    private String msg, status;
    public T getData() { return data; }
    public String getMsg() { return msg; }
    public String getStatus() { return status; }
}
