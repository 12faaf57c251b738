/*
 * Gson target for an update check: data carries a version string and a url, both kept as the
 * server's raw text.
 */
package com.briralin.onesevenjob.bean;

public class Version extends Envelope<Version.DataBean> {

    public static class DataBean {

        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
