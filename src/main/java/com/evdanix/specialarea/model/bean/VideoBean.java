/*
 * Plain holder for a course id, a picture string and chapter, lecture and student counts, with no
 * logic. Unset int fields read as 0 and coursePic reads as null.
 */
package com.evdanix.specialarea.model.bean;

public class VideoBean {

    /**
     * The getters and setters pass values through unchanged, with no range checks.
     */
    private int courseId;
    private String coursePic;
    private int chapterNum;
    private int lectureNum;
    private int studentNum;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCoursePic() {
        return coursePic;
    }

    public void setCoursePic(String coursePic) {
        this.coursePic = coursePic;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public int getLectureNum() {
        return lectureNum;
    }

    public void setLectureNum(int lectureNum) {
        this.lectureNum = lectureNum;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }
}
