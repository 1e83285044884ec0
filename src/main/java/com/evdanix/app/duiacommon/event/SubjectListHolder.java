package com.evdanix.app.duiacommon.event;

import com.evdanix.app.duiacommon.bean.SubjectVo;

import java.util.List;

/**
 * Sticky EventBus hand-over of the current sku's subjects to the subject picker.
 */
public class SubjectListHolder {
    private final List<SubjectVo> subjects;

    public SubjectListHolder(List<SubjectVo> subjects) {
        this.subjects = subjects;
    }

    public List<SubjectVo> getSubjects() {
        return subjects;
    }
}
