package com.calriro.interfaces;

/**倒计时接口*/
public interface CountDownInterface {
	
	/**停止倒计时*/
	public void stopCountDown();
	
	/**倒计时*/
	public void timeShop(long hour,long min,long second);
}
