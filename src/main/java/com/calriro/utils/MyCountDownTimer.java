/*
 * Adapts CountDownTimer to CountDownInterface: each tick splits the remaining milliseconds into
 * hours, minutes and seconds for timeShop, and the end of the countdown calls stopCountDown.
 */
package com.calriro.utils;

import android.os.CountDownTimer;

import com.calriro.interfaces.CountDownInterface;

/**重写CountDownTimer*/
public class MyCountDownTimer extends CountDownTimer{
	
	private CountDownInterface mc=null;
	
	/**
	 * @param millisInFuture 总共倒计时的时间  毫秒值
	 * @param countDownInterval 系统回调时间   毫秒值
	 * @param mc 接收倒计时数据的回调
	 * */
	public MyCountDownTimer(long millisInFuture, long countDownInterval,CountDownInterface mc) {
		super(millisInFuture, countDownInterval);
		this.mc=mc;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// E.g. 3,725,000 ms left gives day 0, hour 1, min 2, s 5. day divides hours by 24 twice,
		// so it stays 0 below 576 hours and hour then carries the whole hour count.
		long day=millisUntilFinished/1000/60/60/24/24;
		long hour=millisUntilFinished/1000/60/60-24*day;// 小时
		long min=millisUntilFinished/1000/60-24*day*60-60*hour;// 分钟
		long s=millisUntilFinished/1000-24*day*60*60-60*hour*60-60*min;// 秒
		mc.timeShop(hour, min, s);
	}

	@Override
	public void onFinish() {
		mc.stopCountDown();
	}
}
