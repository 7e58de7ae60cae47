/*
 * Holds one headline item from the news ticker: its title and an optional URL the item can link
 * to.
 */
package com.calriro.beans;

/**
 * 快报信息
 * 
 * 
 */
public class HomeTitleBean {
	private String title;// 标题

	private String noticeurl;// 可以跳转的URL

	public String getNoticeurl() {
		return noticeurl;
	}

	public void setNoticeurl(String noticeurl) {
		this.noticeurl = noticeurl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
