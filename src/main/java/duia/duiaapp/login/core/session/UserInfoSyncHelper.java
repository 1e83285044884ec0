/*
 * After login, refreshes student and VIP data from the server into LoginUserInfoHelper.
 * syncStudentInfo fetches the student record by user id, stores its id and name with
 * commitChanges, then chains syncVipInfo; if the server answers with state 1 it falls back to
 * syncVipInfoById, which queries VIP by user id with student id 0. All three requests report
 * completion through the one static callback field, calling onFinish at their end points.
 */
package duia.duiaapp.login.core.session;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.model.StudentIEntity;
import duia.duiaapp.login.core.model.UserVipEntity;

/**
 * func : 登陆后，同步vip信息的帮助类
 */

public class UserInfoSyncHelper {

    /**
     * Set only by syncStudentInfo; a later call overwrites it, and syncVipInfo or syncVipInfoById
     * called directly still use whatever callback was last stored.
     */
    public static SyncCallback callback;

    public interface SyncCallback{
        void onFinish();
    }

    // 先获取学生信息后，再获取vip信息（如果没有学生信息，通过用户id获取vip）
    public static void syncStudentInfo(SyncCallback callback1){
        // When signed out, returns without storing or calling the callback.
        if (LoginUserInfoHelper.getInstance().isLoggedIn()==false) {
            return;
        }
        callback=callback1;
        ServiceGenerator.getService(LoginApi.class)
                .getStudent(LoginUserInfoHelper.getInstance().getUserId())
                .compose(RxSchedulers.<StudentIEntity>compose())
                .subscribe(new BaseObserver<StudentIEntity>() {
                    @Override
                    protected void onSuccess(StudentIEntity studentIEntity) {
                        handleStudentInfo(studentIEntity);
                    }

                    protected void handleStudentInfo(StudentIEntity studentIEntity){
                        // Both setters queue only changed values, and one commitChanges writes
                        // them together; syncVipInfo then reads the student id just set.
                        LoginUserInfoHelper.getInstance().setStudentId2(studentIEntity.getStudentId());
                        LoginUserInfoHelper.getInstance().setStudentName2(studentIEntity.getName());

                        LoginUserInfoHelper.getInstance().commitChanges();

                        //请求学生信息成功后获取vip信息
                        syncVipInfo();
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        //如果是没有学生信息，就拿用户id通过vip接口获取vip信息
                        if (baseModel.getState()==1){
                            syncVipInfoById();
                        }
                        else {
                            if (callback!=null){
                                callback.onFinish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures also end the chain with onFinish.
                        super.onError(e);
                        if (callback!=null){
                            callback.onFinish();
                        }
                    }
                });
    }

    /**
     * 没有学生id且未登录时不请求vip接口
     */
    public static void syncVipInfo(){
        // Skipped only when the student id is 0 and the user is signed out; a signed-in user with
        // student id 0 still queries.
        if (LoginUserInfoHelper.getInstance().getStudentId2()==0 && LoginUserInfoHelper.getInstance().isLoggedIn()==false){
            return;
        }

        ServiceGenerator.getService(LoginApi.class)
                .getUserVip(LoginUserInfoHelper.getInstance().getUserId(),LoginUserInfoHelper.getInstance().getStudentId2())
                .compose(RxSchedulers.<UserVipEntity>compose())
                .subscribe(new BaseObserver<UserVipEntity>() {

                    @Override
                    protected void onSuccess(UserVipEntity userVip) {
                        handleVipInfo(userVip);
                    }

                    protected void handleVipInfo(UserVipEntity userVip){
                        // setUserVip persists only when the value differs, then the chain
                        // completes.
                        LoginUserInfoHelper.getInstance().setUserVip(userVip);

                        if (callback!=null){
                            callback.onFinish();
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        // A server error state still ends the chain so the caller is not left
                        // waiting.
                        super.onException(baseModel);
                        if (callback!=null){
                            callback.onFinish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback!=null){
                            callback.onFinish();
                        }
                    }
                });
    }

    // 通过用户id获取vip信息，不走获取学生信息的逻辑判断
    public static void syncVipInfoById(){
        ServiceGenerator.getService(LoginApi.class)
                //根据用户的userid
                .getUserVip(LoginUserInfoHelper.getInstance().getUserId(),0)
                .compose(RxSchedulers.<UserVipEntity>compose())
                .subscribe(new BaseObserver<UserVipEntity>() {

                    @Override
                    protected void onSuccess(UserVipEntity userVip) {
                        handleVipInfo(userVip);
                    }

                    protected void handleVipInfo(UserVipEntity userVip){
                        // Same handling as in syncVipInfo: store the VIP data, then finish.
                        LoginUserInfoHelper.getInstance().setUserVip(userVip);

                        if (callback!=null){
                            callback.onFinish();
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        // Errors here finish the chain as well; there is no further fallback.
                        super.onException(baseModel);
                        if (callback!=null){
                            callback.onFinish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback!=null){
                            callback.onFinish();
                        }
                    }
                });

    }


}
