/*
 * Serializable pair of strings, a status and an item text, each with its own getter and setter, no
 * validation and no default value.
 */
package com.bellalia.bean;

import java.io.Serializable;

public class StatusBean implements Serializable{
	
	private static final long serialVersionUID = -8066034781459040769L;
	private String status;
	private String itemtext;
	public String getItemtext() {
		return itemtext;
	}
	public void setItemtext(String itemtext) {
		this.itemtext = itemtext;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	

}
