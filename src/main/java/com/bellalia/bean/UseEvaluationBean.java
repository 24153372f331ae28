/*
 * Response holder with status, message and one UseEvaluationDataBean, each exposed through a plain
 * getter and setter.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Read whole by Jackson ObjectMapper, which fails on unknown keys, so status and message are held
 * beside data.
 */
public class UseEvaluationBean implements Serializable {

	private static final long serialVersionUID = -4262556644185574472L;
	private String status;
	private String message;
	/**
	 * Stays null if the data key is absent, so reading the entries inside needs a null check
	 * first.
	 */
	private UseEvaluationDataBean data;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public UseEvaluationDataBean getData() {
		return data;
	}
	public void setData(UseEvaluationDataBean data) {
		this.data = data;
	}

}
