/*
 * Holds one shipping address, with every field a string. Each setter returns this, so a bean can
 * be filled in one chain such as new AddressBean().setTruename(a).setMobile(b). Serializable lets
 * the whole address travel in an Intent or Bundle extra.
 */
package com.calriro.beans;

import java.io.Serializable;

/**
 * 地址bean
 */
public class AddressBean implements Serializable {

    /**
     * The address record's own id, separate from uid, which holds the owning user's id.
     */
    private String id;

    private String uid;

    /**
     * Recipient name and phone are kept together with the location so one bean is enough to fill a
     * delivery form.
     */
    private String truename;

    private String mobile;

    /**
     * Province, city and district are separate fields; address holds the remaining street-level
     * text, and nothing here joins them into one line.
     */
    private String province;

    private String city;

    private String district;

    private String address;

    /**
     * Default-address flag kept as a string; this class checks no value, so callers must agree on
     * its format.
     */
    private String isdefault;

    /**
     * Record bookkeeping of who created and last changed the address and when, all passed through
     * unparsed.
     */
    private String createdby;

    private String updatedby;

    private String updateddate;


    public String getId() {
        return id;
    }

    /**
     * The chained setters return this instead of void, which matters to callers that build the
     * bean inline.
     */
    public AddressBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public AddressBean setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getTruename() {
        return truename;
    }

    public AddressBean setTruename(String truename) {
        this.truename = truename;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public AddressBean setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public String getProvince() {
        return province;
    }

    public AddressBean setProvince(String province) {
        this.province = province;
        return this;
    }

    public String getCity() {
        return city;
    }

    public AddressBean setCity(String city) {
        this.city = city;
        return this;
    }

    public String getDistrict() {
        return district;
    }

    public AddressBean setDistrict(String district) {
        this.district = district;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public AddressBean setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public AddressBean setIsdefault(String isdefault) {
        this.isdefault = isdefault;
        return this;
    }

    public String getCreatedby() {
        return createdby;
    }

    public AddressBean setCreatedby(String createdby) {
        this.createdby = createdby;
        return this;
    }

    public String getUpdatedby() {
        return updatedby;
    }

    public AddressBean setUpdatedby(String updatedby) {
        this.updatedby = updatedby;
        return this;
    }

    public String getUpdateddate() {
        return updateddate;
    }

    public AddressBean setUpdateddate(String updateddate) {
        this.updateddate = updateddate;
        return this;
    }
}
