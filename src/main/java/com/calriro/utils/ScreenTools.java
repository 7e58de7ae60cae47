/*
 * Reads screen size and converts between dp and pixels, all from the DisplayMetrics of the given
 * context's resources. setDialogWidthFull applies that pixel width to an activity's window.
 */
package com.calriro.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**屏幕工具*/
public class ScreenTools {
	
	/**获取屏幕高*/
	public static int getHeight(Context context){
		// The fresh DisplayMetrics is replaced at once by the resources' own object, so every
		// value comes from the context.
		DisplayMetrics dm=new DisplayMetrics();
		dm=context.getResources().getDisplayMetrics();
		int height=dm.heightPixels;
		return height;
	}
	
	/**获取屏幕宽*/
	public static int getWidth(Context context){
		DisplayMetrics dm=new DisplayMetrics();
		dm=context.getResources().getDisplayMetrics();
		int width=dm.widthPixels;
		return width;
	}
	
	/**根据手机的分辨率 从 dp 的单位 转成 px**/
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest for positive values, e.g. 10.2 dp at
		// density 3.0 gives 30.6 + 0.5, so 31 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**根据手机的分辨率 从 px(像素) 的单位 转成 dp*/
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	
	/**获取屏幕宽(dp)*/
	public static int getWidthDip(Context context){
		DisplayMetrics dm=new DisplayMetrics();
		dm=context.getResources().getDisplayMetrics();
		// Pixels times 160 over densityDpi with integer division, e.g. 1080 px at 480 dpi gives
		// 360 dp.
		int width=dm.widthPixels*160/dm.densityDpi;
		return width;
	}
	
	/**获取屏幕高(dp)*/
	public static int getHeightDip(Context context){
		DisplayMetrics dm=new DisplayMetrics();
		dm=context.getResources().getDisplayMetrics();
		int height=dm.heightPixels*160/dm.densityDpi;
		return height;
	}
	
	
	/**当dialog设置了布局文件后 在layout适配不同分辨率时候 无法将内容拉伸到整屏，现如下动态设置dialog的宽度*/
	public static void setDialogWidthFull(Activity context){
		WindowManager m = context.getWindowManager();
		WindowManager.LayoutParams p = context.getWindow().getAttributes();
		// Only the width changes; the window's other attributes keep their values.
		p.width = (int) (ScreenTools.getWidth(context)*1.0); 
		context.getWindow().setAttributes(p);
	}
}
