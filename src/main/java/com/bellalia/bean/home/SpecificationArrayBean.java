/*
 * Wraps one option group as a list of SpecificationBean names; the list is null when its key is
 * missing.
 */
package com.bellalia.bean.home;

import java.io.Serializable;
import java.util.List;

public class SpecificationArrayBean implements Serializable {

	private static final long serialVersionUID = -911433021973108049L;
	private List<SpecificationBean> specification;

	public List<SpecificationBean> getSpecification() {
		return specification;
	}
	public void setSpecification(List<SpecificationBean> specification) {
		this.specification = specification;
	}

}
