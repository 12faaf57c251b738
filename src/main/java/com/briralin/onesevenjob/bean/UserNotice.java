/*
 * Gson target whose data is a JSON array of entries, each holding a title and a usProtocolContent
 * text.
 */
package com.briralin.onesevenjob.bean;

import java.util.List;

public class UserNotice extends Envelope<List<UserNotice.DataBean>> {

    public static class DataBean {

        private String title;
        private String usProtocolContent;

        public String getTitle() {
            return title;
        }

        public String getUsProtocolContent() {
            return usProtocolContent;
        }
    }
}
