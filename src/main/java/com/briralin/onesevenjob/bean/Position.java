/*
 * Holds one job posting as a plain serializable bean, with a getter and setter pair for each
 * field. Most fields are strings or ints that pass through unchanged. Five are typed as Object, so
 * they carry whatever value is stored there. The only accessor with logic is getSalaryRange, which
 * fills in a fixed placeholder the first time it sees an empty salary and keeps it in the field
 * from then on.
 */
package com.briralin.onesevenjob.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Implements Serializable with no custom hooks, so default Java serialization writes every field.
 * A stored Object value that is not itself Serializable makes ObjectOutputStream throw
 * NotSerializableException when the posting is written.
 */
public class Position implements Serializable{

    private String crId;
    private String positionName;
    private String postDate;
    private String seniorityRequired;
    private String degreeRequired;
    /**
     * Typed as Object rather than String, so callers must check or cast the runtime type
     * themselves. The same holds for major, place, pDate and type below.
     */
    private Object degreeNature;
    private String postOffice;
    private String contactQQ;
    private String contactPhone;
    private String compensationWelfare;
    /**
     * Primitive int, so a posting that never had this set reads as 0 rather than null;
     * recruitmentNumber, delete and collect behave the same way.
     */
    private int deliveryNumber;
    private String qualifications;
    private int recruitmentNumber;
    private String salaryRange;
    private Object major;
    private String companyId;
    /**
     * Kept as an int that is read and written as is; the bean does not interpret any particular
     * value.
     */
    private int delete;
    private String jobCategory;
    private String sexRequired;
    private String handleRate;
    private Object place;

    /**
     * These accessors sit above the collect field they use, which Java allows because a field is
     * visible to every method in its class whatever the order of declaration.
     */
    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    /**
     * Has getPDate and setPDate accessors, with an uppercase D after the lowercase p.
     */
    private Object pDate;
    private Object type;

    private int collect;
    /**
     * A plain string with a simple getter and setter and no default or check.
     */
    private String aht;

    public String getCrId() {
        return crId;
    }

    public void setCrId(String crId) {
        this.crId = crId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public String getSeniorityRequired() {
        return seniorityRequired;
    }

    public void setSeniorityRequired(String seniorityRequired) {
        this.seniorityRequired = seniorityRequired;
    }

    public String getDegreeRequired() {
        return degreeRequired;
    }

    public void setDegreeRequired(String degreeRequired) {
        this.degreeRequired = degreeRequired;
    }

    public Object getDegreeNature() {
        return degreeNature;
    }

    public void setDegreeNature(Object degreeNature) {
        this.degreeNature = degreeNature;
    }

    public String getPostOffice() {
        return postOffice;
    }

    public void setPostOffice(String postOffice) {
        this.postOffice = postOffice;
    }

    public String getContactQQ() {
        return contactQQ;
    }

    public void setContactQQ(String contactQQ) {
        this.contactQQ = contactQQ;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getCompensationWelfare() {
        return compensationWelfare;
    }

    public void setCompensationWelfare(String compensationWelfare) {
        this.compensationWelfare = compensationWelfare;
    }

    public int getDeliveryNumber() {
        return deliveryNumber;
    }

    public void setDeliveryNumber(int deliveryNumber) {
        this.deliveryNumber = deliveryNumber;
    }

    public String getQualifications() {
        return qualifications;
    }

    public void setQualifications(String qualifications) {
        this.qualifications = qualifications;
    }

    public int getRecruitmentNumber() {
        return recruitmentNumber;
    }

    public void setRecruitmentNumber(int recruitmentNumber) {
        this.recruitmentNumber = recruitmentNumber;
    }

    /**
     * Getter with a side effect: an empty salary is replaced in the field itself, not just in the
     * return value. Later reads, and any later serialization of the object, therefore carry the
     * placeholder instead of null.
     */
    public String getSalaryRange() {
        // TextUtils.isEmpty is true for both null and a zero-length string. For example,
        // salaryRange of null or "" both take this branch, while a single space does not.
        if(TextUtils.isEmpty(salaryRange)){
            // Writing back means the check only fires once per empty value. A later
            // setSalaryRange(null) empties the field again, and the next get refills it.
            salaryRange="面议";
        }
        return salaryRange;
    }

    public void setSalaryRange(String salaryRange) {
        this.salaryRange = salaryRange;
    }

    public Object getMajor() {
        return major;
    }

    public void setMajor(Object major) {
        this.major = major;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getDelete() {
        return delete;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public String getJobCategory() {
        return jobCategory;
    }

    public void setJobCategory(String jobCategory) {
        this.jobCategory = jobCategory;
    }

    public String getSexRequired() {
        return sexRequired;
    }

    public void setSexRequired(String sexRequired) {
        this.sexRequired = sexRequired;
    }

    public String getHandleRate() {
        return handleRate;
    }

    public void setHandleRate(String handleRate) {
        this.handleRate = handleRate;
    }

    public Object getPlace() {
        return place;
    }

    public void setPlace(Object place) {
        this.place = place;
    }

    public Object getPDate() {
        return pDate;
    }

    public void setPDate(Object pDate) {
        this.pDate = pDate;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public String getAht() {
        return aht;
    }

    public void setAht(String aht) {
        this.aht = aht;
    }
}
