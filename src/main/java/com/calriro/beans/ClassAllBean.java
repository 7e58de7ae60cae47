package com.calriro.beans;

/**
 * 商品分类bean (Goods/GetFirstLevelCategories, GetSecondLevelCategories); pid "0" is the first level.
 */
public class ClassAllBean {

    private String id = "";
    private String name = "";
    private String pid = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
