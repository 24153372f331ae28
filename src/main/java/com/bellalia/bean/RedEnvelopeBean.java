/*
 * The envelope reply split into status, message and a RedEnvelopeDataBean, each set by Jackson
 * through its setter and returned unchanged.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Read whole by Jackson ObjectMapper, which fails on unknown keys, so status and message are held
 * beside data.
 */
public class RedEnvelopeBean implements Serializable {

	private static final long serialVersionUID = -1844345031201836019L;
	private String status;
	private String message;
	/**
	 * Null when the reply lacks data; check it before reading the envelopes.
	 */
	private RedEnvelopeDataBean data;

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
	public RedEnvelopeDataBean getData() {
		return data;
	}
	public void setData(RedEnvelopeDataBean data) {
		this.data = data;
	}

}
