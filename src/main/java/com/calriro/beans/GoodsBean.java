/*
 * Holds one goods row's text fields plus a quantity and a checked state. Only num and state have
 * setters, and each returns the bean so calls can be chained.
 */
package com.calriro.beans;

/**
 * 商品bean of AdapterGoods. num is the row's quantity; state "0" unchecked, "1" checked.
 */
public class GoodsBean {

    private String title = "";
    private String actualPrice = "";
    private String price = "";
    private int num = 0;
    private String state = "0";

    public String getTitle() {
        return title;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public String getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    public String getState() {
        return state;
    }

    /**
     * No range check is made: zero or negative counts are stored as given.
     */
    public GoodsBean setNum(int num) {
        this.num = num;
        return this;
    }

    public GoodsBean setState(String state) {
        this.state = state;
        return this;
    }
}
