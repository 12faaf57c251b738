package com.briralin.onesevenjob.bean;

import java.util.List;

/**
 * One page of job posts; each record is a CompanyPost used as {com, rec}.
 */
public class ListCompanyPost extends Envelope<ListCompanyPost.DataBean> {

    public static class DataBean {

        private List<CompanyPost> recordList;

        public List<CompanyPost> getRecordList() {
            return recordList;
        }
    }
}
