/*
 * Serializable holder for one ranked shop entry: five text fields, each with a plain getter and
 * setter and no checks, so any key missing from the source data leaves its field null.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * A shop of busbase!getTopMoneyShop. level is a number as text (parsed as float for the rating
 * bar).
 */
public class Super_listDatabusbaseBean implements Serializable {

	private static final long serialVersionUID = 6916849028610587967L;
	private String id;
	private String name;
	private String logo;
	/**
	 * Stored unparsed; a float parse of null or non-numeric text fails, and nothing here guards
	 * against it.
	 */
	private String level;
	private String totleOrderQ;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getTotleOrderQ() {
		return totleOrderQ;
	}
	public void setTotleOrderQ(String totleOrderQ) {
		this.totleOrderQ = totleOrderQ;
	}

}
