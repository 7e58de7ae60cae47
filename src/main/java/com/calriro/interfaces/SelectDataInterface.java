package com.calriro.interfaces;

/**自定义dialog中选择时间*/
public interface SelectDataInterface {
	
	/**确认时间*/
	public String confirmSelectData(String time);
	
	/**取消选择*/
	public void cancleSlecteData();

}
