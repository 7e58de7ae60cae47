package com.calriro.fragment;

import android.support.v4.app.Fragment;

import com.calriro.net.AsyncHttpCallBack;
import com.calriro.net.NetWorkAction;

/**
 * Base of the app's fragments: each is the network callback of its own requests. Both callbacks
 * do nothing here; subclasses override the ones they need.
 */
public class FragmentBase extends Fragment implements AsyncHttpCallBack {

	@Override
	public void onSuccess(NetWorkAction action, String json) {
	}

	@Override
	public void onFail(NetWorkAction action, String json) {
	}
}
