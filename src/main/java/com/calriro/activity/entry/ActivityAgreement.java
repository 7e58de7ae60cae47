/*
 * Shows the terms of service: it sets the title from a string resource and loads
 * MainApplication.URL_ADDRESS + "protocol_url" in a WebView. Tapping the back container closes the
 * screen.
 */
package com.calriro.activity.entry;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.activity.MainApplication;
import com.shgapp.android.R;

/**
 * 功能:查看服务条款
 */

public class ActivityAgreement extends ActivityBase implements View.OnClickListener{
    private TextView mTvTitle;
    private LinearLayout mLyContentMain;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        initView();
        initData();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.id_title);
        mLyContentMain = (LinearLayout) findViewById(R.id.id_linear1);
        mWebView = (WebView) findViewById(R.id.id_mWbgView);
        // The title is also registered as a click target, but onClick has no case for it, so
        // tapping it does nothing.
        mTvTitle.setOnClickListener(this);
        mLyContentMain.setOnClickListener(this);
    }

    private void initData() {
        mTvTitle.setText(getString(R.string.set_agreement));
        mWebView.loadUrl(MainApplication.URL_ADDRESS + "protocol_url");
    }

	@Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_linear1:
                finish();
                break;
            default:
                break;
        }
    }
}
