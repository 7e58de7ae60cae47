/*
 * Holds one wallet transaction record, with the available-balance and dividend-balance changes, a
 * description and a creation time, all kept as strings.
 */
package com.calriro.beans;

/**
 * 钱包模块消费记录
 * 
 * 
 */
public class AccountRecordBean {
	private String bval;// "bval" : -1.2875, （可用余额）

	private String bret;// "bret" : 0.0625,（分红余额）

	private String intro;

	/**
	 * Reached through getCreatedate and setCreatedate, whose names have one d fewer than the
	 * field.
	 */
	private String createddate;

	public String getBval() {
		return bval;
	}

	public void setBval(String bval) {
		this.bval = bval;
	}

	public String getBret() {
		return bret;
	}

	public void setBret(String bret) {
		this.bret = bret;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getCreatedate() {
		return createddate;
	}

	public void setCreatedate(String createdate) {
		this.createddate = createdate;
	}

}
