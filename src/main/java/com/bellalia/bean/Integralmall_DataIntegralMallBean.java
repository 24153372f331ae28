/*
 * Serializable entry with a name, an integrate value, an image path, a stock value and an id, all
 * kept as strings with plain accessors.
 */
package com.bellalia.bean;

import java.io.Serializable;

public class Integralmall_DataIntegralMallBean implements Serializable{
	
	private static final long serialVersionUID = 1337831666812903549L;
	private String name;
	private String integrate;
	private String imgpath;
	/**
	 * Stock and integrate are text, not numbers, so a caller that compares or subtracts them must
	 * parse them first and handle null or non-numeric values.
	 */
	private String stock;
	private String integralMallId;
	
	public String getIntegrate() {
		return integrate;
	}
	public void setIntegrate(String integrate) {
		this.integrate = integrate;
	}
	public String getImgpath() {
		return imgpath;
	}
	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIntegralMallId() {
		return integralMallId;
	}
	public void setIntegralMallId(String integralMallId) {
		this.integralMallId = integralMallId;
	}
	
	

}
