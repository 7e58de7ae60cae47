/*
 * Holds the order the server returns after a successful order creation. It carries ids, order
 * number, total price, payment type, delivery address and shipping data, invoice title, remark,
 * status, and creation, update, payment, shipping and cancellation dates. All fields are strings
 * passed through unparsed. Setters return this for chaining, and the class is Serializable so the
 * order can pass between screens in an extra.
 */
package com.calriro.beans;

import java.io.Serializable;

/**
 * 创建订单返回的对象
 *
 */
public class createOrderSuccessBean implements Serializable{

    /**
     * Record id, kept apart from orderno, the order number string, and from uid, the buyer.
     */
    private String id;
    private String uid;
    private String orderno;
    /**
     * Total price as a string; callers must parse it before comparing or adding amounts.
     */
    private String totalprice;
    /**
     * Payment type code as sent by the server; this class gives its values no meaning.
     */
    private String paytype;

    /**
     * Id of the delivery address chosen for this order, stored as a plain string reference.
     */
    private String addressid;
    /**
     * Shipping code, tracking number and delivery type, which stay null on a new order until set.
     */
    private String sendcode;
    private String sendnumber;
    private String sendtype;
    /**
     * Invoice title and buyer remark are free text copied from the order.
     */
    private String invoicetitle;
    private String remark;
    /**
     * Order status string; nothing here maps it to states or checks changes between them.
     */
    private String status;

    /**
     * Bookkeeping of who created and last updated the order and when, as unparsed strings.
     */
    private String createdby;
    private String createddate;

    private String updatedby;
    private String updateddate;

    /**
     * Payment, shipping and cancellation dates stay null until set, so null tells that the step
     * has not been recorded.
     */
    private String paiddate;
    private String senddate;
    private String cancelleddate;

    public String getId() {
        return id;
    }

    /**
     * Setters return this, so a whole order can be filled in one chain.
     */
    public createOrderSuccessBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public createOrderSuccessBean setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getOrderno() {
        return orderno;
    }

    public createOrderSuccessBean setOrderno(String orderno) {
        this.orderno = orderno;
        return this;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public createOrderSuccessBean setTotalprice(String totalprice) {
        this.totalprice = totalprice;
        return this;
    }

    public String getPaytype() {
        return paytype;
    }

    public createOrderSuccessBean setPaytype(String paytype) {
        this.paytype = paytype;
        return this;
    }

    public String getAddressid() {
        return addressid;
    }

    public createOrderSuccessBean setAddressid(String addressid) {
        this.addressid = addressid;
        return this;
    }

    public String getSendcode() {
        return sendcode;
    }

    public createOrderSuccessBean setSendcode(String sendcode) {
        this.sendcode = sendcode;
        return this;
    }

    public String getSendnumber() {
        return sendnumber;
    }

    public createOrderSuccessBean setSendnumber(String sendnumber) {
        this.sendnumber = sendnumber;
        return this;
    }

    public String getSendtype() {
        return sendtype;
    }

    public createOrderSuccessBean setSendtype(String sendtype) {
        this.sendtype = sendtype;
        return this;
    }

    public String getInvoicetitle() {
        return invoicetitle;
    }

    public createOrderSuccessBean setInvoicetitle(String invoicetitle) {
        this.invoicetitle = invoicetitle;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public createOrderSuccessBean setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public createOrderSuccessBean setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getCreatedby() {
        return createdby;
    }

    public createOrderSuccessBean setCreatedby(String createdby) {
        this.createdby = createdby;
        return this;
    }

    public String getCreateddate() {
        return createddate;
    }

    public createOrderSuccessBean setCreateddate(String createddate) {
        this.createddate = createddate;
        return this;
    }

    public String getUpdatedby() {
        return updatedby;
    }

    public createOrderSuccessBean setUpdatedby(String updatedby) {
        this.updatedby = updatedby;
        return this;
    }

    public String getUpdateddate() {
        return updateddate;
    }

    public createOrderSuccessBean setUpdateddate(String updateddate) {
        this.updateddate = updateddate;
        return this;
    }

    public String getPaiddate() {
        return paiddate;
    }

    public createOrderSuccessBean setPaiddate(String paiddate) {
        this.paiddate = paiddate;
        return this;
    }

    public String getSenddate() {
        return senddate;
    }

    public createOrderSuccessBean setSenddate(String senddate) {
        this.senddate = senddate;
        return this;
    }

    public String getCancelleddate() {
        return cancelleddate;
    }

    public createOrderSuccessBean setCancelleddate(String cancelleddate) {
        this.cancelleddate = cancelleddate;
        return this;
    }
}
