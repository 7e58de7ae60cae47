/*
 * Holds a product's full detail, with prices, sale window, group-buy terms, delivery data and
 * text, almost all as strings. Its pictures are a list of GoodsImg beans. Most setters return this
 * for chaining, while the unit accessors are plain void setters declared among the fields.
 * Serializable lets the whole detail pass between screens in an extra.
 */
package com.calriro.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情bean
 *
 */
public class GoodsDetail implements Serializable{

    /**
     * Delivery type as a string code; this class gives its values no meaning.
     */
    private String sendtype;
    /**
     * Group-buy fields: groupnum, groupprice and groupmemo sit beside the single-purchase price
     * fields.
     */
    private String groupnum;
    /**
     * Sale window start and end, kept as strings and never parsed or compared here.
     */
    private String begindate;
    private String enddate;
    /**
     * Flash-sale flag as a string; this class does not check whether the current time lies within
     * the sale window.
     */
    private String isflashsale;
    /**
     * Area the goods can be dispatched to, as free text.
     */
    private String dispatcharea;
    private String name;
    /**
     * Sales count and points are strings, so callers must parse them before any arithmetic.
     */
    private String salecount;
    private String points;
    private String description;
    private String keywords;
    private String groupmemo;
    /**
     * Sales unit text, placed among the fields with plain getter and setter rather than a chained
     * one.
     */
    private String unit;
    public String getUnit() {
		return unit;
	}


	/**
	 * Returns void, so unlike most setters here it ends any setter chain.
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * Recommend flag and status are raw strings whose values this class does not interpret.
	 */
	private String isrecommend;
    private String status;
    /**
     * Three prices are kept side by side: special single, single and group; nothing here picks
     * which one applies.
     */
    private String specialsingleprice;
    private String singleprice;
    private String groupprice;
    private String singlememo;
    /**
     * Link to a separate description page, kept apart from the inline description text.
     */
    private String descriptionurl;
    /**
     * Starts as an empty list, so getAttachments returns an empty list rather than null on a bean
     * that has had no pictures set.
     */
    private List<GoodsImg> attachments = new ArrayList<>();

    public String getDescriptionurl() {
        return descriptionurl;
    }

    public GoodsDetail setDescriptionurl(String descriptionurl) {
        this.descriptionurl = descriptionurl;
        return this;
    }

    public String getSendtype() {
        return sendtype;
    }

    public GoodsDetail setSendtype(String sendtype) {
        this.sendtype = sendtype;
        return this;
    }

    public String getBegindate() {
        return begindate;
    }

    public GoodsDetail setBegindate(String begindate) {
        this.begindate = begindate;
        return this;
    }

    public String getEnddate() {
        return enddate;
    }

    public GoodsDetail setEnddate(String enddate) {
        this.enddate = enddate;
        return this;
    }

    public String getIsflashsale() {
        return isflashsale;
    }

    public GoodsDetail setIsflashsale(String isflashsale) {
        this.isflashsale = isflashsale;
        return this;
    }

    public String getGroupnum() {
        return groupnum;
    }

    public GoodsDetail setGroupnum(String groupnum) {
        this.groupnum = groupnum;
        return this;
    }

    public String getDispatcharea() {
        return dispatcharea;
    }

    public GoodsDetail setDispatcharea(String dispatcharea) {
        this.dispatcharea = dispatcharea;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public GoodsDetail setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getName() {
        return name;
    }

    public GoodsDetail setName(String name) {
        this.name = name;
        return this;
    }

    public List<GoodsImg> getAttachments() {
        // Returns the bean's own list, so adding or removing items through it changes the bean.
        return attachments;
    }

    public GoodsDetail setAttachments(List<GoodsImg> attachments) {
        // Stores the given list itself, so null here makes later getAttachments calls return null.
        this.attachments = attachments;
        return this;
    }

    public String getSalecount() {
        return salecount;
    }

    public GoodsDetail setSalecount(String salecount) {
        this.salecount = salecount;
        return this;
    }

    public String getPoints() {
        return points;
    }

    public GoodsDetail setPoints(String points) {
        this.points = points;
        return this;
    }

    public String getGroupmemo() {
        return groupmemo;
    }

    public GoodsDetail setGroupmemo(String groupmemo) {
        this.groupmemo = groupmemo;
        return this;
    }

    public String getKeywords() {
        return keywords;
    }

    public GoodsDetail setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public String getIsrecommend() {
        return isrecommend;
    }

    public GoodsDetail setIsrecommend(String isrecommend) {
        this.isrecommend = isrecommend;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public GoodsDetail setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getSingleprice() {
        return singleprice;
    }

    public GoodsDetail setSingleprice(String singleprice) {
        this.singleprice = singleprice;
        return this;
    }

    public String getSpecialsingleprice() {
        return specialsingleprice;
    }

    public GoodsDetail setSpecialsingleprice(String specialsingleprice) {
        this.specialsingleprice = specialsingleprice;
        return this;
    }

    public String getGroupprice() {
        return groupprice;
    }

    public GoodsDetail setGroupprice(String groupprice) {
        this.groupprice = groupprice;
        return this;
    }

    public String getSinglememo() {
        return singlememo;
    }

    public GoodsDetail setSinglememo(String singlememo) {
        this.singlememo = singlememo;
        return this;
    }
}
