/*
 * Models the two-level category tree of shopAtrrList: each entry names a parent category and lists
 * its children as name and id pairs. ChildrenListBean keeps a no-argument constructor, which Gson
 * uses when it creates entries, and a two-argument one for building entries directly in code.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of data.allTypeList in shopper!shopAtrrList: a category name with its sub-categories
 * (read with Gson).
 */
public class AllTypeListBean implements Serializable{

	private static final long serialVersionUID = -2896406985345083221L;
	private String parentName;
	private List<ChildrenListBean> childrenList;

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public List<ChildrenListBean> getChildrenList() {
		return childrenList;
	}

	public void setChildrenList(List<ChildrenListBean> childrenList) {
		this.childrenList = childrenList;
	}

	/**
	 * One sub-category, or one filter value, of a category.
	 */
	public static class ChildrenListBean implements Serializable{

		private static final long serialVersionUID = 4038469136444692498L;
		private String name;
		private String id;

		public ChildrenListBean() {
		}

		/**
		 * Both values are stored as given and neither is checked for null.
		 */
		public ChildrenListBean(String name, String id) {
			this.name = name;
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
}
