/*
 * Serializable wrapper for one list of IntegralmallAdDataContentBean entries; getContent returns
 * whatever list setContent last stored, or null before that.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class IntegralmallAdDataBean implements Serializable{

	private static final long serialVersionUID = 2155921109626483348L;
	private List<IntegralmallAdDataContentBean> content;

	public List<IntegralmallAdDataContentBean> getContent() {
		return content;
	}

	public void setContent(List<IntegralmallAdDataContentBean> content) {
		this.content = content;
	}
	
	
}
