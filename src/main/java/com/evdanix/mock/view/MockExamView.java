/*
 * Callbacks through which MockExamActivity receives its display state and the exam list with
 * download records keyed by exam id.
 */
package com.evdanix.mock.view;

import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.textdown.TextDownBean;

import java.util.List;
import java.util.Map;

public interface MockExamView {

    void showState(int state);

    void showExams(List<ClassMockExamsBean> openMockExamListBeans, Map<Long,TextDownBean> textDownBeans);
}
