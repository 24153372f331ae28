/*
 * Pairs the name of one specification group with the text values offered in it. Both are filled
 * from the getAkeyDetail response by key name, so the field names must not change.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One specification group of the one-key order, e.g. colour, with the values to choose from.
 */
public class AkeySpecificationBean implements Serializable{

	private static final long serialVersionUID = -3415744295945881579L;
	private String name;
	/**
	 * The values of this group; the chosen one is sent back as part of the product name.
	 */
	private List<String> specification;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getSpecification() {
		return specification;
	}

	public void setSpecification(List<String> specification) {
		this.specification = specification;
	}
}
