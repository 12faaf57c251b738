/*
 * Gson target whose data is a list of entries, each holding only bdName.
 */
package com.briralin.onesevenjob.bean;

import java.util.List;

public class QQList extends Envelope<List<QQList.DataBean>> {

    public static class DataBean {

        private String bdName;

        public String getBdName() {
            return bdName;
        }
    }
}
