/*
 * Serializable wrapper holding a list of Integralmall_DataIntegralMallBean entries;
 * setIntegralMall stores the caller's list reference, so later edits to that list show through
 * getIntegralMall.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class Integralmall_DataBean implements Serializable{

	
	private static final long serialVersionUID = 3144274716200216737L;
	private List<Integralmall_DataIntegralMallBean> integralMall;

	public List<Integralmall_DataIntegralMallBean> getIntegralMall() {
		return integralMall;
	}

	public void setIntegralMall(
			List<Integralmall_DataIntegralMallBean> integralMall) {
		this.integralMall = integralMall;
	}
	
	
}
