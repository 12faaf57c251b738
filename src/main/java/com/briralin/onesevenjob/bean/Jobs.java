/*
 * Gson target whose data is a list of job entries, each holding only its job name.
 */
package com.briralin.onesevenjob.bean;

import java.util.List;

public class Jobs extends Envelope<List<Jobs.DataBean>> {

    public static class DataBean {

        private String cjJobName;

        public String getCjJobName() {
            return cjJobName;
        }
    }
}
