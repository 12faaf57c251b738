package com.briralin.onesevenjob.bean;

import java.util.List;

public class StateType extends Envelope<List<StateType.DataBean>> {

    public static class DataBean {

        /**
         * int, because callers compare it with == against MyMessage's int uStatus.
         */
        private int bdId;
        private String bdName;

        public int getBdId() {
            return bdId;
        }

        public String getBdName() {
            return bdName;
        }
    }
}
