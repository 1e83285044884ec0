/*
 * Callbacks that deliver the open mock exam list and display state to a view.
 */
package com.evdanix.mock.view;

import com.evdanix.mock.entity.OpenMockExamListBean;

import java.util.List;

public interface MockOnGoingView {
    void showState(int state);
    void showOpenMockExams(List<OpenMockExamListBean> openMockExams);
}
