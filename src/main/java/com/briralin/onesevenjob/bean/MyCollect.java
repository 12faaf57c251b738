package com.briralin.onesevenjob.bean;

import java.util.List;

/**
 * One page of saved jobs, nested as data.collections.recordList; each record is a CompanyPost
 * used as {recruitment, com, collect}.
 */
public class MyCollect extends Envelope<MyCollect.DataBean> {

    public static class DataBean {

        private CollectionsBean collections;

        public CollectionsBean getCollections() {
            return collections;
        }

        public static class CollectionsBean {

            private List<CompanyPost> recordList;

            public List<CompanyPost> getRecordList() {
                return recordList;
            }
        }
    }
}
