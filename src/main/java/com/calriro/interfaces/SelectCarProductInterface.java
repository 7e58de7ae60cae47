package com.calriro.interfaces;

/**选择购物车商品*/
public interface SelectCarProductInterface {
	
	/**获取当前选中商品的价格以及商品数量*/
	public String choseCurrentProduct(String currentPrice,String currentAmount);

}
