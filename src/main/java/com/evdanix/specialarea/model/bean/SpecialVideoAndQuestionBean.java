/*
 * Holds the answer as read-only beans: the paper list hangs off tiku, then data, then as, and
 * since none of these fields has a default, a caller must check each link for null. There are
 * getters only, so nothing shown here changes a field once the object exists. Every nested type is
 * Serializable too, which Java serialization needs to write the whole tree; the static nested card
 * and course types hold no reference to an outer object.
 */
package com.evdanix.specialarea.model.bean;

import java.io.Serializable;
import java.util.List;

/** The special area's courses (video banner) and question-bank resources with the papers they open. */
public class SpecialVideoAndQuestionBean implements Serializable {

    private TikuBean tiku;

    public TikuBean getTiku() {
        return tiku;
    }

    public static class TikuBean implements Serializable {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean implements Serializable {
            /**
             * Null when never assigned, like tiku and data above it.
             */
            private List<AsBean> as;

            public List<AsBean> getAs() {
                return as;
            }

            /** A paper of the question bank. */
            public static class AsBean implements Serializable {
                /**
                 * A primitive, so it reads 0 when never assigned.
                 */
                private int paperNumber;

                public int getPaperNumber() {
                    return paperNumber;
                }
            }
        }
    }

    /** A question-bank card. */
    public static class ResourceListBean implements Serializable {
        private String picUrl;
        private int peopleNum;
        private String title;
        private String subTitle;
        private int paperId;

        public String getPicUrl() {
            return picUrl;
        }

        public int getPeopleNum() {
            return peopleNum;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public int getPaperId() {
            return paperId;
        }
    }

    /** A course of the video banner. */
    public static class AppCourseDtosBean implements Serializable {
        /**
         * Like the other int fields of these beans, 0 when never assigned.
         */
        private int id;
        private String image;
        private int chapterNum;
        private int lectureNum;
        private int studentNum;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public int getChapterNum() {
            return chapterNum;
        }

        public int getLectureNum() {
            return lectureNum;
        }

        public int getStudentNum() {
            return studentNum;
        }
    }
}
