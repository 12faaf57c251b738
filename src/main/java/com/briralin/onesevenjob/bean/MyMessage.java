/*
 * Serializable user-profile response: a top-level code, message and token string wrap a DataBean
 * holding the user's account, contact, identity-document and location fields. Most DataBean string
 * getters pass the stored value through TextUtils.isEmpty and return an empty string when it is
 * null or empty, so callers can use the result without a null check. The two id-card picture path
 * getters and the top-level getters return the field as it is. Numeric fields are primitive ints
 * and read as zero when unset.
 */
package com.briralin.onesevenjob.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class MyMessage implements Serializable{

    private String message;
    private String code;
    /**
     * tokenContent sits beside data rather than inside it, so it is read from the outer object.
     */
    private String tokenContent;

    /**
     * getData returns the field as stored, so it is null if it was never set.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getTokenContent() {
        return tokenContent;
    }

    public void setTokenContent(String tokenContent) {
        this.tokenContent = tokenContent;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested class, so it can be created without an outer instance; it must also be
     * Serializable for the outer object's data field to serialize.
     */
    public static class DataBean implements Serializable{

        /**
         * Unlike most getters below, this returns the stored path unchanged, including null.
         */
        public String getIdCardPicPath() {
            return idCardPicPath;
        }

        public void setIdCardPicPath(String idCardPicPath) {
            this.idCardPicPath = idCardPicPath;
        }

        public String getIdCardPicVersoPath() {
            return idCardPicVersoPath;
        }

        public void setIdCardPicVersoPath(String idCardPicVersoPath) {
            this.idCardPicVersoPath = idCardPicVersoPath;
        }

        /**
         * The value is stored unchanged; the empty-string substitution happens only in
         * getResidenceDetail.
         */
        public void setResidenceDetail(String residenceDetail) {
            this.residenceDetail=residenceDetail;
        }

        /**
         * A null field and an empty field both come back as an empty string, so the two cases
         * cannot be told apart through this getter.
         */
        public String getResidenceDetail() {
            return TextUtils.isEmpty(residenceDetail) ? "" : residenceDetail;
        }

        private String idCardPicPath;
        private String idCardPicVersoPath;
        private String residenceDetail;
        private String uId;
        private String uUsername;
        private String uPassword;
        private String uPhone;
        private String uName;
        private String uNickname;
        /**
         * uType, uStatus and uDelete are primitive ints, so a missing value reads as zero rather
         * than null; the meaning of each code is not defined here.
         */
        private int uType;
        private int uStatus;
        private String uGender;
        private String uAge;
        private String uBirthday;
        private String uHeadPortraitPath;//头像
        private String uQq;
        private String uWechat;
        private String uMailbox;
        private String uQqId;
        private String uWechatId;
        private String uSign;//个性签名
        private String uAddress;
        /**
         * Latitude and longitude are kept as strings, and getULat and getULng return an empty
         * string when unset, so check for emptiness before parsing.
         */
        private String uLat;
        private String uLng;
        private String uCreateTime;
        private String uUpdateTime;
        private int uDelete;
        private String residence;//户籍
        private String nationlity;//国籍
        private String usCardNo;

        public void setUsCardNo(String usCardNo) {
            this.usCardNo = usCardNo;
        }

        public String getUsCardNo() {
            return TextUtils.isEmpty(usCardNo) ? "" : usCardNo;
        }

        /**
         * Never returns null, so an unset id compares equal to an empty id.
         */
        public String getUId() {
            return TextUtils.isEmpty(uId) ? "" : uId;
        }

        public void setUId(String uId) {
            this.uId = uId;
        }

        public String getUUsername() {
            return TextUtils.isEmpty(uUsername) ? "" : uUsername;
        }

        public void setUUsername(String uUsername) {
            this.uUsername = uUsername;
        }

        public String getUPassword() {
            return TextUtils.isEmpty(uPassword) ? "" : uPassword;
        }

        public void setUPassword(String uPassword) {
            this.uPassword = uPassword;
        }

        /**
         * The phone, name and nickname getters all map null and empty to an empty string in the
         * same way.
         */
        public String getUPhone() {
            return TextUtils.isEmpty(uPhone) ? "" : uPhone;
        }

        public void setUPhone(String uPhone) {
            this.uPhone = uPhone;
        }

        public String getUName() {
            return TextUtils.isEmpty(uName) ? "" : uName;
        }

        public void setUName(String uName) {
            this.uName = uName;
        }

        public String getUNickname() {
            return TextUtils.isEmpty(uNickname) ? "" : uNickname;
        }

        public void setUNickname(String uNickname) {
            this.uNickname = uNickname;
        }

        /**
         * Returns the raw int, so zero means either an explicit zero or a value that was never
         * set.
         */
        public int getUType() {
            return uType;
        }

        public void setUType(int uType) {
            this.uType = uType;
        }

        public int getUStatus() {
            return uStatus;
        }

        public void setUStatus(int uStatus) {
            this.uStatus = uStatus;
        }

        /**
         * Gender and age are stored as strings, so the age needs parsing, and an unset age yields
         * an empty string that will not parse as a number.
         */
        public String getUGender() {
            return TextUtils.isEmpty(uGender) ? "" : uGender;
        }

        public void setUGender(String uGender) {
            this.uGender = uGender;
        }

        public String getUAge() {
            return TextUtils.isEmpty(uAge) ? "" : uAge;
        }

        public void setUAge(String uAge) {
            this.uAge = uAge;
        }

        public String getUBirthday() {
            return TextUtils.isEmpty(uBirthday) ? "" : uBirthday;
        }

        public void setUBirthday(String uBirthday) {
            this.uBirthday = uBirthday;
        }

        /**
         * A missing avatar path comes back as an empty string, not null, so callers must test for
         * emptiness to detect it.
         */
        public String getUHeadPortraitPath() {
            return TextUtils.isEmpty(uHeadPortraitPath) ? "" : uHeadPortraitPath;
        }

        public void setUHeadPortraitPath(String uHeadPortraitPath) {
            this.uHeadPortraitPath = uHeadPortraitPath;
        }

        /**
         * The contact getters from getUQq through getUWechatId apply the same empty-string
         * normalization, one field each.
         */
        public String getUQq() {
            return TextUtils.isEmpty(uQq) ? "" : uQq;
        }

        public void setUQq(String uQq) {
            this.uQq = uQq;
        }

        public String getUWechat() {
            return TextUtils.isEmpty(uWechat) ? "" : uWechat;
        }

        public void setUWechat(String uWechat) {
            this.uWechat = uWechat;
        }

        public String getUMailbox() {
            return TextUtils.isEmpty(uMailbox) ? "" : uMailbox;
        }

        public void setUMailbox(String uMailbox) {
            this.uMailbox = uMailbox;
        }

        public String getUQqId() {
            return TextUtils.isEmpty(uQqId) ? "" : uQqId;
        }

        public void setUQqId(String uQqId) {
            this.uQqId = uQqId;
        }

        public String getUWechatId() {
            return TextUtils.isEmpty(uWechatId) ? "" : uWechatId;
        }

        public void setUWechatId(String uWechatId) {
            this.uWechatId = uWechatId;
        }

        public String getUSign() {
            return TextUtils.isEmpty(uSign) ? "" : uSign;
        }

        public void setUSign(String uSign) {
            this.uSign = uSign;
        }

        public String getUAddress() {
            return TextUtils.isEmpty(uAddress) ? "" : uAddress;
        }

        public void setUAddress(String uAddress) {
            this.uAddress = uAddress;
        }

        public String getULat() {
            return TextUtils.isEmpty(uLat) ? "" : uLat;
        }

        public void setULat(String uLat) {
            this.uLat = uLat;
        }

        public String getULng() {
            return TextUtils.isEmpty(uLng) ? "" : uLng;
        }

        public void setULng(String uLng) {
            this.uLng = uLng;
        }

        public String getUCreateTime() {
            return TextUtils.isEmpty(uCreateTime) ? "" : uCreateTime;
        }

        public void setUCreateTime(String uCreateTime) {
            this.uCreateTime = uCreateTime;
        }

        public String getUUpdateTime() {
            return TextUtils.isEmpty(uUpdateTime) ? "" : uUpdateTime;
        }

        public void setUUpdateTime(String uUpdateTime) {
            this.uUpdateTime = uUpdateTime;
        }

        public int getUDelete() {
            return uDelete;
        }

        public void setUDelete(int uDelete) {
            this.uDelete = uDelete;
        }

        /**
         * residence and residenceDetail are separate fields, and each is normalized by its own
         * getter.
         */
        public String getResidence() {
            return TextUtils.isEmpty(residence) ? "" : residence;
        }

        public void setResidence(String residence) {
            this.residence = residence;
        }

        public String getNationlity() {
            return TextUtils.isEmpty(nationlity) ? "" : nationlity;
        }

        public void setNationlity(String nationlity) {
            this.nationlity = nationlity;
        }

    }
}
