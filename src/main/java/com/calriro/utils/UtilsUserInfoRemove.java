/*
 * Clears stored user data by saving an empty UserInfoBean through UserInfoTools, using the
 * application context; both public methods do exactly this.
 */
package com.calriro.utils;

import android.content.Context;

import com.calriro.activity.MainApplication;
import com.calriro.beans.UserInfoBean;

/**
 * 清除本地存储用户数据
 */
public class UtilsUserInfoRemove {
	
	private Context mContext;
	
	public UtilsUserInfoRemove(Context context){
		mContext = context;
	}
	
	public void removeData(){
		removeUserInfoData();
	}
	
	public void removeUserInfo(){
		removeUserInfoData();
	}
	
	private void removeUserInfoData(){
		UserInfoTools.setUserInfoBean(MainApplication.mContext, new UserInfoBean());
	}
}
