/*
 * Reuses ActivityTitle's web page, overriding only the title text and loading
 * MainApplication.URL_ABOUT instead of the intent's URL.
 */
package com.calriro.activity.entry;

import com.calriro.activity.MainApplication;

/**
 * 关于页面:与公告页相同,加载服务器配置的关于页地址
 */
public class ActivityAbout extends ActivityTitle {

	@Override
	protected String getTitleText() {
		return "关于我们";
	}

	@Override
	protected String getUrl() {
		return MainApplication.URL_ABOUT;
	}
}
