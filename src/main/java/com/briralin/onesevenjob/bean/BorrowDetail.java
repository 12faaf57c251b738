package com.briralin.onesevenjob.bean;

/**
 * One loan application; data has the shape of a UserBorrow record.
 */
public class BorrowDetail extends Envelope<UserBorrow.DataBean.RecordListBean> {

}
