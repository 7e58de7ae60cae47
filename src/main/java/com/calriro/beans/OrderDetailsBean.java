package com.calriro.beans;

/**
 * 订单商品bean (an order's "detail" line): price is the unit price charged, singleprice the goods'
 * single price when ordered.
 */
public class OrderDetailsBean {

    private String id = "";
    private String goodsid = "";
    private String name = "";
    private String cover = "";
    private String listcover = "";
    private String quantity = "";
    private String price = "";
    private String singleprice = "";

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getListcover() {
        return listcover;
    }

    public String getSingleprice() {
        return singleprice;
    }
}
