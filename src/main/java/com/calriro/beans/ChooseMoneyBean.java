package com.calriro.beans;

/**
 * 充值面额bean (Public/GetRechargeValues): value and present are integer text.
 */
public class ChooseMoneyBean {

    private String value = "";
    private String present = "";

    public String getValue() {
        return value;
    }

    public String getPresent() {
        return present;
    }
}
