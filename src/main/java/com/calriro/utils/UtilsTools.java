/*
 * Broadcasts the cart count to the home-page receiver action with extras shopping=true and num,
 * sending "0" when the count is null or the text "null".
 */
package com.calriro.utils;

import android.content.Context;
import android.content.Intent;

public class UtilsTools {

	/**
	 通知首页更新购物车数量
	 */

	public static void setCartnum(Context mContext, String cartnum) {

		String CartNum = "0";
		// Only null and the exact text "null" are replaced; any other value is sent unchanged.
		if (cartnum==null||cartnum.equals("null")){
			CartNum="0";
		}else {
			CartNum = cartnum;
		}
		Intent sendBroadCast = new Intent();
		sendBroadCast.setAction(ConstValue.CHANGE_HOME_PAGE_RECEIVIR);
		sendBroadCast.putExtra("shopping", true);
		sendBroadCast.putExtra("num", CartNum);
		mContext.sendBroadcast(sendBroadCast);
	}
}
