package com.calriro.interfaces;

/**数量增减*/
public interface CartNumberClickInterface {
	
	/**添加数量*/
	public void clickCartAddNumber(int position);
	
	/**减少数量*/
	public void clickCartReduceNumber(int position);

}
