/*
 * Gson target for a company's page. The profile lives in data, while the environment pictures
 * arrive in ces at the top level, beside code and message rather than inside data.
 */
package com.briralin.onesevenjob.bean;

import java.util.List;

/**
 * Company profile in data, its environment pictures in the top-level ces list.
 */
public class CommpanyDetail extends Envelope<CommpanyDetail.DataBean> {

    /**
     * Null when the answer has no ces field; otherwise there is one CesBean per picture.
     */
    private List<CesBean> ces;

    public List<CesBean> getCes() {
        return ces;
    }

    /**
     * Every field is a String, so even values such as population keep the server's text, and any
     * field the JSON omits stays null.
     */
    public static class DataBean {

        private String logoPath;
        private String companyName;
        private String companyNature;
        private String population;
        private String introduction;
        /**
         * "province-city-county", split on "-" by the caller.
         */
        private String addressRange;
        private String addressDetail;

        public String getLogoPath() {
            return logoPath;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyNature() {
            return companyNature;
        }

        public String getPopulation() {
            return population;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getAddressRange() {
            return addressRange;
        }

        public String getAddressDetail() {
            return addressDetail;
        }
    }

    /**
     * One environment picture; only its path is parsed.
     */
    public static class CesBean {

        private String cePicPath;

        public String getCePicPath() {
            return cePicPath;
        }
    }
}
