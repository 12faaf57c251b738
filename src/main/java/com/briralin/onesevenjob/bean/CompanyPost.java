/*
 * Serializable record used both as a response envelope, with a code, a message and a nested data
 * object of the same type, and as a list item pairing a company (com) with a position (rec). It
 * also holds a second Position slot named recruitment, a Collect slot and a few loose company
 * fields. PositionAdapter reads job fields through getRec and company fields through getCom.
 */
package com.briralin.onesevenjob.bean;

import java.io.Serializable;

public class CompanyPost implements Serializable{
    private String logoPath;
    private String addressRange;
    private String ccId;
    private String abbreviation;
    /**
     * data has the same type as its holder, so an envelope wraps a full CompanyPost payload;
     * nothing here limits how deeply these can nest.
     */
    private CompanyPost data;
    private String message;
    private String code;
    private Commpany2 com;
    /**
     * rec and recruitment are independent Position fields, so setting one does not fill the other.
     */
    private Position rec;
    private Position recruitment;

    public Collect getCollect() {
        return collect;
    }

    public void setCollect(Collect collect) {
        this.collect = collect;
    }

    private Collect collect;

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public Position getRecruitment() {
        return recruitment;
    }

    public void setRecruitment(Position recruitment) {
        this.recruitment = recruitment;
    }

    public String getAddressRange() {
        return addressRange;
    }

    public void setAddressRange(String addressRange) {
        this.addressRange = addressRange;
    }

    public String getCcId() {
        return ccId;
    }

    public void setCcId(String ccId) {
        this.ccId = ccId;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public CompanyPost getData() {
        return data;
    }

    public void setData(CompanyPost data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Commpany2 getCom() {
        return com;
    }

    public void setCom(Commpany2 com) {
        this.com = com;
    }

    public Position getRec() {
        return rec;
    }

    public void setRec(Position rec) {
        this.rec = rec;
    }
}
