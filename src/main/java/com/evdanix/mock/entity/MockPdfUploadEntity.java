/*
 * Holds six int fields, each with a plain getter and setter and no range or consistency checks
 * between progress and total.
 */
package com.evdanix.mock.entity;

import java.io.Serializable;

/**
 * The reading progress of a mock exam's PDF that is sent to the back end.
 */
public class MockPdfUploadEntity implements Serializable {
    private int classId;
    private int classScheduleCourseId;
    private int progress;
    private int studentId;
    /**
     * If this bean is serialized by field or accessor name, renaming totalLenght or any other
     * field changes the key it produces.
     */
    private int totalLenght;
    /**
     * An int flag rather than a boolean, so any int can be stored here.
     */
    private int isFinish;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getClassScheduleCourseId() {
        return classScheduleCourseId;
    }

    public void setClassScheduleCourseId(int classScheduleCourseId) {
        this.classScheduleCourseId = classScheduleCourseId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getTotalLenght() {
        return totalLenght;
    }

    public void setTotalLenght(int totalLenght) {
        this.totalLenght = totalLenght;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }
}
