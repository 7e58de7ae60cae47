/*
 * Opens a home-page slide's link in an in-app WebView and shows the slide's title in the header.
 * The HomeIndexBean must arrive in the intent extras under "HomeIndexBean" before initView runs,
 * because the title and the URL both come from it. JavaScript and zoom are turned on and caching
 * is turned off. Links the user taps load inside the same WebView.
 */
package com.calriro.activity.entry;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.beans.HomeIndexBean;
import com.shgapp.android.R;

public class ActivityHomeSlides extends ActivityBase {
	private TextView id_title;
	private LinearLayout id_linear1;
	private WebView id_webView;
	private HomeIndexBean mHomeIndex = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_slides);
		// Order matters here: initView reads mHomeIndex, which initData sets.
		initData();
		initView();
	}

	private void initData() {
		mHomeIndex = (HomeIndexBean) this.getIntent().getExtras().getSerializable("HomeIndexBean");

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		id_title = (TextView) findViewById(R.id.id_title);
		id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
		id_webView = (WebView) findViewById(R.id.id_webView);

		WebSettings webviewSetting = id_webView.getSettings();
		webviewSetting.setSupportZoom(true); // 支持缩放
		webviewSetting.setJavaScriptEnabled(true);
		webviewSetting.setBuiltInZoomControls(true);// 启用WebView内置的缩放组件
		webviewSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		webviewSetting.setUseWideViewPort(true);// 调整图片适配手机屏幕
		// Always loads from the network and never from the cache.
		webviewSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

		id_title.setText(mHomeIndex.getTitle());

		id_linear1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		id_webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Only calls super, so the page's own title is not used and the header keeps the
				// bean's title.
				super.onReceivedTitle(view, title);
			}
		});

		id_webView.setWebViewClient(new WebViewClient() {
			// 链接在当前WebView中打开
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				return true;
			}
		});

		// 加载需要显示的网页

		id_webView.loadUrl(mHomeIndex.getLink());

	}

}
