package com.briralin.onesevenjob.bean;

import java.util.List;

/**
 * One application by id; data is a list whose first entry is used.
 */
public class CompanyBack extends Envelope<List<MyCheckResume.DataBean.RecordListBean>> {

}
