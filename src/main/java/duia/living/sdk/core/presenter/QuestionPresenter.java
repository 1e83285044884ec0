/*
 * Implements IQuestionModel by sending three question-related requests through LivingRestApi and
 * passing each outcome to the caller's MVPModelCallbacks. Each method builds the API for the base
 * URL from ApiUrls.getQuestionApiUrl() and composes the returned Observable with
 * RxSchedulers.compose(). It then subscribes a BaseObserver whose success, error and exception
 * hooks forward to the matching callback method. No state is kept between calls, so the methods
 * can be called in any order.
 */
package duia.living.sdk.core.presenter;

import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.core.model.GbbsChildsEntity;
import duia.living.sdk.core.model.IQuestionModel;
import duia.living.sdk.core.model.LivingQuestionEntity;
import duia.living.sdk.core.model.SameQuestionEntity;
import duia.living.sdk.core.net.LivingRestApi;

import java.util.List;

import io.reactivex.Observable;

public class QuestionPresenter implements IQuestionModel {
    @Override
    public void getQuestionPosts(long courseId, long goodsId, long classId, long teacherId, long userID, int osaType, final MVPModelCallbacks<List<LivingQuestionEntity>> mvpModelCallbacks) {
        // The service is built inside the method rather than kept in a field, so the question base
        // URL is read again on each call.
        LivingRestApi subscribeback = ServiceGenerator.getCustomService(ApiUrls.getQuestionApiUrl(), LivingRestApi.class);
        Observable<BaseModel<List<LivingQuestionEntity>>> response = subscribeback.getQuestionList(courseId, goodsId, classId, teacherId, userID, osaType);
        // The anonymous observer captures the callback, which is why the parameter is declared
        // final.
        response.compose(RxSchedulers.<List<LivingQuestionEntity>>compose())
                .subscribe(new BaseObserver<List<LivingQuestionEntity>>() {
                    @Override
                    protected void onSuccess(List<LivingQuestionEntity> livingQuestionEntityList) {
                        // The callback receives the unwrapped list, not the BaseModel envelope
                        // around it.
                        mvpModelCallbacks.onSuccess(livingQuestionEntityList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler runs first and only then is the caller told, with the
                        // same Throwable.
                        super.onError(e);
                        mvpModelCallbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel bm) {
                        // The caller receives the BaseModel envelope itself here rather than a
                        // Throwable, so it can read whatever the response carried.
                        super.onException(bm);
                        mvpModelCallbacks.onException(bm);
                    }
                });
    }

    @Override
    public void getGbbsChilds(long questionId,long classId,int osaType, final MVPModelCallbacks<List<GbbsChildsEntity>> mMVPModelCallbacks) {
        LivingRestApi subscribeback = ServiceGenerator.getCustomService(ApiUrls.getQuestionApiUrl(), LivingRestApi.class);
        Observable<BaseModel<List<GbbsChildsEntity>>> response = subscribeback.getGbbsChilds(questionId,classId,osaType);
        response.compose(RxSchedulers.<List<GbbsChildsEntity>>compose())
                .subscribe(new BaseObserver<List<GbbsChildsEntity>>() {
                    @Override
                    protected void onSuccess(List<GbbsChildsEntity> livingListenerEntityList) {
                        mMVPModelCallbacks.onSuccess(livingListenerEntityList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mMVPModelCallbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel bm) {
                        super.onException(bm);
                        mMVPModelCallbacks.onException(bm);
                    }
                });

    }

    @Override
    public void bbsSameQuestion(String title, long questionId, long classId, final MVPModelCallbacks<SameQuestionEntity> mMVPModelCallbacks) {
        LivingRestApi subscribeback = ServiceGenerator.getCustomService(ApiUrls.getQuestionApiUrl(), LivingRestApi.class);
        Observable<BaseModel<SameQuestionEntity>> response = subscribeback.getSameQuestion(title,questionId,classId);
        response.compose(RxSchedulers.<SameQuestionEntity>compose())
                .subscribe(new BaseObserver<SameQuestionEntity>() {
                    @Override
                    protected void onSuccess(SameQuestionEntity livingListenerEntityList) {
                        mMVPModelCallbacks.onSuccess(livingListenerEntityList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mMVPModelCallbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel bm) {
                        super.onException(bm);
                        mMVPModelCallbacks.onException(bm);
                    }
                });

    }

}
