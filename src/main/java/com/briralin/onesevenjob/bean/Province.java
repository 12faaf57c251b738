/*
 * Gson target for provinces: data is a JSON array, and each entry holds a province id and its
 * display name.
 */
package com.briralin.onesevenjob.bean;

import java.util.List;

public class Province extends Envelope<List<Province.DataBean>> {

    public static class DataBean {

        private String bpId;
        private String bpProvinceName;

        public String getBpId() {
            return bpId;
        }

        public String getBpProvinceName() {
            return bpProvinceName;
        }
    }
}
