/*
 * A serializable holder that pairs a list of class mock exams with a list of exam records; both
 * getters return the stored list as is, or null when it was never set, unlike
 * OpenMockExamBean.getClassMockExamRecord, which substitutes an empty list.
 */
package com.evdanix.mock.entity;

import java.io.Serializable;
import java.util.List;

public class MockExamBean implements Serializable{
    private List<ClassMockExamsBean> classMockExams;
    private List<ClassMockExamRecordBean> classMockExamRecord;

    public List<ClassMockExamsBean> getClassMockExams() {
        return classMockExams;
    }

    public void setClassMockExams(List<ClassMockExamsBean> classMockExams) {
        this.classMockExams = classMockExams;
    }

    public List<ClassMockExamRecordBean> getClassMockExamRecord() {
        return classMockExamRecord;
    }

    public void setClassMockExamRecord(List<ClassMockExamRecordBean> classMockExamRecord) {
        this.classMockExamRecord = classMockExamRecord;
    }
}
