package com.briralin.onesevenjob.bean;

/**
 * EventBus event posted after a phone number was bound; not parsed from JSON.
 */
public class BindSuccess {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
