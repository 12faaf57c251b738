/*
 * Record linking a user id to a recruitment id, with its own rcId, an rcCollectDate string, and
 * two Object slots for related recruitment and company values. All access goes through plain
 * getters and setters.
 */
package com.briralin.onesevenjob.bean;

public class Collect {

    private String rcId;
    private String rcUserId;
    private String rcRecruitmentId;
    /**
     * recruitment and com are typed as Object, so their runtime type depends on what was assigned,
     * and callers must check it before casting.
     */
    private Object recruitment;
    private Object com;
    private String rcCollectDate;

    public String getRcId() {
        return rcId;
    }

    public void setRcId(String rcId) {
        this.rcId = rcId;
    }

    public String getRcUserId() {
        return rcUserId;
    }

    public void setRcUserId(String rcUserId) {
        this.rcUserId = rcUserId;
    }

    public String getRcRecruitmentId() {
        return rcRecruitmentId;
    }

    public void setRcRecruitmentId(String rcRecruitmentId) {
        this.rcRecruitmentId = rcRecruitmentId;
    }

    public Object getRecruitment() {
        return recruitment;
    }

    public void setRecruitment(Object recruitment) {
        this.recruitment = recruitment;
    }

    public Object getCom() {
        return com;
    }

    public void setCom(Object com) {
        this.com = com;
    }

    public String getRcCollectDate() {
        return rcCollectDate;
    }

    public void setRcCollectDate(String rcCollectDate) {
        this.rcCollectDate = rcCollectDate;
    }
}
