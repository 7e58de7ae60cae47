package com.calriro.beans;

/**
 * 商品列表bean (home list, limited product, search results). Prices are decimal text; begindate and
 * enddate are "yyyy-MM-dd HH:mm:ss", or "" for goods outside a flash sale.
 */
public class HomeLimitproductBean {

    private String id = "";
    private String name = "";
    private String keywords = "";
    private String singleprice = "";
    private String specialsingleprice = "";
    private String groupprice = "";
    private String cover = "";
    private String listcover = "";
    private String begindate = "";
    private String enddate = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getSingleprice() {
        return singleprice;
    }

    public String getSpecialsingleprice() {
        return specialsingleprice;
    }

    public String getGroupprice() {
        return groupprice;
    }

    public String getCover() {
        return cover;
    }

    public String getListcover() {
        return listcover;
    }

    public String getBegindate() {
        return begindate;
    }

    public String getEnddate() {
        return enddate;
    }
}
