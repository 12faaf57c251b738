package com.briralin.onesevenjob.event;

/**
 * Posted after the phone number was changed.
 */
public class ReSetPhone {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
