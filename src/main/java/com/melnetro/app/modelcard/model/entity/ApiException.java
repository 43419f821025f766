/*
 * Unchecked exception that carries a code and a message in public fields; getMessage() returns
 * null, because neither value is passed to RuntimeException.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class ApiException extends RuntimeException implements Serializable{
	private static final long serialVersionUID = 1L;
	public String code;
    public String msg;

    public ApiException(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
