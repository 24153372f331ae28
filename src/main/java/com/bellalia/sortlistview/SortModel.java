/*
 * Plain holder for one region in the pinyin-sorted list: its display name, the index letter under
 * which it is grouped, and its child areas.
 */
package com.bellalia.sortlistview;

import com.bellalia.bean.ChildrenBean;

import java.util.List;

/**
 * 按拼音排序的一个地区：名称、拼音首字母（A-Z 或 #）和下属区域
 */
public class SortModel {

	private String name;
	/**
	 * Section letter: A-Z, or # for names that do not start with a letter.
	 */
	private String sortLetters;
	private List<ChildrenBean> children;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public List<ChildrenBean> getChildren() {
		return children;
	}

	public void setChildren(List<ChildrenBean> children) {
		this.children = children;
	}
}
