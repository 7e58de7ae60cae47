/*
 * Holds an order: its number, total price, status and dates, the receiver fields, and the list of
 * goods lines in detail. The getters expose what order screens display. The setters cover only the
 * id and the receiver fields, each returning the bean so an address can be copied in one chain,
 * such as setTruename(a.getTruename()).setMobile(a.getMobile()).
 */
package com.calriro.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单bean (Order/GetList, Order/GetByID). status is numeric text: -1 cancelled, 0 awaiting payment, 1
 * paid, 2 shipped, 3 completed; the receiver fields are the order's copy of its address.
 */
public class OrdersBean {

    private String id = "";
    private String uid = "";
    private String orderno = "";
    /**
     * Decimal text as received; it is not recomputed from the quantity and price of the detail
     * lines.
     */
    private String totalprice = "";
    private String paytype = "";
    private String addressid = "";
    private String sendcode = "";
    private String sendnumber = "";
    private String sendtype = "";
    private String invoicetitle = "";
    private String remark = "";
    /**
     * Held as a string, so a shipped order arrives as "2" and must be tested with equals("2"), not
     * compared as a number.
     */
    private String status = "";
    private String createdby = "";
    private String createddate = "";
    private String updatedby = "";
    private String updateddate = "";
    private String paiddate = "";
    private String senddate = "";
    private String cancelleddate = "";
    private String truename = "";
    private String mobile = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String address = "";
    /**
     * Starts as an empty list, so getDetail on a freshly built order returns no lines rather than
     * null. getDetail returns this list itself, so changes made through it change the order.
     */
    private List<OrderDetailsBean> detail = new ArrayList<OrderDetailsBean>();

    public String getId() {
        return id;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public String getSendtype() {
        return sendtype;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateddate() {
        return createddate;
    }

    public String getPaiddate() {
        return paiddate;
    }

    public String getSenddate() {
        return senddate;
    }

    public String getTruename() {
        return truename;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public List<OrderDetailsBean> getDetail() {
        return detail;
    }

    public OrdersBean setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * The receiver setters store values as given, with no validation, letting an order's receiver
     * be replaced field by field from an address.
     */
    public OrdersBean setTruename(String truename) {
        this.truename = truename;
        return this;
    }

    public OrdersBean setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public OrdersBean setProvince(String province) {
        this.province = province;
        return this;
    }

    public OrdersBean setCity(String city) {
        this.city = city;
        return this;
    }

    public OrdersBean setDistrict(String district) {
        this.district = district;
        return this;
    }

    public OrdersBean setAddress(String address) {
        this.address = address;
        return this;
    }
}
