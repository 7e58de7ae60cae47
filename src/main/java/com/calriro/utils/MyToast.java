package com.calriro.utils;

import android.widget.Toast;

import com.calriro.activity.MainApplication;

/**
 * One toast at a time: a new text replaces the one still showing.
 */
public class MyToast {

	private static Toast toast = null;

	public static void showText(String text) {
		cancel();
		toast = Toast.makeText(MainApplication.mContext, text, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void cancel() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
