/*
 * One option holding only a name as text, behind a plain getter and setter.
 */
package com.bellalia.bean.home;

import java.io.Serializable;

public class SpecificationBean implements Serializable {

	private static final long serialVersionUID = -3226948802959142871L;
	private String name;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
