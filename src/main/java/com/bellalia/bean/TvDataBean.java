/*
 * Serializable wrapper for a list of TvDataContentBean entries, read and replaced as a whole
 * through getContent and setContent.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class TvDataBean implements Serializable{

	
	private static final long serialVersionUID = -681913897084215281L;
	private List<TvDataContentBean> content;

	public List<TvDataContentBean> getContent() {
		return content;
	}

	public void setContent(List<TvDataContentBean> content) {
		this.content = content;
	}
	
	
}
