/*
 * Serializable holder for the cart's total item count as a string, starting as "" rather than
 * null.
 */
package com.calriro.beans;

import java.io.Serializable;

/**
 * 购物车商品总数bean
 *
 */
public class CartnumBean implements Serializable{

    private String cartnum = "";

    public String getCartnum() {
        return cartnum;
    }

    public CartnumBean setCartnum(String cartnum) {
        this.cartnum = cartnum;
        return this;
    }
}
