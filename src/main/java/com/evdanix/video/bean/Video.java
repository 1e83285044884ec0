package com.evdanix.video.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A course's lesson list: the course, its chapters and all its lectures (empty until the course is stored).
 */
public class Video {
    public Course course;
    public List<Chapters> chapters = new ArrayList<>();
    public List<Lecture> lectures = new ArrayList<>();

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public List<Chapters> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapters> chapters) {
        this.chapters = chapters;
    }

    public List<Lecture> getLectures() {
        return lectures;
    }

    public void setLectures(List<Lecture> lectures) {
        this.lectures = lectures;
    }
}
