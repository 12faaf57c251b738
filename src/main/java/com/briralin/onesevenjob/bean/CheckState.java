/*
 * Serializable record of one resume delivery: ids that tie it to a recruitment and a resume, a
 * numeric delivery status, feedback text, several times held as strings, a read flag and two
 * untyped links. Each field has a plain getter and setter with no checks or conversion.
 */
package com.briralin.onesevenjob.bean;

import java.io.Serializable;

public class CheckState implements Serializable {

    private String additionalInfo;
    private String rdId;
    private String rdRecruitmentId;
    private String rdResumeId;
    /**
     * Numeric status code whose values are not defined in this class; an unset status reads as
     * zero.
     */
    private int rdDeliveryStatus;
    private String rdFeedback;
    /**
     * rdCheckTime, rdFeedbackTime, rdAppointTime and rdDeliveryTime are plain strings; no date
     * format is enforced or parsed here.
     */
    private String rdCheckTime;
    private String rdFeedbackTime;
    private String rdAppointTime;
    private String rdDeliveryTime;
    /**
     * read is a primitive int, so it cannot be null and is zero when never set.
     */
    private int read;
    /**
     * userId and comany are typed as Object, so they hold whatever value is assigned, and callers
     * must check the runtime type before casting.
     */
    private Object userId;
    private Object comany;

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getRdId() {
        return rdId;
    }

    public void setRdId(String rdId) {
        this.rdId = rdId;
    }

    public String getRdRecruitmentId() {
        return rdRecruitmentId;
    }

    public void setRdRecruitmentId(String rdRecruitmentId) {
        this.rdRecruitmentId = rdRecruitmentId;
    }

    public String getRdResumeId() {
        return rdResumeId;
    }

    public void setRdResumeId(String rdResumeId) {
        this.rdResumeId = rdResumeId;
    }

    public int getRdDeliveryStatus() {
        return rdDeliveryStatus;
    }

    public void setRdDeliveryStatus(int rdDeliveryStatus) {
        this.rdDeliveryStatus = rdDeliveryStatus;
    }

    public String getRdFeedback() {
        return rdFeedback;
    }

    public void setRdFeedback(String rdFeedback) {
        this.rdFeedback = rdFeedback;
    }

    public String getRdCheckTime() {
        return rdCheckTime;
    }

    public void setRdCheckTime(String rdCheckTime) {
        this.rdCheckTime = rdCheckTime;
    }

    public String getRdFeedbackTime() {
        return rdFeedbackTime;
    }

    public void setRdFeedbackTime(String rdFeedbackTime) {
        this.rdFeedbackTime = rdFeedbackTime;
    }

    public String getRdAppointTime() {
        return rdAppointTime;
    }

    public void setRdAppointTime(String rdAppointTime) {
        this.rdAppointTime = rdAppointTime;
    }

    public String getRdDeliveryTime() {
        return rdDeliveryTime;
    }

    public void setRdDeliveryTime(String rdDeliveryTime) {
        this.rdDeliveryTime = rdDeliveryTime;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public Object getUserId() {
        return userId;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public Object getComany() {
        return comany;
    }

    public void setComany(Object comany) {
        this.comany = comany;
    }
}
