/*
 * Base queue entry for PuwManager: index orders entries, with lower values first, and displaySpace
 * decides where an entry may appear, defaulting to the home page.
 */
package com.evdanix.puwmanager;

public class Puw {

    /**
     * 显示场景，（在哪些地方可以显示这个弹窗）
     */
    public enum DisplaySpace {
        ANY_WHERE(1),//任何地方可以显示弹窗
        HOME_PAGE(2),//首页可以显示弹窗
        HOME_FRAGMENT(3), //页面的第一个Fragment可显示
        ;

        /**
         * Rank used by PuwSorter.sortByDisplaySpace; lower values sort first, so ANY_WHERE entries
         * lead.
         */
        private int mHomePageDontResumePriority;

        DisplaySpace(int mHomePageDontResumePriority) {
            this.mHomePageDontResumePriority = mHomePageDontResumePriority;
        }

        public int getmPriority() {
            return mHomePageDontResumePriority;
        }
    }

    public int index;

    public Puw.DisplaySpace displaySpace = Puw.DisplaySpace.HOME_PAGE;
}
