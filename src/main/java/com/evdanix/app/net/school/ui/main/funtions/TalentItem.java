/*
 * Home talent-card row of view type 2 holding the people shown as cards.
 */
package com.evdanix.app.net.school.ui.main.funtions;

import com.evdanix.app.net.school.bean.SchTalentPeopleBean;

import java.util.List;

/**
 * 校园人才卡items
 */
public class TalentItem extends FunctionItem {
    public TalentItem() {
        super(2);
    }

    public List<SchTalentPeopleBean> people;
}
