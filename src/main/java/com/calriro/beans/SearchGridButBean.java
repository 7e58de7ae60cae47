/*
 * Holds the label of one grid button shown on the home page after a search.
 */
package com.calriro.beans;

/**
 * 搜索之后首页九宫格按钮
 * 
 * 
 */
public class SearchGridButBean {
	private String searchButName;

	public String getSearchButName() {
		return searchButName;
	}

	public void setSearchButName(String searchButName) {
		this.searchButName = searchButName;
	}
}
