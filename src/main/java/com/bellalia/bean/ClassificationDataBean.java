/*
 * Serializable wrapper holding one list of Classification_categoryBean entries; getCategory
 * returns null until setCategory has stored a value.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class ClassificationDataBean implements Serializable{

	private static final long serialVersionUID = 427997339092058442L;
	private List<Classification_categoryBean> category;

	
	public List<Classification_categoryBean> getCategory() {
		return category;
	}

	public void setCategory(List<Classification_categoryBean> category) {
		this.category = category;
	}

	
	
	
}
