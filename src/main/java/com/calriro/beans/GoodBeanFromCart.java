/*
 * Holds one goods line taken from the cart, carrying its cart entry id next to the goods fields so
 * checkout can refer back to that cart entry. Quantity and price are strings, so any arithmetic
 * needs parsing by the caller. Most setters return this for chaining.
 */
package com.calriro.beans;

import java.io.Serializable;

/**
 * 从购物车加入进来的商品bean->带商品条目id cart_item id (用于结算)
 *
 */
public class GoodBeanFromCart implements Serializable{

    /**
     * Id of the cart entry, distinct from goodsid, which identifies the product itself.
     */
    private String cartid;
    private String goodsid;
    private String name;
    private String cover;
    private String quantity;
    private String price;
    private String listcover;
    /**
     * Starts as "0", so a bean that is never given a state still reports "0" rather than null.
     */
    private String state = "0";
    public String getListcover() {
        return listcover;
    }

    /**
     * Returns void unlike the other setters, so it cannot sit inside a setter chain.
     */
    public void setListcover(String listcover) {
        this.listcover = listcover;
    }

    public String getState() {
        return state;
    }

    public GoodBeanFromCart setState(String state) {
        this.state = state;
        return this;
    }

    public String getCartid() {
        return cartid;
    }

    public GoodBeanFromCart setCartid(String cartid) {
        this.cartid = cartid;
        return this;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public GoodBeanFromCart setGoodsid(String goodsid) {
        this.goodsid = goodsid;
        return this;
    }

    public String getName() {
        return name;
    }

    public GoodBeanFromCart setName(String name) {
        this.name = name;
        return this;
    }

    public String getCover() {
        return cover;
    }

    public GoodBeanFromCart setCover(String cover) {
        this.cover = cover;
        return this;
    }

    public String getQuantity() {
        return quantity;
    }

    public GoodBeanFromCart setQuantity(String quantity) {
        this.quantity = quantity;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public GoodBeanFromCart setPrice(String price) {
        this.price = price;
        return this;
    }
}
