/*
 * Holds a brand's id and name, both starting as empty strings rather than null.
 */
package com.calriro.beans;

/**
 * 品牌bean (Goods/Getbrands)
 */
public class BrandeBean {

    private String id = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
