/*
 * Holds one delivery address: the receiver's name and mobile, the province, city and district, and
 * the street address. It has getters only, so its values are filled in by whatever deserializes
 * it, and every field starts as an empty string, not null.
 */
package com.calriro.beans;

import java.io.Serializable;

/**
 * 收货地址bean (User/GetAddressList); isdefault is "1" or "0". It travels in a Bundle, so it is
 * Serializable.
 */
public class OrderAddressBean implements Serializable {

    /**
     * Getters exist only for id, contact, region, street and isdefault; uid and the
     * created/updated fields have no accessor in this class.
     */
    private String id = "";
    private String uid = "";
    private String truename = "";
    private String mobile = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String address = "";
    private String isdefault = "";
    private String createdby = "";
    private String updatedby = "";
    private String updateddate = "";

    public String getId() {
        return id;
    }

    public String getTruename() {
        return truename;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getIsdefault() {
        return isdefault;
    }
}
