/*
 * A group name and its child sites; getChildren returns the stored list itself, so changes made
 * through it affect this bean.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A province or city group of area!getHomeArea, with its selectable sites.
 */
public class SiteSelectionDataAreaBean implements Serializable {

	private static final long serialVersionUID = 6675435955298359328L;
	private String name;
	/**
	 * Null when the key is absent; empty when the group has no sites.
	 */
	private List<SiteSelectionDataAreaChildrenBean> children;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<SiteSelectionDataAreaChildrenBean> getChildren() {
		return children;
	}
	public void setChildren(List<SiteSelectionDataAreaChildrenBean> children) {
		this.children = children;
	}

}
