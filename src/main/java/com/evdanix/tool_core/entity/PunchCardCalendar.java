/*
 * The outer class only namespaces the nested ResInfoBean, which carries sign-in counts and a list
 * of Long entries in public fields that also have getters and setters.
 */
package com.evdanix.tool_core.entity;

import java.util.List;

public class PunchCardCalendar{

    public static class ResInfoBean {

        public int signInDayTotal;
        public int signInDay;
        /**
         * The list is kept by reference, not copied, and stays null until set.
         */
        public List<Long> signInList;

        public int getSignInDayTotal() {
            return signInDayTotal;
        }

        public void setSignInDayTotal(int signInDayTotal) {
            this.signInDayTotal = signInDayTotal;
        }

        public int getSignInDay() {
            return signInDay;
        }

        public void setSignInDay(int signInDay) {
            this.signInDay = signInDay;
        }

        public List<Long> getSignInList() {
            return signInList;
        }

        public void setSignInList(List<Long> signInList) {
            this.signInList = signInList;
        }

        @Override
        public String toString() {
            // A null list prints as "null" through string concatenation.
            return "ResInfoBean{" +
                    "signInDayTotal=" + signInDayTotal +
                    ", signInDay=" + signInDay +
                    ", signInList=" + signInList +
                    '}';
        }
    }
}
