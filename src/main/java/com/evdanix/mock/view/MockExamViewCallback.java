package com.evdanix.mock.view;

import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.textdown.TextDownBean;

import java.util.Map;

/**
 * Screen contract the presenter drives for one open mock exam's sign-up page.
 */
public interface MockExamViewCallback {

    void showState(int state);

    void hideLoading();

    /**
     * downBeanMap holds download records keyed by exam id.
     */
    void onExamLoaded(OpenMockExamBean examBean, Map<Long, TextDownBean> downBeanMap);

    void onDismiss();

    void showError(int result);
}
