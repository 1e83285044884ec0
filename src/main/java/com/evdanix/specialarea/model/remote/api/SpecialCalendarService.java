package com.evdanix.specialarea.model.remote.api;

import com.evdanix.specialarea.model.bean.ResultBean;
import com.evdanix.specialarea.model.bean.SpecialCompareBean;
import com.evdanix.specialarea.model.bean.SpecialLearnCalendarBean;
import com.evdanix.specialarea.model.bean.SpecialVideoAndQuestionBean;

import java.util.List;

import io.reactivex.Observable;

/** The special area's study calendar, the comparison with other students, and the courses and papers of a time range. */
public interface SpecialCalendarService {

    Observable<ResultBean<List<SpecialLearnCalendarBean>>> obtainStudyCalendar(long skuId, long classId, long startTime, long endTime);

    Observable<ResultBean<SpecialCompareBean>> obtainSpecialCompare(long skuId, long classId);

    Observable<ResultBean<SpecialVideoAndQuestionBean>> obtainSpecialVideoAndQuestion(long startTime, long endTime);
}
