/*
 * Serializable holder of eleven String fields plus an edit flag and a list position, so an
 * instance can be written with Java serialization, for example into an Intent extra. Setters store
 * whatever they receive, including null, while every String getter maps null or empty to an empty
 * string. Callers can therefore pass any getter result straight to a text view or compare it
 * without null checks.
 */
package com.briralin.onesevenjob.event;

import android.text.TextUtils;

import java.io.Serializable;

public class Education implements Serializable {
    private String degreeNature;
    private String money;
    private String degree;
    private String star_time;
    private String end_time;
    private String pay;
    private String College;
    private String major;
    private String time;
    /**
     * Defaults to false; callers toggle it freely, and nothing here reads it.
     */
    private boolean edit = false;
    /**
     * Stays 0 until setPosition is called; no range is checked.
     */
    private int position;
    private String education;
    private String type_work;

    public String getType_work() {
        // TextUtils.isEmpty treats null and "" alike, so both come back as ""; the other String
        // getters follow the same rule.
        return TextUtils.isEmpty(type_work) ? "" : type_work;
    }

    public void setType_work(String type_work) {
        this.type_work = type_work;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public String getDegreeNature() {
        return TextUtils.isEmpty(degreeNature) ? "" : degreeNature;
    }

    public void setDegreeNature(String degreeNature) {
        this.degreeNature = degreeNature;
    }

    public String getMoney() {
        return TextUtils.isEmpty(money) ? "" : money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDegree() {
        return TextUtils.isEmpty(degree) ? "" : degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getStar_time() {
        return TextUtils.isEmpty(star_time) ? "" : star_time;
    }

    public void setStar_time(String star_time) {
        this.star_time = star_time;
    }

    public String getEnd_time() {
        return TextUtils.isEmpty(end_time) ? "" : end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPay() {
        return TextUtils.isEmpty(pay) ? "" : pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getCollege() {
        return TextUtils.isEmpty(College) ? "" : College;
    }

    /**
     * Writes the capitalised field College, which is why the lowercase parameter needs no this
     * qualifier.
     */
    public void setCollege(String college) {
        College = college;
    }

    public String getMajor() {
        return TextUtils.isEmpty(major) ? "" : major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getTime() {
        return TextUtils.isEmpty(time) ? "" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEducation() {
        return TextUtils.isEmpty(education) ? "" : education;
    }

    public void setEducation(String education) {
        this.education = education;
    }


}
