/*
 * Serializable wrapper around one list of AllPaymentListDataBean items; the setter stores the
 * given list reference as is, and the getter returns it.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class AllPaymentListBean implements Serializable{


	private static final long serialVersionUID = 1021859187837459975L;

	private List<AllPaymentListDataBean> data;

	public List<AllPaymentListDataBean> getData() {
		return data;
	}

	public void setData(List<AllPaymentListDataBean> data) {
		this.data = data;
	}
	
}
