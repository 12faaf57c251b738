/*
 * Gson target for a city list: data is a JSON array, and each entry holds a city id and its
 * display name.
 */
package com.briralin.onesevenjob.bean;

import java.util.List;

public class City extends Envelope<List<City.DataBean>> {

    public static class DataBean {

        private String bcId;
        private String bcCityName;

        public String getBcId() {
            return bcId;
        }

        public String getBcCityName() {
            return bcCityName;
        }
    }
}
