/*
 * Serializable company profile record holding ids, names, population, address range and detail,
 * phone, coordinates, a check flag, company nature, financing, an owning user id and a logo path.
 * Each field has a plain getter and setter with no validation. PositionAdapter reads companyName,
 * addressRange and logoPath from it through CompanyPost.getCom.
 */
package com.briralin.onesevenjob.bean;

import java.io.Serializable;

public class Commpany2 implements Serializable {

    private String ccId;
    private String companyName;
    /**
     * introduction is typed as Object, so its runtime type depends on what was assigned; check it
     * before casting.
     */
    private Object introduction;
    private String abbreviation;
    private String population;
    /**
     * addressRange and addressDetail are independent strings, and nothing here derives one from
     * the other.
     */
    private String addressRange;
    private String addressDetail;
    private String telephone;
    /**
     * lat and lng are Object rather than numeric types, so arithmetic needs a type check and
     * conversion first.
     */
    private Object lat;
    private Object lng;
    /**
     * check is a primitive int, so an unassigned profile reads as zero.
     */
    private int check;
    private String companyNature;
    /**
     * userId is a String here, unlike the Object-typed userId in CheckState.
     */
    private String userId;
    private String financing;
    /**
     * pages and qq are also untyped Object slots, set and returned as they are.
     */
    private Object pages;
    private Object qq;
    /**
     * PositionAdapter passes this value to ImageUtils.loadNetWorkImage for the row's iv_logo view.
     */
    private String logoPath;

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public String getCcId() {
        return ccId;
    }

    public void setCcId(String ccId) {
        this.ccId = ccId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }


    public Object getIntroduction() {
        return introduction;
    }

    public void setIntroduction(Object introduction) {
        this.introduction = introduction;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getPopulation() {
        return population;
    }

    public void setPopulation(String population) {
        this.population = population;
    }

    public String getAddressRange() {
        return addressRange;
    }

    public void setAddressRange(String addressRange) {
        this.addressRange = addressRange;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public Object getLat() {
        return lat;
    }

    public void setLat(Object lat) {
        this.lat = lat;
    }

    public Object getLng() {
        return lng;
    }

    public void setLng(Object lng) {
        this.lng = lng;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public String getCompanyNature() {
        return companyNature;
    }

    public void setCompanyNature(String companyNature) {
        this.companyNature = companyNature;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFinancing() {
        return financing;
    }

    public void setFinancing(String financing) {
        this.financing = financing;
    }

    public Object getPages() {
        return pages;
    }

    public void setPages(Object pages) {
        this.pages = pages;
    }

    public Object getQq() {
        return qq;
    }

    public void setQq(Object qq) {
        this.qq = qq;
    }
}
