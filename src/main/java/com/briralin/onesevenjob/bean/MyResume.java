/*
 * Gson parses data.recordList into full Resume objects, the same type that MyDetailResume holds
 * under data.resume.
 */
package com.briralin.onesevenjob.bean;

import java.util.List;

/**
 * One page of the user's resumes.
 */
public class MyResume extends Envelope<MyResume.DataBean> {

    public static class DataBean {

        private List<Resume> recordList;

        public List<Resume> getRecordList() {
            return recordList;
        }
    }
}
