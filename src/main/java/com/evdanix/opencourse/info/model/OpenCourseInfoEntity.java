/*
 * Holds one course-detail answer in three parts: the course in CourseLiveNewBean, the top-level
 * nickName, introduct and headPic, and the list of PastCoursesBean. There are getters only, so
 * every value comes from parsing and stays fixed afterwards. liveStatus uses the same 0, 1, 2
 * scheme as the states field of OpenClassesEntity.
 */
package com.evdanix.opencourse.info.model;

import java.util.List;

/** An open course's detail as live/getOpenInfo answers it: the course, its teacher and its past courses. */
public class OpenCourseInfoEntity {

    private CourseLiveNewBean courseLiveNew;
    private String nickName;
    private String introduct;
    private String headPic;
    /** 0 not started, 1 live, 2 replay. */
    private int liveStatus;
    /**
     * Stays null when never filled, so a reader iterating it must check it first.
     */
    private List<PastCoursesBean> pastCourses;

    public CourseLiveNewBean getCourseLiveNew() {
        return courseLiveNew;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIntroduct() {
        return introduct;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public List<PastCoursesBean> getPastCourses() {
        return pastCourses;
    }

    /**
     * The start is held twice, as startDate (a long) and as startTime (text), and nothing here
     * keeps the two consistent.
     */
    public static class CourseLiveNewBean {
        private String title;
        private long startDate;
        private String startTime;
        /**
         * Named subscribeCount here, while OpenClassesEntity calls its count subscribeNum, so code
         * copying between the two must map the names by hand.
         */
        private int subscribeCount;

        public String getTitle() {
            return title;
        }

        public long getStartDate() {
            return startDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getSubscribeCount() {
            return subscribeCount;
        }
    }

    public static class PastCoursesBean {
        /**
         * An int here, while OpenClassesEntity holds its id as a nullable Long, so moving an id
         * between the two needs a conversion and a null check.
         */
        private int id;
        private String title;
        private String teacherName;
        private String startTime;
        private String endTime;
        private int videoType;
        private String videoDownId;
        private String liveRoomId;
        private String videoId;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getVideoType() {
            return videoType;
        }

        public String getVideoDownId() {
            return videoDownId;
        }

        public String getLiveRoomId() {
            return liveRoomId;
        }

        public String getVideoId() {
            return videoId;
        }
    }
}
