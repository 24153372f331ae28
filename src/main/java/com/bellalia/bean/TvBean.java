/*
 * Holds only one nested TvDataBean under data, with a getter and setter; there is no status or
 * message.
 */
package com.bellalia.bean;

import java.io.Serializable;

public class TvBean implements Serializable {

	private static final long serialVersionUID = -400285018695818942L;
	private TvDataBean data;

	public TvDataBean getData() {
		return data;
	}
	public void setData(TvDataBean data) {
		this.data = data;
	}

}
