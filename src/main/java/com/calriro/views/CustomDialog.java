package com.calriro.views;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义样式的对话框,内容由调用者通过setContentView设置
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
}
