package com.evdanix.qbank.bean;

import com.evdanix.qbank.bean.answer.TitleEntity;
import java.util.List;

/**
 * One block of the answer card: a question type's name and its questions.
 */
public class AnswerCardEntity {
    private String typeName;
    private List<TitleEntity> sheets;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<TitleEntity> getSheets() {
        return sheets;
    }

    public void setSheets(List<TitleEntity> sheets) {
        this.sheets = sheets;
    }
}
