/*
 * Sends mock-exam requests through a RestClassApi built by ServiceGenerator against the base URLs
 * from MockManager. Each call composes RxSchedulers and subscribes a BaseObserver whose handlers
 * run the base handling first and then, in most methods, pass the result to an MVPModelCallbacks.
 * Every instance method that sends a request adds its Disposable to one shared
 * CompositeDisposable, so cancelRequests stops them all, while the static uploadAiStatistic is not
 * tracked. User id and sku id are read at call time and narrowed to int. The exam-history and
 * examinations responses go through attachRecords before delivery.
 */
package com.evdanix.mock.model;

import com.evdanix.common.UserFacade;
import com.evdanix.common.PreferenceFacade;
import com.evdanix.mock.api.RestClassApi;
import com.evdanix.mock.MockManager;
import com.evdanix.mock.entity.AIMockStatisticRequestEntity;
import com.evdanix.mock.entity.ClassMockExamRecordBean;
import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.mock.entity.MockExamBean;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.entity.OpenMockExamListBean;
import com.evdanix.mock.utils.StatisticRequestFactory;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.UiCommonUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MockExamRepository {
    /**
     * The requests this repository has started; cancelRequests drops the pending ones.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    /**
     * clear disposes the pending requests but leaves the container usable, so later calls on this
     * repository are still tracked; a cancelled request calls none of its callbacks.
     */
    public void cancelRequests() {
        requests.clear();
    }

    /**
     * Sends user id, class id and paper id; the server's string reply is passed on as is.
     */
    public void appointExam(int classId, int paperId, MVPModelCallbacks mvpModelCallbacks) {
        // The first argument is the value from UserFacade.getUserId(), narrowed to int by
        // the cast.
        ServiceGenerator.getCustomService(MockManager.getInstance().getApiBaseUrl(), RestClassApi.class).appointmentMockExam(
                (int) UserFacade.getUserId(), classId, paperId
        ).compose(RxSchedulers.compose()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onSuccess(String s) {
                mvpModelCallbacks.onSuccess(s);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Adding the Disposable here is what lets cancelRequests reach this request; the
                // same step appears in every instance method below.
                super.onSubscribe(d);
                requests.add(d);
            }

            @Override
            protected void onException(BaseModel baseModel) {
                // The base handling runs before the callback in each failure path, here and below.
                super.onException(baseModel);
                mvpModelCallbacks.onException(baseModel);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mvpModelCallbacks.onError(e);
            }
        });
    }

    public void saveUserExam(int paperId, MVPModelCallbacks mvpModelCallbacks) {
        // This request, like most below, also sends the sku id stored in PreferenceFacade,
        // narrowed to int.
        ServiceGenerator.getCustomService(MockManager.getInstance().getApiBaseUrl(), RestClassApi.class).saveUserMockExam(
                (int) UserFacade.getUserId(), paperId, (int) PreferenceFacade.getSkuId(AppContext.getContext())
        ).compose(RxSchedulers.compose()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onSuccess(String s) {
                mvpModelCallbacks.onSuccess(s);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                requests.add(d);
            }

            @Override
            protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                mvpModelCallbacks.onException(baseModel);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mvpModelCallbacks.onError(e);
            }
        });
    }

    /**
     * Sends the open exam id, user id and sku id, in that order, and delivers the parsed
     * OpenMockExamBean.
     */
    public void fetchOpenMockExam(int openMockExamId, MVPModelCallbacks mvpModelCallbacks) {
        ServiceGenerator.getCustomService(MockManager.getInstance().getApiBaseUrl(), RestClassApi.class).getOpenMockExam(
                openMockExamId, (int) UserFacade.getUserId(), (int) PreferenceFacade.getSkuId(AppContext.getContext())
        ).compose(RxSchedulers.compose()).subscribe(new BaseObserver<OpenMockExamBean>() {
            @Override
            protected void onSuccess(OpenMockExamBean openMockExamBean) {
                mvpModelCallbacks.onSuccess(openMockExamBean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                requests.add(d);
            }

            @Override
            protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                mvpModelCallbacks.onException(baseModel);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mvpModelCallbacks.onError(e);
            }
        });
    }

    /**
     * Sends user id, sku id and class id.
     */
    public void fetchExamHistory(int classId, final MVPModelCallbacks mvpModelCallbacks) {
        ServiceGenerator.getCustomService(MockManager.getInstance().getApiBaseUrl(), RestClassApi.class).getUserMockExamHistory(
                (int) UserFacade.getUserId(),
                (int) PreferenceFacade.getSkuId(AppContext.getContext()),
                classId
        ).compose(RxSchedulers.compose()).subscribe(new BaseObserver<MockExamBean>() {
            @Override
            protected void onSuccess(MockExamBean mockExamBean) {
                // A null body reaches the callback as null without calling attachRecords; any
                // other body is changed in place by attachRecords before delivery.
                if (mockExamBean == null) {
                    mvpModelCallbacks.onSuccess(null);
                    return;
                }
                attachRecords(mockExamBean);
                mvpModelCallbacks.onSuccess(mockExamBean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                requests.add(d);
            }

            @Override
            protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                mvpModelCallbacks.onException(baseModel);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mvpModelCallbacks.onError(e);
            }
        });
    }

    /**
     * Unlike fetchOpenMockExam, this sends no sku id, only the exam id and the
     * user id.
     */
    public void fetchOpenMockExamById(int examId, final MVPModelCallbacks mvpModelCallbacks) {
        ServiceGenerator.getCustomService(MockManager.getInstance().getApiBaseUrl(), RestClassApi.class).getOpenMockExamById(
                examId,
                (int) UserFacade.getUserId()
        ).compose(RxSchedulers.compose()).subscribe(new BaseObserver<OpenMockExamBean>() {
            @Override
            protected void onSuccess(OpenMockExamBean openMockExamBean) {
                mvpModelCallbacks.onSuccess(openMockExamBean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                requests.add(d);
            }

            @Override
            protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                mvpModelCallbacks.onException(baseModel);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mvpModelCallbacks.onError(e);
            }
        });
    }

    /**
     * The arguments are in a different order from the other calls: sku id, class id, then the
     * user id.
     */
    public void fetchOpenMockExamList(final int classId, final MVPModelCallbacks<List<OpenMockExamListBean>> mvpModelCallbacks) {
       ServiceGenerator.getCustomService(MockManager.getInstance().getApiBaseUrl(), RestClassApi.class).
               getOpenMockExamList((int) PreferenceFacade.getSkuId(AppContext.getContext()), classId, (int) UserFacade.getUserId()).
               compose(RxSchedulers.compose()).subscribe(new BaseObserver<List<OpenMockExamListBean>>() {
           @Override
           protected void onSuccess(List<OpenMockExamListBean> openMockExamListBeans) {
               // The list is delivered as received.
               mvpModelCallbacks.onSuccess(openMockExamListBeans);
           }

           @Override
           public void onSubscribe(Disposable d) {
               super.onSubscribe(d);
                requests.add(d);
           }

           @Override
           protected void onException(BaseModel baseModel) {
               super.onException(baseModel);
               mvpModelCallbacks.onException(baseModel);
           }

           @Override
           public void onError(Throwable e) {
               super.onError(e);
               mvpModelCallbacks.onError(e);
           }
       });
    }

    /**
     * This request has no callback: its result is discarded, and failures get only the base
     * handling. It is still tracked, so cancelRequests can stop it.
     */
    public void saveShareRecord2(int examId) {
        if (MockManager.getInstance().getCallback().isLoggedIn()) {
            return;
        }
        ServiceGenerator.getCustomService(MockManager.getInstance().getApiBaseUrl(), RestClassApi.class).saveShareRecord(
                (int) UserFacade.getUserId(),
                examId
        ).compose(RxSchedulers.compose()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onSuccess(String str) {
                // The result is not used.
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                requests.add(d);
            }

            @Override
            protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Delivers the Integer the server returns for this user and exam.
     */
    public void checkShare(int examId, final MVPModelCallbacks mvpModelCallbacks) {
        if (MockManager.getInstance().getCallback().isLoggedIn()) {
            mvpModelCallbacks.onSuccess(1);
            return;
        }
        ServiceGenerator.getCustomService(MockManager.getInstance().getApiBaseUrl(), RestClassApi.class).
                isShare((int) UserFacade.getUserId(), examId).
                compose(RxSchedulers.compose()).subscribe(new BaseObserver<Integer>() {
            @Override
            protected void onSuccess(Integer num) {
                mvpModelCallbacks.onSuccess(num);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                requests.add(d);
            }

            @Override
            protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                mvpModelCallbacks.onException(baseModel);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mvpModelCallbacks.onError(e);
            }
        });
    }

    // Links each class mock exam to its record, matched by exam id.
    public void attachRecords(MockExamBean mockExamBean) {
        // A null bean is left as it is; the method changes the bean in place and returns nothing.
        if (mockExamBean == null) {
            return;
        }
        // Records are indexed by mock exam id; when two records share an id, the later one wins
        // because put overwrites. For example, records for ids 7 and 9 with exams 7 and 8 give
        // exam 7 its record, while exam 8 keeps whatever record it already had.
        if (UiCommonUtils.isListNotEmpty(mockExamBean.getClassMockExamRecord())) {
            Map<Integer, ClassMockExamRecordBean> map = new HashMap<>();
            for (ClassMockExamRecordBean recordBean : mockExamBean.getClassMockExamRecord()) {
                map.put(recordBean.getMockExamId(), recordBean);
            }
            for (int index = 0; index < mockExamBean.getClassMockExams().size(); index++) {
                ClassMockExamsBean examsBean = mockExamBean.getClassMockExams().get(index);
                if (map.keySet().contains(examsBean.getId())) {
                    examsBean.setClassMockExamRecordBean(map.get(examsBean.getId()));
                }
            }
        }
        // Replaces the exam list with a new ArrayList holding the same elements, so adding or
        // removing rows afterwards leaves the list first returned by getClassMockExams untouched;
        // the elements themselves are shared. An empty or null list is not replaced.
        if (UiCommonUtils.isListNotEmpty(mockExamBean.getClassMockExams())) {
            List<ClassMockExamsBean> list = new ArrayList<>();
            list.addAll(mockExamBean.getClassMockExams());
            mockExamBean.setClassMockExams(list);
        }
    }

    /**
     * Static and not added to requests, so cancelRequests cannot stop it. It uses the AI base URL
     * with a body built by StatisticRequestFactory, and every handler checks the callback for
     * null, so callers may pass null.
     */
    public static void uploadAiStatistic(AIMockStatisticRequestEntity entity, final MVPModelCallbacks<String> callback) {
        ServiceGenerator.getCustomService(MockManager.getInstance().getAiBaseUrl(), RestClassApi.class).
                mockAiStatistic(StatisticRequestFactory.buildRequestBody(entity)).
                compose(RxSchedulers.compose()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onSuccess(String s) {
                if (callback != null) {
                    callback.onSuccess(s);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                if (callback != null) {
                    callback.onException(baseModel);
                }
            }
        });
    }

    // The result is delivered through the callback; the return value is always null.
    public MockExamBean fetchMockExaminations(int classId, int productId, int skuId, final MVPModelCallbacks mvpModelCallbacks) {
        // This call sends only class, product and sku ids, with no user id.
        ServiceGenerator.getCustomService(MockManager.getInstance().getApiBaseUrl(), RestClassApi.class).getMockExaminations(
                classId, productId, skuId
        ).compose(RxSchedulers.compose()).subscribe(new BaseObserver<MockExamBean>() {
            // Handled exactly as in fetchExamHistory: null passes through, and any other bean is
            // linked by attachRecords first.
            @Override
            protected void onSuccess(MockExamBean mockExamBean) {
                if (mockExamBean == null) {
                    mvpModelCallbacks.onSuccess(null);
                    return;
                }
                attachRecords(mockExamBean);
                mvpModelCallbacks.onSuccess(mockExamBean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                requests.add(d);
            }

            @Override
            protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                mvpModelCallbacks.onException(baseModel);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mvpModelCallbacks.onError(e);
            }
        });
        return null;
    }
}
