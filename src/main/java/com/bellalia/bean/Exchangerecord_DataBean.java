/*
 * Holds one points exchange record as text read by key name: eId, goods name, image path,
 * integrate, creation date and delivery status.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * One points exchange record.
 */
public class Exchangerecord_DataBean implements Serializable{

	private static final long serialVersionUID = -405433034245247187L;
	private String eId;
	private String name;
	private String imgpath;
	private String integrate;
	private String createDate;
	/**
	 * "undelivery", "delivery" or "exchanged".
	 */
	private String status;

	/**
	 * The accessors geteId and seteId give Jackson the property name eId, the same as the field.
	 * Renaming them to getEId would change the key Jackson looks for.
	 */
	public String geteId() {
		return eId;
	}

	public void seteId(String eId) {
		this.eId = eId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getIntegrate() {
		return integrate;
	}

	public void setIntegrate(String integrate) {
		this.integrate = integrate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
