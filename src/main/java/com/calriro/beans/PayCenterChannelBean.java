/*
 * Holds one payment channel offered at checkout, with its id, code and display name, plus a string
 * flag marking whether it is ticked in the list. Serializable, with setters that return this for
 * chaining.
 */
package com.calriro.beans;

import java.io.Serializable;

/**
 * 结算提交订单的回调bean
 */
public class PayCenterChannelBean implements Serializable{

    private String id;
    /**
     * Channel code, kept apart from the numeric-looking id and the display name.
     */
    private String code;
    private String name;
    /**
     * Starts as "0", so a channel built from server data reads as unticked until setCheckedFlag
     * changes it.
     */
    private String checkedFlag = "0";   // 表达是否勾选

    public String getCheckedFlag() {
        return checkedFlag;
    }

    public PayCenterChannelBean setCheckedFlag(String checkedFlag) {
        this.checkedFlag = checkedFlag;
        return this;
    }

    public String getId() {
        return id;
    }

    public PayCenterChannelBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getCode() {
        return code;
    }

    public PayCenterChannelBean setCode(String code) {
        this.code = code;
        return this;
    }

    public String getName() {
        return name;
    }

    public PayCenterChannelBean setName(String name) {
        this.name = name;
        return this;
    }
}
