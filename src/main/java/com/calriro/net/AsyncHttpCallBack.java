/*
 * Receives a request's NetWorkAction with its response string, split into success and failure.
 */
package com.calriro.net;

public interface AsyncHttpCallBack {
	
	public void onSuccess(NetWorkAction action,String json);
	
	public void onFail(NetWorkAction action,String json);

}
