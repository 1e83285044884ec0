/*
 * Pairs a question count with a list of TitleEntity questions. The two-argument constructor stores
 * both as given, and the no-argument one leaves the count at 0 and the list null.
 */
package com.evdanix.qbank.bean.answer;

import java.util.List;

public class WrongTopicNewsetEntity {

    /**
     * Kept separately from titles, so it can differ from titles.size(); nothing here links the
     * two.
     */
    private int titleCount;
    private List<TitleEntity> titles;

    public WrongTopicNewsetEntity(int titleCount, List<TitleEntity> titles) {
        this.titleCount = titleCount;
        this.titles = titles;
    }

    public WrongTopicNewsetEntity() {
    }

    public int getTitleCount() {
        return titleCount;
    }

    public void setTitleCount(int titleCount) {
        this.titleCount = titleCount;
    }

    public List<TitleEntity> getTitles() {
        return titles;
    }

    public void setTitles(List<TitleEntity> titles) {
        this.titles = titles;
    }
}
