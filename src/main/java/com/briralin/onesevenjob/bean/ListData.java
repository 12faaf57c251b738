/*
 * Gson target whose data is a list of entries, each carrying only a bdName string.
 */
package com.briralin.onesevenjob.bean;

import java.util.List;

public class ListData extends Envelope<List<ListData.DataBean>> {

    public static class DataBean {

        private String bdName;

        public String getBdName() {
            return bdName;
        }
    }
}
