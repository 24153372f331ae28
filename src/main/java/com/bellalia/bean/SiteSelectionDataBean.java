/*
 * Serializable wrapper for a list of SiteSelectionDataAreaBean entries, read and replaced as a
 * whole through getArea and setArea.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class SiteSelectionDataBean implements Serializable{

	private static final long serialVersionUID = 9003018750902074094L;
	private List<SiteSelectionDataAreaBean> area;

	public List<SiteSelectionDataAreaBean> getArea() {
		return area;
	}

	public void setArea(List<SiteSelectionDataAreaBean> area) {
		this.area = area;
	}
	
	
	
	
}
