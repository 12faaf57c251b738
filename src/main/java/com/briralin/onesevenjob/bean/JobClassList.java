/*
 * Gson target for job categories: data is a JSON array of id and name pairs.
 */
package com.briralin.onesevenjob.bean;

import java.util.List;

public class JobClassList extends Envelope<List<JobClassList.DataBean>> {

    public static class DataBean {

        private String bdId;
        private String bdName;

        public String getBdId() {
            return bdId;
        }

        public String getBdName() {
            return bdName;
        }
    }
}
