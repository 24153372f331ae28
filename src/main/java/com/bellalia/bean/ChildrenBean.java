/*
 * Holds one city's area id and name as text, filled by key name when the site list is read.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * One city (area id and name) under a letter group of the site list.
 */
public class ChildrenBean implements Serializable{

	private static final long serialVersionUID = -1821453461488621070L;
	private String id;
	private String name;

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
}
