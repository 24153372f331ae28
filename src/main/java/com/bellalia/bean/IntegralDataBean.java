/*
 * Serializable wrapper for one list of IntegralData_DataBean entries, exposed through getData and
 * setData without copying.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class IntegralDataBean implements Serializable{
	
	private static final long serialVersionUID = 20541040090445257L;
	private List<IntegralData_DataBean> data;
	public List<IntegralData_DataBean> getData() {
		return data;
	}
	public void setData(List<IntegralData_DataBean> data) {
		this.data = data;
	}
	
	

}
