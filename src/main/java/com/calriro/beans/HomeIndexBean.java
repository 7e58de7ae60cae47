package com.calriro.beans;

import java.io.Serializable;

/**
 * 首页轮播bean (Public/GetHome "slides"): pic is an absolute URL; goodsid "0" with a link is a web slide.
 */
public class HomeIndexBean implements Serializable {

    private String title = "";
    private String pic = "";
    private String goodsid = "";
    private String link = "";

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public String getLink() {
        return link;
    }

    public HomeIndexBean setPic(String pic) {
        this.pic = pic;
        return this;
    }
}
