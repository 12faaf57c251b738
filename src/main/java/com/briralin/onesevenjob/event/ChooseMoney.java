package com.briralin.onesevenjob.event;

/**
 * Posted with the salary range picked in ChooseMoneyActivity.
 */
public class ChooseMoney {

    private String money;

    public ChooseMoney(String money) {
        this.money = money;
    }

    public String getMoney() {
        return money;
    }
}
