/*
 * Holds one applicant's résumé as a serializable bean, with a getter and setter for each field and
 * three lists of nested records. The nested records cover languages, work experience and
 * education. Each nested record carries its own resumeId string for linking back to a résumé. Some
 * fields have two accessor names that share one backing field: idCardNo through getIdCardNo and
 * getIdcardNo, and headPortraitPath through getHeadPortraitPath and getHeadPortrait. The getQq and
 * getIdcardNo getters return an empty string instead of null. The toString methods write out field
 * values for logging, each nested record through its own toString.
 */
package com.briralin.onesevenjob.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Default Java serialization covers the nested lists too. The List implementation stored in each
 * field and every element in it must be Serializable, or writing the résumé fails.
 */
public class Resume implements Serializable{

    private String reId;
    /**
     * Primitive int, so an unset résumé reads as 0 here and in delete. The bean assigns no meaning
     * to particular values.
     */
    private int isDefault;
    private String resumeName;
    private String selfEvaluation;
    private String telephone;
    private String graduateDate;
    private String name;
    private String sex;
    private String birthdate;
    private String address;
    private String residence;
    private String nationlity;
    private String expectPosition;
    private String workplace;
    private String expactSalary;
    private String headPortraitPath;
    private String degree;
    private String degreeNature;
    private String school;
    private String major;
    private String experience;
    private int delete;
    private String email;

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * These accessors come before the residenceDetail field they use, which Java allows regardless
     * of declaration order.
     */
    public String getResidenceDetail() {
        return residenceDetail;
    }

    public void setResidenceDetail(String residenceDetail) {
        this.residenceDetail = residenceDetail;
    }

    private String residenceDetail;
    private String idCardNo;
    private String usCardNo;

    /**
     * Normalizes null to "". For example, qq == null returns "", qq == "12345" returns it
     * unchanged, and qq == "" also returns "". Callers can concatenate or display the result
     * without a null check.
     */
    public String getQq() {
        if (!TextUtils.isEmpty(this.qq)) {
            return qq;
        }
        return "";
    }

    private String qq;

    public void setQq(String qq) {
        this.qq = qq;
    }

    /**
     * Returns the raw field, which may be null. getIdcardNo below reads the same field but maps
     * null and empty to "".
     */
    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    /**
     * Differs from getIdCardNo only in letter case and in returning "" for a null or empty value.
     * Both names read idCardNo, so a value set through either setter shows up in both getters.
     */
    public String getIdcardNo() {
        if (!TextUtils.isEmpty(this.idCardNo)) {
            return idCardNo;
        }
        return "";
    }

    /**
     * Writes the same idCardNo field as setIdCardNo; the two setters are interchangeable.
     */
    public void setIdcardNo(String idcardNo) {
        this.idCardNo = idcardNo;
    }

    /**
     * These lists stay null until a setter assigns them. Code that iterates the getters' results
     * must handle null, and the setters store the caller's list reference rather than building a
     * new one.
     */
    private List<LansBean> lans;
    private List<WesBean> wes;
    private List<EdusBean> edus;


    /**
     * Same field as getHeadPortrait further down, so either accessor pair sees the other's writes.
     */
    public String getHeadPortraitPath() {
        return headPortraitPath;
    }

    public void setHeadPortraitPath(String headPortraitPath) {
        this.headPortraitPath = headPortraitPath;
    }

    public String getUsCardNo() {
        return usCardNo;
    }

    public void setUsCardNo(String usCardNo) {
        this.usCardNo = usCardNo;
    }

    public String getReId() {
        return reId;
    }

    public void setReId(String reId) {
        this.reId = reId;
    }

    public int getIsDefault() {
        return isDefault;
    }


    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getResumeName() {
        return resumeName;
    }

    public void setResumeName(String resumeName) {
        this.resumeName = resumeName;
    }

    public String getSelfEvaluation() {
        return selfEvaluation;
    }

    public void setSelfEvaluation(String selfEvaluation) {
        this.selfEvaluation = selfEvaluation;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getGraduateDate() {
        return graduateDate;
    }

    public void setGraduateDate(String graduateDate) {
        this.graduateDate = graduateDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getAddress() {
        return address;
    }



    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public String getNationlity() {
        return nationlity;
    }

    public void setNationlity(String nationlity) {
        this.nationlity = nationlity;
    }

    public String getExpectPosition() {
        return expectPosition;
    }

    public void setExpectPosition(String expectPosition) {
        this.expectPosition = expectPosition;
    }

    public String getWorkplace() {
        return workplace;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }

    public String getExpactSalary() {
        return expactSalary;
    }

    public void setExpactSalary(String expactSalary) {
        this.expactSalary = expactSalary;
    }

    /**
     * Alias for getHeadPortraitPath; both return headPortraitPath.
     */
    public String getHeadPortrait() {
        return headPortraitPath;
    }

    /**
     * Alias for setHeadPortraitPath; a write here overwrites the value that setHeadPortraitPath
     * stored, and the reverse is also true.
     */
    public void setHeadPortrait(String headPortraitPath) {
        this.headPortraitPath = headPortraitPath;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getDegreeNature() {
        return degreeNature;
    }

    public void setDegreeNature(String degreeNature) {
        this.degreeNature = degreeNature;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public int getDelete() {
        return delete;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<LansBean> getLans() {
        return lans;
    }

    public void setLans(List<LansBean> lans) {
        this.lans = lans;
    }

    public List<WesBean> getWes() {
        return wes;
    }

    public void setWes(List<WesBean> wes) {
        this.wes = wes;
    }

    public List<EdusBean> getEdus() {
        return edus;
    }

    public void setEdus(List<EdusBean> edus) {
        this.edus = edus;
    }



    /**
     * Static nested class, so instances exist without an enclosing Resume object. It implements
     * Serializable because it travels inside the résumé's lans list.
     */
    public static class LansBean implements Serializable {

        private String ulId;
        private String languageName;
        private String literacy;
        private String listening;
        /**
         * Holds a résumé id as a string of its own. Nothing here checks it against the reId of the
         * Resume whose list contains this record.
         */
        private String resumeId;

        public String getListening() {
            return listening;
        }

        public void setListening(String listening) {
            this.listening = listening;
        }

        public String getUlId() {
            return ulId;
        }

        public void setUlId(String ulId) {
            this.ulId = ulId;
        }

        public String getLanguageName() {
            return languageName;
        }

        public void setLanguageName(String languageName) {
            this.languageName = languageName;
        }

        public String getLiteracy() {
            return literacy;
        }

        public void setLiteracy(String literacy) {
            this.literacy = literacy;
        }

        public String getResumeId() {
            return resumeId;
        }

        public void setResumeId(String resumeId) {
            this.resumeId = resumeId;
        }

        /**
         * Wraps each field value in single quotes; a null field prints as 'null' inside the
         * quotes.
         */
        @Override
        public String toString() {
            return "LansBean{" +
                    "ulId='" + ulId + '\'' +
                    ", languageName='" + languageName + '\'' +
                    ", literacy='" + literacy + '\'' +
                    ", listening='" + listening + '\'' +
                    ", resumeId='" + resumeId + '\'' +
                    '}';
        }
    }

    /**
     * Static nested, Serializable record stored in the résumé's wes list; like the other nested
     * records it links back only through its resumeId string.
     */
    public static class WesBean implements Serializable {

        private String weId;
        /**
         * Both dates are kept as plain strings, so the bean performs no parsing or ordering check
         * between fromDate and endDate.
         */
        private String fromDate;
        private String endDate;
        private String position;
        private String grossPay;
        private String content;
        private String resumeId;
        private String companyName;


        public String getWeId() {
            return weId;
        }

        public void setWeId(String weId) {
            this.weId = weId;
        }

        public String getFromDate() {
            return fromDate;
        }

        public void setFromDate(String fromDate) {
            this.fromDate = fromDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getGrossPay() {
            return grossPay;
        }

        public void setGrossPay(String grossPay) {
            this.grossPay = grossPay;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getResumeId() {
            return resumeId;
        }

        public void setResumeId(String resumeId) {
            this.resumeId = resumeId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        /**
         * Lists every field of the work-experience record in declaration order, each value quoted.
         */
        @Override
        public String toString() {
            return "WesBean{" +
                    "weId='" + weId + '\'' +
                    ", fromDate='" + fromDate + '\'' +
                    ", endDate='" + endDate + '\'' +
                    ", position='" + position + '\'' +
                    ", grossPay='" + grossPay + '\'' +
                    ", content='" + content + '\'' +
                    ", resumeId='" + resumeId + '\'' +
                    ", companyName='" + companyName + '\'' +
                    '}';
        }
    }

    /**
     * Static nested, Serializable record stored in the edus list. It has its own degree,
     * degreeNature and major, separate from the top-level fields of the same names on Resume, and
     * setting one leaves the other unchanged.
     */
    public static class EdusBean implements Serializable {

        private String ueId;
        private String fromDate;
        private String endDate;
        private String collageName;
        private String major;
        private String resumeId;
        private String degree;
        /**
         * A String here, like the top-level Resume.degreeNature, unlike the Object-typed
         * degreeNature on Position.
         */
        private String degreeNature;

        public String getUeId() {
            return ueId;
        }

        public void setUeId(String ueId) {
            this.ueId = ueId;
        }

        public String getFromDate() {
            return fromDate;
        }

        public void setFromDate(String fromDate) {
            this.fromDate = fromDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getCollageName() {
            return collageName;
        }

        public void setCollageName(String collageName) {
            this.collageName = collageName;
        }

        public String getMajor() {
            return major;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public String getResumeId() {
            return resumeId;
        }

        public void setResumeId(String resumeId) {
            this.resumeId = resumeId;
        }

        public String getDegree() {
            return degree;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public String getDegreeNature() {
            return degreeNature;
        }

        public void setDegreeNature(String degreeNature) {
            this.degreeNature = degreeNature;
        }

        /**
         * Prints all eight fields of the education record, each value quoted.
         */
        @Override
        public String toString() {
            return "EdusBean{" +
                    "ueId='" + ueId + '\'' +
                    ", fromDate='" + fromDate + '\'' +
                    ", endDate='" + endDate + '\'' +
                    ", collageName='" + collageName + '\'' +
                    ", major='" + major + '\'' +
                    ", resumeId='" + resumeId + '\'' +
                    ", degree='" + degree + '\'' +
                    ", degreeNature='" + degreeNature + '\'' +
                    '}';
        }
    }

    /**
     * Prints the lists through List.toString, which calls each element's toString. A null list
     * prints as null. The output labels the head-portrait value headPortrait and does not include
     * residenceDetail, idCardNo, usCardNo or qq.
     */
    @Override
    public String toString() {
        return "Resume{" +
                "reId='" + reId + '\'' +
                ", isDefault=" + isDefault +
                ", resumeName='" + resumeName + '\'' +
                ", selfEvaluation='" + selfEvaluation + '\'' +
                ", telephone='" + telephone + '\'' +
                ", graduateDate='" + graduateDate + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", birthdate='" + birthdate + '\'' +
                ", address='" + address + '\'' +
                ", residence='" + residence + '\'' +
                ", nationlity='" + nationlity + '\'' +
                ", expectPosition='" + expectPosition + '\'' +
                ", workplace='" + workplace + '\'' +
                ", expactSalary='" + expactSalary + '\'' +
                ", headPortrait='" + headPortraitPath + '\'' +
                ", degree='" + degree + '\'' +
                ", degreeNature='" + degreeNature + '\'' +
                ", school='" + school + '\'' +
                ", major='" + major + '\'' +
                ", experience='" + experience + '\'' +
                ", delete=" + delete +
                ", email='" + email + '\'' +
                ", lans=" + lans +
                ", wes=" + wes +
                ", edus=" + edus +
                '}';
    }
}
