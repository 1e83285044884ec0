package com.evdanix.specialarea.model.remote.api;

import com.evdanix.specialarea.model.bean.ResultBean;
import com.evdanix.specialarea.model.bean.UserLogsticsBean;

import io.reactivex.Observable;

/** The user's parcels, and the removal of one parcel by its id. */
public interface SpecialUserService {

    Observable<ResultBean<UserLogsticsBean>> obtainSpecialLogistics(long skuId, long classId);

    Observable<ResultBean<String>> obtainSpecialString(long virtualId);
}
