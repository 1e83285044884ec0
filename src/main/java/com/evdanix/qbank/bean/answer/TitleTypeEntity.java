/*
 * Groups the questions of one section of a paper: a numeric section type, a display name, a type
 * model, a judge string, the section's total score and the list of TitleEntity questions in it.
 */
package com.evdanix.qbank.bean.answer;

import java.util.List;

/**
 * 里面包含大题的类别，即单选题、多选题、案例分析等
 */
public class TitleTypeEntity {

    private long bigTitleType;
    private String typeName;
    private int typeModel;
    private String tiJudge;
    /**
     * Stored as given and not computed from the scores of the titles list, so nothing here keeps
     * the two in step.
     */
    private double totalScore;//大题总分
    /**
     * TitleEntity carries its own typeModel and tiJudge; this class does not copy its values onto
     * the questions it holds.
     */
    private List<TitleEntity> titles;

    public long getBigTitleType() {
        return bigTitleType;
    }

    public void setBigTitleType(long bigTitleType) {
        this.bigTitleType = bigTitleType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getTypeModel() {
        return typeModel;
    }

    public void setTypeModel(int typeModel) {
        this.typeModel = typeModel;
    }

    public String getTiJudge() {
        return tiJudge;
    }

    public void setTiJudge(String tiJudge) {
        this.tiJudge = tiJudge;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public List<TitleEntity> getTitles() {
        return titles;
    }

    public void setTitles(List<TitleEntity> titles) {
        this.titles = titles;
    }


}
