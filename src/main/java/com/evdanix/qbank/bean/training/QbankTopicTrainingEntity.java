package com.evdanix.qbank.bean.training;

import com.evdanix.qbank.bean.answer.TitleTypeEntity;
import java.util.List;

/**
 * Question types offered for topic training, and how many training papers the user has done.
 */
public class QbankTopicTrainingEntity {
    private int doCount;
    private List<TitleTypeEntity> titleTypes;

    public int getDoCount() {
        return doCount;
    }

    public void setDoCount(int doCount) {
        this.doCount = doCount;
    }

    public List<TitleTypeEntity> getTitleTypes() {
        return titleTypes;
    }

    public void setTitleTypes(List<TitleTypeEntity> titleTypes) {
        this.titleTypes = titleTypes;
    }
}
