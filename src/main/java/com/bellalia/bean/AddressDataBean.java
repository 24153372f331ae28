/*
 * Serializable holder for one list of AddressDatareceiverBean entries, exposed through a plain
 * getter and setter with no copying or null checks.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class AddressDataBean implements  Serializable{

	private static final long serialVersionUID = -4701325382278769023L;
	private List<AddressDatareceiverBean> receiver;

	public List<AddressDatareceiverBean> getReceiver() {
		return receiver;
	}

	public void setReceiver(List<AddressDatareceiverBean> receiver) {
		this.receiver = receiver;
	}
	
	
}
