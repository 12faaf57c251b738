/*
 * Carousel images parsed by Gson: data.recordList holds one record per banner, and only
 * sbPicturePath, the picture's path, is read from each.
 */
package com.briralin.onesevenjob.bean;

import java.util.List;

public class Banner extends Envelope<Banner.DataBean> {

    public static class DataBean {

        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public static class RecordListBean {

            private String sbPicturePath;

            public String getSbPicturePath() {
                return sbPicturePath;
            }
        }
    }
}
