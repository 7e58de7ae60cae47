/*
 * Shows a web page in a WebView under a title bar. onCreate builds the view, reading the title
 * from getTitleText and the address from getUrl, so subclasses such as ActivityAbout change the
 * page just by overriding those two methods. Tapping the id_linear1 area finishes the activity,
 * and links opened by the page load in the same WebView.
 */
package com.calriro.activity.entry;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.shgapp.android.R;

/**
 * 首页公告的网页,地址由intent的"url"传入
 */
public class ActivityTitle extends ActivityBase {
	private TextView id_title;
	private LinearLayout id_linear1;
	private WebView id_webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_slides);
		initView();
	}

	/**
	 * Called from initView during onCreate, so an override must not depend on fields a subclass
	 * sets after super.onCreate returns.
	 */
	protected String getTitleText() {
		return "公告详情";
	}

	/**
	 * Null when the intent carries no "url" extra; the value is passed straight to
	 * WebView.loadUrl.
	 */
	protected String getUrl() {
		return getIntent().getStringExtra("url");
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		id_title = (TextView) findViewById(R.id.id_title);
		id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
		id_webView = (WebView) findViewById(R.id.id_webView);

		WebSettings webviewSetting = id_webView.getSettings();
		webviewSetting.setJavaScriptEnabled(true);
		webviewSetting.setUseWideViewPort(true);// 调整图片适配手机屏幕

		id_title.setText(getTitleText());
		id_linear1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		id_webView.setWebViewClient(new WebViewClient() {
			// 链接在当前WebView中打开
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		// 加载需要显示的网页
		id_webView.loadUrl(getUrl());
	}
}
