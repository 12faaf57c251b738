/*
 * Gson target for counties: data is a JSON array, and each entry holds a county id and its display
 * name.
 */
package com.briralin.onesevenjob.bean;

import java.util.List;

public class County extends Envelope<List<County.DataBean>> {

    public static class DataBean {

        private String bsId;
        private String bsCountyName;

        public String getBsId() {
            return bsId;
        }

        public String getBsCountyName() {
            return bsCountyName;
        }
    }
}
