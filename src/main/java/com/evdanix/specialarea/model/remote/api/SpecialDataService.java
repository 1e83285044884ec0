package com.evdanix.specialarea.model.remote.api;

import com.evdanix.specialarea.model.bean.ResultBean;
import com.evdanix.specialarea.model.bean.SpecialUserBean;
import com.evdanix.specialarea.model.bean.UserSign;

import java.util.List;

import io.reactivex.Observable;

/** The special area's user data: the user's totals, the daily sign-in and the names shown on the page. */
public interface SpecialDataService {

    Observable<ResultBean<SpecialUserBean>> obtainSpecialUser(long skuId, long classId);

    Observable<ResultBean<UserSign>> obtainUserSign(long skuId, long classId);

    Observable<ResultBean<List<String>>> obtainShowNameList(long skuId, long classId);
}
