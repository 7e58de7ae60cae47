/*
 * Holds one row of the recharge channel list: icon URL, channel name, fee text and a selected
 * flag, with plain void setters.
 */
package com.calriro.beans;

/**
 * 充值中心列表
 * 
 *
 */
public class ReChargeBean {
	/**
	 * Address of the channel's icon image, kept as a string for the list to load.
	 */
	private String rechargeHeadUrl;
	private String rechargeName;// 充值通道名字
	private String rechargeContent;// 充值费率
	/**
	 * Stays null until setIsCheck is called, since unlike the checkout channel bean it has no
	 * default.
	 */
	private String isCheck;// 支付通道是否被选中，0：没有，1：选中
	public String getIsCheck() {
		return isCheck;
	}
	public void setIsCheck(String isCheck) {
		this.isCheck = isCheck;
	}
	public String getRechargeHeadUrl() {
		return rechargeHeadUrl;
	}
	public void setRechargeHeadUrl(String rechargeHeadUrl) {
		this.rechargeHeadUrl = rechargeHeadUrl;
	}
	public String getRechargeName() {
		return rechargeName;
	}
	public void setRechargeName(String rechargeName) {
		this.rechargeName = rechargeName;
	}
	public String getRechargeContent() {
		return rechargeContent;
	}
	public void setRechargeContent(String rechargeContent) {
		this.rechargeContent = rechargeContent;
	}
}
