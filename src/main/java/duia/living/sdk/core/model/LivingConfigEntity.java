/*
 * Groups two lists of configuration rows: AppLiveConfigsBean rows tie a roomType to a function
 * name and a multiple, and AppLiveConsultConfigsBean rows hold counts and time values. Both list
 * fields are public and also reached through getters and setters on the same field. Each nested
 * bean overrides toString, so the outer toString prints every row's values.
 */
package duia.living.sdk.core.model;

import java.util.List;

public class LivingConfigEntity {

    /**
     * Either list is null until assigned, so callers iterating it must check first; an empty list
     * simply yields no rows.
     */
    public List<AppLiveConfigsBean> appLiveConfigs;
    public List<AppLiveConsultConfigsBean> appLiveConsultConfigs;

    public List<AppLiveConfigsBean> getAppLiveConfigs() {
        return appLiveConfigs;
    }

    public void setAppLiveConfigs(List<AppLiveConfigsBean> appLiveConfigs) {
        this.appLiveConfigs = appLiveConfigs;
    }

    public List<AppLiveConsultConfigsBean> getAppLiveConsultConfigs() {
        return appLiveConsultConfigs;
    }

    public void setAppLiveConsultConfigs(List<AppLiveConsultConfigsBean> appLiveConsultConfigs) {
        this.appLiveConsultConfigs = appLiveConsultConfigs;
    }

    @Override
    public String toString() {
        // List.toString calls each element's toString, so a list with one consult row prints as
        // [AppLiveConsultConfigsBean{id=4, giftTime=60, ...}]. A null list prints as null and an
        // empty one as [].
        return "LivingConfigEntity{" +
                "appLiveConfigs=" + appLiveConfigs +
                ", appLiveConsultConfigs=" + appLiveConsultConfigs +
                '}';
    }


    public static class AppLiveConsultConfigsBean {
        /**
         * id : 4
         * giftTime : 60
         * consultCount : 3
         * consultTime : 60
         * shareCount : 1
         * shareTime : 0
         * greenLineTime : 240
         */

        public int id;
        /**
         * Sample row: giftTime 60, consultCount 3, consultTime 60, shareCount 1, shareTime 0,
         * greenLineTime 240. All are plain ints with no range checks, so zero or negative values
         * are stored unchanged.
         */
        public int giftTime;
        public int consultCount;
        public int consultTime;
        public int shareCount;
        public int shareTime;
        public int greenLineTime;

        @Override
        public String toString() {
            return "AppLiveConsultConfigsBean{" +
                    "id=" + id +
                    ", giftTime=" + giftTime +
                    ", consultCount=" + consultCount +
                    ", consultTime=" + consultTime +
                    ", shareCount=" + shareCount +
                    ", shareTime=" + shareTime +
                    ", greenLineTime=" + greenLineTime +
                    '}';
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGiftTime() {
            return giftTime;
        }

        public void setGiftTime(int giftTime) {
            this.giftTime = giftTime;
        }

        public int getConsultCount() {
            return consultCount;
        }

        public void setConsultCount(int consultCount) {
            this.consultCount = consultCount;
        }

        public int getConsultTime() {
            return consultTime;
        }

        public void setConsultTime(int consultTime) {
            this.consultTime = consultTime;
        }

        public int getShareCount() {
            return shareCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        public int getShareTime() {
            return shareTime;
        }

        public void setShareTime(int shareTime) {
            this.shareTime = shareTime;
        }

        public int getGreenLineTime() {
            return greenLineTime;
        }

        public void setGreenLineTime(int greenLineTime) {
            this.greenLineTime = greenLineTime;
        }
    }

    /**
     * Each row ties a roomType (1 in the sample) to a function string (COMMENT) and a multiple
     * (3). Nothing here enforces uniqueness, so two rows with the same roomType and function can
     * coexist, and which one wins is left to the reader of the list.
     */
    public static class AppLiveConfigsBean {
        /**
         * id : 1
         * roomType : 1
         * function : COMMENT
         * multiple : 3
         */

        public int id;
        public int roomType;
        /**
         * function is free text, and no set of allowed values is enforced here.
         */
        public String function;
        public int multiple;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRoomType() {
            return roomType;
        }

        public void setRoomType(int roomType) {
            this.roomType = roomType;
        }

        public String getFunction() {
            return function;
        }

        public void setFunction(String function) {
            this.function = function;
        }

        public int getMultiple() {
            return multiple;
        }

        public void setMultiple(int multiple) {
            this.multiple = multiple;
        }

        @Override
        public String toString() {
            return "AppLiveConfigsBean{" +
                    "id=" + id +
                    ", roomType=" + roomType +
                    ", function='" + function + '\'' +
                    ", multiple=" + multiple +
                    '}';
        }
    }
}
