package com.briralin.onesevenjob.bean;

/**
 * One resume with its lists, as data.resume.
 */
public class MyDetailResume extends Envelope<MyDetailResume.DataBean> {

    public static class DataBean {

        private Resume resume;

        public Resume getResume() {
            return resume;
        }
    }
}
