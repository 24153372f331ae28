/*
 * One selectable site as an id and a name, both text, set by the JSON reader and returned
 * unchanged.
 */
package com.bellalia.bean;

import java.io.Serializable;

public class SiteSelectionDataAreaChildrenBean implements Serializable {

	private static final long serialVersionUID = 1452886800054131902L;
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
