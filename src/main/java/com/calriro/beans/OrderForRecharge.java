/*
 * Holds the recharge order the server sends back after creating one. It keeps the owner, payment
 * channel, serial number, money, fee, total, status and record timestamps, all as strings. Setters
 * return this for chaining. The class does not implement Serializable, so unlike most beans here
 * it cannot be put into a Bundle with putSerializable.
 */
package com.calriro.beans;

/**
 * 创建充值单返回的对象
 *
 */
public class OrderForRecharge{

    /**
     * Order record id, distinct from sn, the order's serial number string, and from uid, the
     * owning user.
     */
    private String id;
    private String uid;
    /**
     * Payment channel as a string; this class does not check it against any list of channels.
     */
    private String channel;
    private String sn;
    /**
     * Money, poundage and amount are separate strings; this class derives none of them from the
     * others, so their totals are whatever the server sent.
     */
    private String money;
    private String poundage;
    private String amount;
    /**
     * Order status as a raw string, with no values interpreted here.
     */
    private String status;
    private String intro;
    /**
     * Creator and updater with their dates, passed through unparsed.
     */
    private String createdby;
    private String createddate;
    private String updatedby;
    private String updateddate;

    public String getId() {
        return id;
    }

    public OrderForRecharge setId(String id) {
        this.id = id;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public OrderForRecharge setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public OrderForRecharge setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getSn() {
        return sn;
    }

    public OrderForRecharge setSn(String sn) {
        this.sn = sn;
        return this;
    }

    public String getMoney() {
        return money;
    }

    public OrderForRecharge setMoney(String money) {
        this.money = money;
        return this;
    }

    public String getPoundage() {
        return poundage;
    }

    public OrderForRecharge setPoundage(String poundage) {
        this.poundage = poundage;
        return this;
    }

    public String getAmount() {
        return amount;
    }

    public OrderForRecharge setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public OrderForRecharge setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getIntro() {
        return intro;
    }

    public OrderForRecharge setIntro(String intro) {
        this.intro = intro;
        return this;
    }

    public String getCreatedby() {
        return createdby;
    }

    public OrderForRecharge setCreatedby(String createdby) {
        this.createdby = createdby;
        return this;
    }

    public String getCreateddate() {
        return createddate;
    }

    public OrderForRecharge setCreateddate(String createddate) {
        this.createddate = createddate;
        return this;
    }

    public String getUpdatedby() {
        return updatedby;
    }

    public OrderForRecharge setUpdatedby(String updatedby) {
        this.updatedby = updatedby;
        return this;
    }

    public String getUpdateddate() {
        return updateddate;
    }

    public OrderForRecharge setUpdateddate(String updateddate) {
        this.updateddate = updateddate;
        return this;
    }
}
