package com.calriro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calriro.net.AsyncHttpCallBack;
import com.calriro.net.NetWorkAction;
import com.calriro.utils.Utils;

/**
 * Base of the app's screens. It is the network callback of its subclasses (both callbacks do
 * nothing here; subclasses override them and call super) and keeps Utils' activity stack and top
 * activity, which Utils.showProgress uses to find a window for the progress dialog.
 */
public class ActivityBase extends FragmentActivity implements AsyncHttpCallBack {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.addToStack(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.currentTopActivity = this;
	}

	@Override
	protected void onDestroy() {
		Utils.popFromStack(this);
		if (Utils.currentTopActivity == this) {
			Utils.currentTopActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * The activity itself, for inner classes that need a Context or call finish() on it.
	 */
	public Activity getContext() {
		return this;
	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {
	}

	@Override
	public void onFail(NetWorkAction action, String json) {
	}
}
