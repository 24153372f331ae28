/*
 * Holds only data, a ReceiverDetailDataBean; nothing else from the reply is kept here.
 */
package com.bellalia.bean;

import java.io.Serializable;

public class ReceiverDetailBean implements Serializable {

	private static final long serialVersionUID = 8456444364241463885L;
	private ReceiverDetailDataBean data;

	public ReceiverDetailDataBean getData() {
		return data;
	}
	public void setData(ReceiverDetailDataBean data) {
		this.data = data;
	}

}
