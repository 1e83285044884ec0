/*
 * Event object that carries either a class mock exam bean or an open mock exam bean together with
 * an int type. Each constructor fills only one of the two beans, so the other getter returns null.
 */
package com.evdanix.mock.other;

import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.mock.entity.OpenMockExamBean;

public class ClickCourseWareEvent {

    ClassMockExamsBean bean;
    int type;
    OpenMockExamBean openMockExamBean;

    public ClickCourseWareEvent(ClassMockExamsBean bean, int type) {
        this.bean = bean;
        this.type=type;
    }

    /**
     * The class bean stays null here, so readers of this event should check which bean is set.
     */
    public ClickCourseWareEvent(OpenMockExamBean openMockExamsBean, int type) {
        this.openMockExamBean = openMockExamsBean;
        this.type=type;
    }

    public ClassMockExamsBean getBean() {
        return bean;
    }

    public void setBean(ClassMockExamsBean bean) {
        this.bean = bean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public OpenMockExamBean getOpenMockExamBean() {
        return openMockExamBean;
    }

    public void setOpenMockExamBean(OpenMockExamBean openMockExamBean) {
        this.openMockExamBean = openMockExamBean;
    }
}
