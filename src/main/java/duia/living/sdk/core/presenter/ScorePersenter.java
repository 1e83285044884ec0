/*
 * Submits and reads teacher ratings through LivingRestApi for the base URL from
 * ApiUrls.getScoreApiUrl(), and forwards every outcome to an MVPModelCallbacks. Both methods
 * follow the same chain: build the service, compose the Observable with RxSchedulers.compose(),
 * and subscribe a BaseObserver. Each of that observer's three hooks calls the matching callback
 * after the base handling.
 */
package duia.living.sdk.core.presenter;

import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.core.model.IScoreModel;
import duia.living.sdk.core.model.LivingScoreResultEntity;
import duia.living.sdk.core.net.LivingRestApi;

import java.util.List;

import io.reactivex.Observable;

public class ScorePersenter implements IScoreModel {


    @Override
    public void teacherScore(int userId, int classId, int grade, int odds, int pointOpinion, int courseOpinion, String source, String opinion, final MVPModelCallbacks<String> mMVPModelCallbacks) {
        LivingRestApi subscribeback = ServiceGenerator.getCustomService(ApiUrls.getScoreApiUrl(), LivingRestApi.class);
        Observable<BaseModel<String>> response = subscribeback.classCourseGrade(userId, classId, grade, odds, pointOpinion, courseOpinion, source, opinion);
        response.compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String result) {
                        mMVPModelCallbacks.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In both failure hooks super runs before the callback, so the base
                        // observer's handling comes before the caller's.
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

    /**
     * Reads the ratings for one teacher id and class id pair and passes the resulting list to the
     * callback unchanged.
     */
    public void getTeachScore(int teacherId, int classId,final MVPModelCallbacks<List<LivingScoreResultEntity>> mMVPModelCallbacks) {
        LivingRestApi subscribeback = ServiceGenerator.getCustomService(ApiUrls.getScoreApiUrl(), LivingRestApi.class);
        Observable<BaseModel<List<LivingScoreResultEntity>>> response = subscribeback.getClassCourseGrade(teacherId ,classId);
        response.compose(RxSchedulers.<List<LivingScoreResultEntity>>compose())
                .subscribe(new BaseObserver<List<LivingScoreResultEntity>>() {
                    @Override
                    protected void onSuccess(List<LivingScoreResultEntity> livingListenerEntityList) {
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
