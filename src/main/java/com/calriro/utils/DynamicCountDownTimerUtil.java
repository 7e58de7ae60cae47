/*
 * Drives the countdown on a "get verification code" TextView. Starting it disables the view and
 * rewrites its text each second; when time runs out the prompt is restored and the view
 * re-enabled. One static timer is shared by every caller, so a new start cancels the running
 * countdown first.
 */
package com.calriro.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**获取验证码按钮的倒计时工具*/
public class DynamicCountDownTimerUtil {
	
	private final static long DEFAULTCOUNTDOWN=60000;
	
	/**
	 * Read only when a countdown starts, so a new value affects the next start, not one already
	 * running, and it stays for all later starts.
	 */
	private static long currentCountDownTime=DEFAULTCOUNTDOWN;
	
	private static CountDownTimer timer=null;
	
	public static void setCurrentCountDownTime(long cutCountDownTime){
		currentCountDownTime=cutCountDownTime;
	}
	
	
	/**开启倒计时*/
	public static void startDynamicCountDownTimer(View view){
		if (view!=null&&view instanceof TextView) {
			final TextView text=(TextView) view;
			if (timer!=null) {
				timer.cancel();
				timer=null;	
			}
			//倒计时时才是false 其他是true
			text.setEnabled(false);
			text.setClickable(false);
			timer = new CountDownTimer(currentCountDownTime , 1000){
				@Override
				public void onTick(long millisUntilFinished) {
					// Integer division drops the fraction, e.g. 5,999 ms left shows "重新获取(5s)".
					text.setText("重新获取("+millisUntilFinished/1000+"s)");
				}
				@Override
				public void onFinish() {
					text.setText("获取验证码");
					text.setEnabled(true);
					text.setClickable(true);
				}
			};
			timer.start();
		}
	}
	
	/**停止计时*/
	public static void stopCountDownTimer(View view){
		// Cancelling skips onFinish, so the view is reset here as onFinish does.
		if (view!=null&&view instanceof TextView) {
			final TextView text=(TextView) view;
			if (timer!=null) {
				timer.cancel();
				timer=null;	
			}
			text.setText("获取验证码");
			text.setEnabled(true);
			text.setClickable(true);
		}
	}
}
