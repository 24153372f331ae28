/*
 * Response holder: status and message as text and one UseRedEnvelopeDataBean under data, each with
 * a plain getter and setter.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Read whole by Jackson ObjectMapper, which fails on unknown keys, so status and message are held
 * beside data.
 */
public class UseRedEnvelopeBean implements Serializable {

	private static final long serialVersionUID = 5479293611290937008L;
	private String status;
	private String message;
	/**
	 * Left null when the response has no data key; read the envelope list only after checking it.
	 */
	private UseRedEnvelopeDataBean data;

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
	public UseRedEnvelopeDataBean getData() {
		return data;
	}
	public void setData(UseRedEnvelopeDataBean data) {
		this.data = data;
	}

}
