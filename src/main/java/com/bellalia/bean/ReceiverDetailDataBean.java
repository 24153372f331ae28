/*
 * Serializable holder combining one AddressDatareceiverBean with an area-id string and a
 * display-name string; Jackson maps the receiver field under the key receiver.
 */
package com.bellalia.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ReceiverDetailDataBean implements Serializable{

	
	private static final long serialVersionUID = 7076548350588795008L;
	
	@JsonProperty("receiver")
	private AddressDatareceiverBean receiver;
	/**
	 * The area id and display name are stored apart from the receiver object, so changing one does
	 * not update the other.
	 */
	private String receiverAreaId;
	private String displayName;
	
	public AddressDatareceiverBean getReceiver() {
		return receiver;
	}

	public void setReceiver(AddressDatareceiverBean receiver) {
		this.receiver = receiver;
	}

	public String getReceiverAreaId() {
		return receiverAreaId;
	}

	public void setReceiverAreaId(String receiverAreaId) {
		this.receiverAreaId = receiverAreaId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

}
