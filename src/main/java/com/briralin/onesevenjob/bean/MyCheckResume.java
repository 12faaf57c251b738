package com.briralin.onesevenjob.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's applications. A record is put into intents, so it and everything it
 * holds is Serializable: com is a Commpany2, recr a Position, de a CheckState.
 */
public class MyCheckResume extends Envelope<MyCheckResume.DataBean> {

    public static class DataBean {

        private List<RecordListBean> recordList;
        private int recordCount;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public int getRecordCount() {
            return recordCount;
        }

        public static class RecordListBean implements Serializable {

            private Commpany2 com;
            private Position recr;
            private ResBean res;
            private CheckState de;

            public Commpany2 getCom() {
                return com;
            }

            public Position getRecr() {
                return recr;
            }

            public ResBean getRes() {
                return res;
            }

            public CheckState getDe() {
                return de;
            }

            /**
             * Only the resume's name is kept.
             */
            public static class ResBean implements Serializable {

                private String resumeName;

                public String getResumeName() {
                    return resumeName;
                }
            }
        }
    }
}
