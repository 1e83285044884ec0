/*
 * Loads special-area data through the public service fields and hands each result to the UI as
 * LiveData. Each getter creates a new MutableLiveData, starts a request on the io scheduler with
 * delivery on the main thread, and returns the empty LiveData at once. The response fills it
 * later, and in methods that override onError a failure fills it with null. Most requests send the
 * static skuId and classId, so setIds should run first and the services must be assigned before
 * any getter. getUserSign also stores a success flag in SpCache and skips the network once that
 * flag exists.
 */
package com.evdanix.specialarea.ViewModel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;

import com.evdanix.specialarea.util.SpCache;
import com.evdanix.specialarea.utils.SpecialAreaKeys;
import com.evdanix.specialarea.model.remote.api.SpecialCalendarService;
import com.evdanix.specialarea.model.remote.api.SpecialDataService;
import com.evdanix.specialarea.model.remote.api.SpecialLogisticsService;
import com.evdanix.specialarea.model.remote.api.SpecialUserService;
import com.evdanix.specialarea.model.bean.ResultBean;
import com.evdanix.specialarea.model.bean.SpecialCompareBean;
import com.evdanix.specialarea.model.bean.SpecialLearnCalendarBean;
import com.evdanix.specialarea.model.bean.SpecialUserBean;
import com.evdanix.specialarea.model.bean.SpecialVideoAndQuestionBean;
import com.evdanix.specialarea.model.bean.UserLogsticsBean;
import com.evdanix.specialarea.model.bean.UserSign;
import com.evdanix.specialarea.view.base.ResultObserver;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;

public class SpecialAreaModel extends BaseViewModel implements LifecycleObserver {


    public SpecialAreaModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Static, so setIds on any instance changes the ids every instance sends; until setIds runs,
     * both are 0.
     */
    private static long skuId;
    private static long classId;

    public void setIds(long skuId, long classId) {
        this.skuId = skuId;
        this.classId = classId;
    }


    /**
     * The four services are assigned from outside. Each getter uses its service without a null
     * check, so calling a getter before assignment throws a NullPointerException.
     */
    public SpecialDataService userService;

    public SpecialLogisticsService logisticsService;

    public SpecialCalendarService calendarService;

    public SpecialUserService studyService;

    public MutableLiveData<ResultBean<SpecialUserBean>> getSpecialUser() {
        // Observers must handle a null value, which onError posts.
        final MutableLiveData<ResultBean<SpecialUserBean>> liveData = createLiveData(SpecialUserBean.class);

        // Work runs on the io scheduler and results are delivered on the main thread, where
        // LiveData.setValue has to be called.
        userService.obtainSpecialUser(skuId, classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ResultBean<SpecialUserBean>>() {
                    @Override
                    public void onNext(ResultBean<SpecialUserBean> data) {
                        super.onNext(data);
                        liveData.setValue(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        liveData.setValue(null);
                    }
                });
        return liveData;
    }


    public MutableLiveData<ResultBean<List<SpecialLearnCalendarBean>>> getLearnCalendar(long startTime, long endTime) {
        // TypeToken captures the generic list type, which a plain class literal cannot express.
        Type type = new TypeToken<List<SpecialLearnCalendarBean>>() {
        }.getType();
        final MutableLiveData<ResultBean<List<SpecialLearnCalendarBean>>> liveData = createLiveData(type);

        // Only onNext sets the LiveData here, so a failed request leaves it without a value and
        // its observers are not called.
        calendarService.obtainStudyCalendar(skuId, classId, startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ResultBean<List<SpecialLearnCalendarBean>>>() {
                    @Override
                    public void onNext(ResultBean<List<SpecialLearnCalendarBean>> data) {
                        super.onNext(data);
                        liveData.setValue(data);
                    }
                });
        return liveData;
    }


    public MutableLiveData<ResultBean<UserSign>> getUserSign() {
        final MutableLiveData<ResultBean<UserSign>> liveData = createLiveData(UserSign.class);

        // a stored flag means the sign request already succeeded for this sku and class
        String disKey = SpecialAreaKeys.getKeyPrefix();
        // The key is the prefix followed by skuId and classId as decimal text; with skuId 12 and
        // classId 3 it is the prefix plus "123".
        String key = (String) SpCache.getInstance(getApplication()).get(disKey + skuId + classId, "");
        // A cached flag posts null right away and returns without a request; null is also what
        // onError posts.
        if (!TextUtils.isEmpty(key)) {
            liveData.setValue(null);
            return liveData;
        }

        userService.obtainUserSign(skuId, classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ResultBean<UserSign>>() {
                    @Override
                    public void onNext(ResultBean<UserSign> data) {
                        super.onNext(data);
                        // Only a response with state 0 stores the flag "1", so any other state, or
                        // an error, lets the request run again next time.
                        if (data != null && data.getState() == 0) {
                            String disKey = SpecialAreaKeys.getKeyPrefix();
                            SpCache.getInstance(getApplication()).put(disKey + skuId + classId, "1");
                        }
                        liveData.setValue(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        liveData.setValue(null);
                    }
                });
        return liveData;
    }


    public MutableLiveData<ResultBean<SpecialCompareBean>> getSpecialCompare() {
        final MutableLiveData<ResultBean<SpecialCompareBean>> liveData = createLiveData(SpecialCompareBean.class);

        // As in getLearnCalendar, only onNext sets the LiveData.
        calendarService.obtainSpecialCompare(skuId, classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ResultBean<SpecialCompareBean>>() {
                    @Override
                    public void onNext(ResultBean<SpecialCompareBean> data) {
                        super.onNext(data);
                        liveData.setValue(data);
                    }
                });
        return liveData;
    }

    public MutableLiveData<ResultBean<UserLogsticsBean>> getUserLogistics() {
        final MutableLiveData<ResultBean<UserLogsticsBean>> liveData = createLiveData(UserLogsticsBean.class);

        // Logistics are fetched through studyService, not logisticsService.
        studyService.obtainSpecialLogistics(skuId, classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ResultBean<UserLogsticsBean>>() {
                    @Override
                    public void onNext(ResultBean<UserLogsticsBean> data) {
                        super.onNext(data);
                        liveData.setValue(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        liveData.setValue(null);
                    }
                });
        return liveData;
    }

    public MutableLiveData<ResultBean<SpecialVideoAndQuestionBean>> getSpecialVideoAndQuestion(long startTime, long endTime) {
        final MutableLiveData<ResultBean<SpecialVideoAndQuestionBean>> liveData = createLiveData(SpecialVideoAndQuestionBean.class);

        // Sends only the time range; skuId and classId are not part of this request.
        calendarService.obtainSpecialVideoAndQuestion(startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ResultBean<SpecialVideoAndQuestionBean>>() {
                    @Override
                    public void onNext(ResultBean<SpecialVideoAndQuestionBean> data) {
                        super.onNext(data);
                        liveData.setValue(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        liveData.setValue(null);
                    }
                });
        return liveData;
    }


    public MutableLiveData<ResultBean<List<String>>> getNameList() {

        Type type = new TypeToken<List<String>>() {
        }.getType();
        final MutableLiveData<ResultBean<List<String>>> liveData = createLiveData(type);

        userService.obtainShowNameList(skuId, classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ResultBean<List<String>>>() {
                    @Override
                    public void onNext(ResultBean<List<String>> data) {
                        super.onNext(data);
                        liveData.setValue(data);
                    }
                });

        return liveData;
    }


    public MutableLiveData<ResultBean<String>> getSpecialString(long virtualId) {
        final MutableLiveData<ResultBean<String>> liveData = createLiveData(String.class);

        // This request takes the virtualId argument instead of the stored ids, and only onNext
        // sets the LiveData.
        studyService.obtainSpecialString(virtualId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ResultBean<String>>() {
                    @Override
                    public void onNext(ResultBean<String> data) {
                        super.onNext(data);
                        liveData.setValue(data);
                    }
                });

        return liveData;
    }
}
