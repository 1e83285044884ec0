/*
 * Holds live-room viewer statistics as top-level counters plus two nested beans: UaCountBean for
 * the pc and mobile split, and CustomUaCountBean for the custom keys. Every value can be reached
 * through a public field or through a getter and setter pair that read and write that same field.
 * An int field that is never set stays 0, and an object field stays null.
 */
package duia.living.sdk.core.model;

/**
 * 直播用户数统计
 */
public class CCUserView {
    /**
     * status : 1
     * liveId : 10000
     * maxConcurrent : 66
     * totalCount : 68
     * uaCount : {"pc":0,"mobile":22}
     * customUaCount: {"customua2":"","customua1":50}
     * result : 0
     */

    public String result;
    /**
     * status is an int while result is a String, so in the sample above result 0 is held as text
     * and status 1 as a number.
     */
    public int status;
    public String liveId;
    public int maxConcurrent;
    public int totalCount;
    /**
     * uaCount stays null until it is set, and getUaCount then returns null, so callers reading pc
     * or mobile through it must check for null first.
     */
    public UaCountBean uaCount;
    public CustomUaCountBean customUaCount;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public int getMaxConcurrent() {
        return maxConcurrent;
    }

    public void setMaxConcurrent(int maxConcurrent) {
        this.maxConcurrent = maxConcurrent;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public UaCountBean getUaCount() {
        return uaCount;
    }

    public void setUaCount(UaCountBean uaCount) {
        this.uaCount = uaCount;
    }

    public CustomUaCountBean getCustomUaCount() {
        return customUaCount;
    }

    @Override
    public String toString() {
        // Neither nested bean overrides toString, so uaCount and customUaCount print as class name
        // plus hash code, or as null when unset; only the top-level fields print their values.
        return "CCUserView{" +
                "result='" + result + '\'' +
                ", status=" + status +
                ", liveId='" + liveId + '\'' +
                ", maxConcurrent=" + maxConcurrent +
                ", totalCount=" + totalCount +
                ", uaCount=" + uaCount +
                ", customUaCount=" + customUaCount +
                '}';
    }

    public void setCustomUaCount(CustomUaCountBean customUaCount) {
        this.customUaCount = customUaCount;
    }

    public static class CustomUaCountBean {
        /**
         * customua2 :
         * customua1 : 50
         */

        public int customua1;
        /**
         * customua2 is a String while customua1 is an int, matching the sample where customua2 is
         * empty text and customua1 is 50.
         */
        public String customua2;

        public int getCustomua1() {
            return customua1;
        }

        public void setCustomua1(int customua1) {
            this.customua1 = customua1;
        }

        public String getCustomua2() {
            return customua2;
        }

        public void setCustomua2(String customua2) {
            this.customua2 = customua2;
        }
    }

    public static class UaCountBean {
        /**
         * pc : 0
         * mobile : 22
         */

        public int pc;
        public int mobile;

        public int getPc() {
            return pc;
        }

        public void setPc(int pc) {
            this.pc = pc;
        }

        public int getMobile() {
            return mobile;
        }

        public void setMobile(int mobile) {
            this.mobile = mobile;
        }
    }
}
