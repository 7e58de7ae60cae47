package com.calriro.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.shgapp.android.R;

/**
 * 网络请求时显示的加载框:一个进度圈和一行提示
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Activity activity) {
		CustomProgressDialog dialog = new CustomProgressDialog(activity, R.style.CustomerDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_progress_dialog);
		return dialog;
	}
}
