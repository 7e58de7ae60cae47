package com.calriro.interfaces;

/**选择购物车商品*/
public interface SelectCarProductInterface {
	
	/**获取当前选中商品的id以及商品数量*/
	public String choseCurrentProduct(String prodid,String count);

}
