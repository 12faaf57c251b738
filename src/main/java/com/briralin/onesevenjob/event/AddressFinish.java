/*
 * Holds a place as four independent string fields (province, city, county and county id), each
 * with a plain getter and setter. Nothing is validated or derived, so any field whose setter is
 * never called stays null.
 */
package com.briralin.onesevenjob.event;

/**
 * Posted when a place was picked (address picker) or located (home screen, city only).
 */
public class AddressFinish {

    private String province;
    private String city;
    private String county;
    private String countyId;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }
}
