/*
 * Shows the outcome of a face liveness run and finishes the matching flow: login face check, face
 * enrollment, or account deletion. The caller passes a bundle holding the liveness JSON, a type
 * code, the remaining attempts, and the deletion identifiers. On arrival, checkResult writes any
 * captured images to files and sends them to the server API for that type. Each callback turns the
 * reply into a state code for showState, which sets the icon, texts and button captions. onClick
 * later reads those captions to decide the next step: confirm deletion, finish login, retry
 * liveness, end, or contact support.
 */
package duia.duiaapp.login.ui.facecheck;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.UserPrefs;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.megvii.livenesslib.LivenessActivity;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.api.FaceAuthApi;
import duia.duiaapp.login.core.session.LoginNavigator;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.session.TongjiTracker;
import duia.duiaapp.login.core.session.UserInfoSyncHelper;
import duia.duiaapp.login.core.model.DelUserModeEntity;
import duia.duiaapp.login.core.model.FaceEntity;
import duia.duiaapp.login.core.util.ImageUtils;
import duia.duiaapp.login.core.view.LogoutTwiceDialog;
import duia.duiaapp.login.core.view.OutOfPermissionDialog;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.logout.LogoutActivity;
import duia.duiaapp.login.ui.logout.LogoutEntry;
import duia.duiaapp.login.ui.logout.presenter.DeleteUserPresenter;
import duia.duiaapp.login.ui.logout.presenter.LogoutListeners;
import duia.duiaapp.login.ui.userlogin.login.event.FaceZixunEvent;
import duia.duiaapp.login.ui.userlogin.login.event.LoginZixunEvent;
import duia.duiaapp.login.ui.userlogin.login.db.LoginDao;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸识别结果
 */
public class FaceCheckResultActivity extends DActivity implements LogoutListeners.DeleteAccountListener {

    //显示结果
    private TextView titleText;
    private TextView contentText;
    private TextView confirmButton;
    private TextView bottomButton;
    //图标
    private ImageView iconImage;
    //bundle中的数据
    private Bundle bundle;
    /**
     * Raw liveness JSON from the "result" extra; checkResult compares its "result" field with the
     * verify_success string.
     */
    private String resultJson;
    /**
     * Flow code used throughout the screen: -5 login face check, -6 face enrollment, -7 face check
     * before deletion, -8 deletion confirmation shown directly without a check.
     */
    private int type;
    /**
     * Fallback count shown by the retry states when a server reply carries no count of its own; it
     * is overwritten whenever a reply has checkNum > 0.
     */
    private int remainingCount;//账户可以识别的剩余次数

    //最优图片、动作图片、环境图片
    private File bestImageFile;
    /**
     * The three image files stay null unless the liveness map held non-empty bytes for that key,
     * and they are then passed to the API as null.
     */
    private File action1ImageFile;
    private File envImageFile;

    /**
     * Created on first playback and reused afterwards; it is released in onDestroy.
     */
    private MediaPlayer mediaPlayer = null;

    private ProgressFrameLayout stateLayout;//加载布局
    View titleLine;
    TitleView titleView;
    /**
     * Carried through the back navigation, relaunches and deletion requests; the server face
     * checks read the logged-in user's id instead of this one.
     */
    long userId;//注销的账户ID
    String phone;//账号名
    /**
     * Starts as the "vcode" extra and is replaced with the server code when a deletion face check
     * passes; removeAccountWithVerify receives whichever value is current.
     */
    String verifyCode;//注销做二次校验要用的校验码
    /**
     * Receives this activity, which implements the delete-account listener whose onDeleted and
     * onFailed handle the deletion outcome.
     */
    DeleteUserPresenter presenter;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_certification_result;
    }


    @Override
    public void initDataBeforeView() {
        presenter = new DeleteUserPresenter(this);
        bundle = getIntent().getExtras();
        // Every extra is read without a null check, so the caller must supply a bundle; start()
        // and onActivityResult both build one.
        resultJson = bundle.getString("result"); // 结果json
        type = bundle.getInt("type");
        remainingCount = bundle.getInt("count");//帐号可用的剩余次数
        userId = bundle.getLong("userId");
        phone = bundle.getString("myphone");
        verifyCode = bundle.getString("vcode");
    }

    @Override
    public void findView(View mContentView, Bundle savedInstanceState) {
        iconImage = (ImageView) FBIA(R.id.iv_face_result_icon);
        titleText = (TextView) FBIA(R.id.tv_face_check_title);
        contentText = (TextView) FBIA(R.id.tv_face_content);
        confirmButton = (TextView) FBIA(R.id.tv_confirm_login);
        bottomButton = (TextView) FBIA(R.id.tv_over_login);
        stateLayout = (ProgressFrameLayout) FBIA(R.id.state_layout);
        titleLine = FBIA(R.id.title_line);
        titleView = (TitleView) FBIA(R.id.logout_result_title);
        // The title bar starts hidden, and showState reveals it only for the deletion-confirm
        // states; its back arrow returns to the logout screen with userId and phone and closes
        // this one.
        titleView.setBgColorRes(R.color.white)
                .setMiddleText("账号注销", R.color.cl_333333)
                .setLeftImage(R.drawable.v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(FaceCheckResultActivity.this, LogoutActivity.class).putExtra("userId",userId).putExtra("myphone",phone));
                        FaceCheckResultActivity.this.finish();
                    }
                });
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View mContentView, Bundle savedInstanceState) {
        // Type -8 has no liveness result to process, so it goes straight to the deletion-confirm
        // layout; every other type sends the result to the server first.
        if(type==-8){
            showState(-8, 0);
        }else{
            checkResult();
        }
    }

    @Override
    public void initListener() {
        // Both buttons route to onClick, which acts on each button's current caption rather than
        // on a fixed role.
        BindingClickHelper.bindClick(confirmButton,this);
        BindingClickHelper.bindClick(bottomButton,this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The caption checks run in this order because "确认注销" also contains "确认"; if the deletion
        // test did not come first, a deletion confirmation would be handled as a finished login.
        if (R.id.tv_confirm_login == id) {
            //确认注销
            if (confirmButton.getText().toString().contains("确认注销")) {
                // The two-step confirmation dialog opens only when a network is available;
                // otherwise a network error toast is shown and nothing is sent.
                if (UiCommonUtils.isNetworkAvailable()) {
                    LogoutTwiceDialog dialog = LogoutTwiceDialog.newInstance();
                    dialog.setListener(new LogoutTwiceDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            //二次注销确认
                            presenter.checkDeletable(userId, new LogoutListeners.VerifyListener2() {
                                @Override
                                public void onChecked(Boolean canDelete) {
                                    // A true answer only shows a toast that the deletion is under
                                    // review and sends no removal request; on false, the last
                                    // argument of the removal request is 0 for type -8 and 1 for
                                    // type -7.
                                    if(canDelete){
                                        ToastUtils.showMessage("账号注销审核中，预计5-7个工作日");
                                    }else{
                                        if(type==-8){
                                            presenter.removeAccountWithVerify(userId,phone,verifyCode,0);
                                        }else if(type==-7){
                                            presenter.removeAccountWithVerify(userId,phone,verifyCode,1);
                                        }
                                    }
                                }

                                // A failed deletability check still falls through to the same
                                // removal request as a false answer, so the deletion proceeds
                                // either way; types other than -7 and -8 send nothing.
                                @Override
                                public void onFailed(String message) {
                                    if(type==-8){
                                        presenter.removeAccountWithVerify(userId,phone,verifyCode,0);
                                    }else if(type==-7){
                                        presenter.removeAccountWithVerify(userId,phone,verifyCode,1);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling the second confirmation closes the screen instead of
                            // returning to the confirm layout.
                            FaceCheckResultActivity.this.finish();
                        }
                    });
                    dialog.show(getSupportFragmentManager(),null);
                } else {
                    ToastUtils.showMessage(AppContext.getContext().getString(
                            R.string.str_duia_d_net_error_tip));
                }

                return;
            }

            // Reached only for captions that contain "确认" but not "确认注销", such as the one state 12
            // sets; it announces login success and closes.
            if (confirmButton.getText().toString().contains("确认")) {
                //完成登录
                LoginManager.sendLoginBroadcast();
                finish();
                return;
            }
            //再试一次
            if (confirmButton.getText().toString().contains(getResources().getString(
                    R.string.str_face_again_check))) {
                // A retry needs the camera again, so it goes through the permission request before
                // relaunching liveness.
                requestCameraPermission();
                return;
            }

            //结束检测
            if (confirmButton.getText().toString().contains(getResources().getString(
                    R.string.str_face_end_check))) {
                finish();
                return;
            }
            return;
        }
        if (R.id.tv_over_login == id) {
            //结束检测
            if (bottomButton.getText().toString().contains(getResources().getString(
                    R.string.str_face_end_check))) {
                finish();
                return;
            }

            //联系客服
            if (bottomButton.getText().toString().contains(getResources().getString(
                    R.string.str_face_contact))) {
                // The contact-support caption, set by states 14 and 17, hands control to the
                // navigator's login-success handler and leaves this screen open.
                LoginNavigator.getInstance().onLoginSuccess();
                return;
            }
        }
    }

    /**
     * 开始页面
     * @param context
     * @param bundle
     */
    public static void start(Context context, Bundle bundle) {
        // Every extra in the given bundle is copied into the launch intent; the bundle must
        // contain the keys initDataBeforeView reads.
        Intent intent = new Intent(context, FaceCheckResultActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 返回人脸抓取值
     */
    private void checkResult(){
        // The loader stays up until a server callback calls showContent; a passing login check or
        // enrollment ends in finishLogin, which closes the screen.
        stateLayout.showLoading();
        try {
            JSONObject obj = new JSONObject(resultJson);
            // Success is decided by string equality with the verify_success resource, not by a
            // flag; any other value, including a different spelling, takes the failure branch.
            if(obj.getString("result").equals(getResources().getString(R.string.verify_success))) {
                String deltaStr = bundle.getString("delta");//delta数据
                Map<String, byte[]> map = (Map<String, byte[]>) bundle.getSerializable("images");//最优图、环境图、动作图
                // Each image is written only when its key exists and its bytes are non-empty; for
                // example, a map with only "image_best" produces a best-image file and leaves the
                // other two files null.
                if (map.containsKey("image_best")) {
                    byte[] b = map.get("image_best");
                    if (b != null && b.length > 0) {
                        bestImageFile = new File(ImageUtils.getFaceBestPath());
                        UiCommonUtils.writeBytesToFile(b, bestImageFile);
                    }
                }
                if (map.containsKey("image_env")) {
                    byte[] b = map.get("image_env");
                    if (b != null && b.length > 0) {
                        envImageFile = new File(ImageUtils.getFaceEvnPath());
                        UiCommonUtils.writeBytesToFile(b, envImageFile);
                    }
                }
                if (map.containsKey("image_action1")) {
                    byte[] b = map.get("image_action1");
                    if (b != null && b.length > 0) {
                        action1ImageFile = new File(ImageUtils.getFaceActionPath());
                        UiCommonUtils.writeBytesToFile(b, action1ImageFile);
                    }
                }

                // Type -7 goes to the deletion check, -5 to the login check, and -6 uploads only
                // the best image; any other type writes the images but sends nothing.
                if (type == -7) {  //	注销人脸检验

                    checkFaceForLogout(1, deltaStr, bestImageFile, envImageFile, action1ImageFile);
                }else if (type == -5) { //  人脸检验

                    checkFace(1, deltaStr, bestImageFile, envImageFile, action1ImageFile);
                    Log.e("login模块","登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->活体检测成功-->检验");

                }else if(type == -6) { //   人脸录入，直接上传人脸最优图
                    registerFace(bestImageFile);
                    Log.e("login模块","登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->活体检测成功-->录入");

                }

            }else {
                // 活体检测失败
                playRawSound(R.raw.meglive_failed);

                // A failed liveness run is still reported to the server, with status 0 and no
                // images: a deletion's (type -7) to the logout check, which keeps the user.
                if (type == -7) {
                    // The failure call passes a fixed literal as the delta string and null for all
                    // three images.
                    checkFaceForLogout(0, "huotijianceshibai", null, null, null);
                } else {
                    checkFace(0, "huotijianceshibai", null, null, null);
                }
                Log.e("login模块","登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->活体检测失败");

            }
        } catch (JSONException e) {
            // A malformed result JSON is only printed; no state is shown and no server call is
            // made.
            e.printStackTrace();
        }
    }

    /**
     * 开始人脸注销检测
     * @param status 0、失败，1、成功
     * @param deltaStr delta数据
     * @param imageBest 最优图
     * @param envImage 环境图
     * @param imageAction1 动作图1或动作场景
     */
    private void checkFaceForLogout(int status, String deltaStr, File imageBest,File envImage,File imageAction1) {
        try {
            //userId
            long userId = LoginUserInfoHelper.getInstance().getUserInfo().getId();

            // Deletion check: status 1 means liveness passed and 0 means it failed. The reply
            // always sets a deletion-specific state: 15 on a pass, 16 for retry, 14 when no
            // attempts remain.
            FaceAuthApi.checkDelUserFaceAuth(userId,status, deltaStr,imageBest,envImage,imageAction1,new MVPModelCallbacks() {
                @Override
                public void onSuccess(Object model) {
                    handleLogoutResult((FaceEntity.checkFaceLogoutEntity)model);
                }

                /**
                 * 开始人脸注销检测Callback
                 */
                public void handleLogoutResult(FaceEntity.checkFaceLogoutEntity resInfo) {
                    stateLayout.showContent();
                    // A pass stores the server code in verifyCode; the confirm button's deletion
                    // request later sends it.
                    if(resInfo.checkStatus){
                        //认证通过
                        showState(15, resInfo.checkNum);
                        verifyCode=resInfo.getCode();
                    }else{
                        // For example, checkStatus false with checkNum 2 stores 2 and shows a
                        // retry state with 2 attempts left, while checkNum 0 shows the
                        // out-of-attempts state 14.
                        if (resInfo.checkNum > 0) {
                            remainingCount = resInfo.checkNum;
                            showState(16, resInfo.checkNum);
                            Log.e("login模块","登录-->人脸检验-->FaceCheckResultActivity-->checkFace--认证失败----》剩余次数:" + resInfo.checkNum);
                        } else {
                            //检验次数已经用完
                            showState(14, 0);
                            Log.e("login模块","登录-->人脸检验-->FaceCheckResultActivity-->checkFace--次数用完");
                        }
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    // A transport error keeps the last known remainingCount and shows the retry
                    // layout, so the user can run liveness again.
                    stateLayout.showContent();
                    showState(16, remainingCount);
                    Log.e("login模块","登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->onError-->: status 0、失败，1、成功-->当前"+status+"-->" + ex.toString());
                    ToastUtils.showMessage(getResources().getString(
                            R.string.str_duia_d_erroinfo));
                }

                @Override
                public void onException(BaseModel baseModel) {
                    stateLayout.showContent();
                    // Server states -1, -2 and -3 skip the payload and show retry with the stored
                    // count; other states read a count from resInfo when one is present.
                    if(baseModel.getState()==-1||baseModel.getState()==-2||baseModel.getState()==-3){
                        showState(16, remainingCount);
                    }else{
                        // The payload is cast to the deletion entity type here; a null payload
                        // falls back to retry with the stored count.
                        FaceEntity.checkFaceLogoutEntity resInfo = (FaceEntity.checkFaceLogoutEntity) baseModel.getResInfo();
                        if(resInfo!=null){
                            if (resInfo.checkNum > 0) {
                                remainingCount = resInfo.checkNum;
                                showState(16, resInfo.checkNum);
                            } else {
                                //检验次数已经用完
                                showState(14, 0);
                            }
                        }else{
                            showState(16, remainingCount);
                        }
                    }
                    Log.e("login模块","登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->onException--> status 0、失败，1、成功-->" + status +baseModel.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始人脸检测
     * @param status 0、失败，1、成功
     * @param deltaStr delta数据
     * @param imageBest 最优图
     * @param envImage 环境图
     * @param imageAction1 动作图1或动作场景
     */
    private void checkFace(int status, String deltaStr, File imageBest,File envImage,File imageAction1) {
        try {
            //userId
            long userId = LoginUserInfoHelper.getInstance().getUserInfo().getId();

            // Login face check: failures map to state 13 (retry) or 17 (no attempts left), and a
            // pass completes the login.
            FaceAuthApi.checkFaceAuth(userId,status, deltaStr,imageBest,envImage,imageAction1,new MVPModelCallbacks() {
                @Override
                public void onSuccess(Object model) {
                    handleCheckResult((FaceEntity.checkFaceEntity)model);
                }

                /**
                 * 检测结果callback
                 */
                public void handleCheckResult(FaceEntity.checkFaceEntity resInfo) {
                    // On a pass the loader is not dismissed, since finishLogin closes the screen
                    // after syncing; type -7 instead shows the deletion-confirm state.
                    if(resInfo.checkStatus){
                        if (type == -7) {//	注销人脸检验
                            showState(15, resInfo.checkNum);
                        }else{
                            //认证通过,结束
                            finishLogin();
                            Log.e("login模块","登录-->人脸检验-->FaceCheckResultActivity-->checkFace--认证通过");
                        }
                    }else{
                        stateLayout.showContent();
                        // Same count rule as the deletion check: checkNum > 0 updates
                        // remainingCount and offers a retry, and anything else shows state 17,
                        // which leaves the cached user info in place.
                        if (resInfo.checkNum > 0) {
                            remainingCount = resInfo.checkNum;
                            showState(13, resInfo.checkNum);
                            Log.e("login模块","登录-->人脸检验-->FaceCheckResultActivity-->checkFace--认证失败----》剩余次数:" + resInfo.checkNum);
                        } else {
                            //检验次数已经用完
                            showState(17, 0);
                            Log.e("login模块","登录-->人脸检验-->FaceCheckResultActivity-->checkFace--次数用完");
                        }
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    stateLayout.showContent();
                    showState(13, remainingCount);
                    Log.e("login模块","登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->onError-->: status 0、失败，1、成功-->当前"+status+"-->" + ex.toString());
                    ToastUtils.showMessage(getResources().getString(
                            R.string.str_duia_d_erroinfo));
                }

                @Override
                public void onException(BaseModel baseModel) {
                    stateLayout.showContent();

                    // Server states -1 to -3 fall back to the stored count; other states try to
                    // read checkNum from the payload.
                    if(baseModel.getState()==-1||baseModel.getState()==-2||baseModel.getState()==-3){
                        showState(13, remainingCount);
                    }else{
                        FaceEntity.checkFaceEntity resInfo = (FaceEntity.checkFaceEntity) baseModel.getResInfo();
                        if(resInfo!=null){
                            if (resInfo.checkNum > 0) {
                                remainingCount = resInfo.checkNum;
                                showState(13, resInfo.checkNum);
                            } else {
                                //检验次数已经用完
                                showState(17, 0);
                            }
                        }else{
                            showState(13, remainingCount);
                        }
                    }
                    Log.e("login模块","登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->onException--> status 0、失败，1、成功-->" + status +baseModel.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始人脸录入
     * @param faceUrl 人脸最优图
     */
    private void registerFace(File faceUrl) {
        try {
            //userId
            long userId = LoginUserInfoHelper.getInstance().getUserInfo().getId();

            // Enrollment uploads only the best image file, which is null if the liveness map had
            // no non-empty "image_best" bytes.
            FaceAuthApi.uploadHeadPic(userId,faceUrl,new MVPModelCallbacks() {
                @Override
                public void onSuccess(Object obj) {
                    handleRegisterResult((String)obj);
                }

                // The returned string is not inspected; any successful reply completes the login.
                public void handleRegisterResult(String result){
                    finishLogin();
                }

                @Override
                public void onException(BaseModel baseModel) {
                    stateLayout.showContent();

                    // Server state -7 is treated as no attempts left (state 14); every other error
                    // shows retry (state 13). The server's own message is shown as a toast in both
                    // cases.
                    if (baseModel.getState()==-7) {
                        //检验次数已经用完
                        showState(14, 0);
                    } else {
                        showState(13, remainingCount);
                    }
                    Log.e("login模块","登录-->人脸录入-->FaceCheckResultActivity-->registerFace-->onException-->:" + baseModel.toString());
                    ToastUtils.showMessage(baseModel.getStateInfo());
                }

                @Override
                public void onError(Throwable ex) {
                    stateLayout.showContent();
                    showState(13, remainingCount);
                    Log.e("login模块","登录-->人脸录入-->FaceCheckResultActivity-->registerFace-->onError-->:" + ex.toString());
                    ToastUtils.showMessage(getResources().getString(
                            R.string.str_duia_d_erroinfo));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The user record is written to the local database before the sync starts; the broadcasts and
     * the finish wait for the sync callback.
     */
    private void finishLogin() {
        //1、保存再数据库
        LoginDao.getInstance().insertUserInfo(this, LoginUserInfoHelper.getInstance().getUserInfo());

        //2、同步信息，再界面消失
        UserInfoSyncHelper.syncStudentInfo(new UserInfoSyncHelper.SyncCallback() {
            @Override
            public void onFinish() {
                // After the sync, the mobile number is saved as the remembered account. The auth
                // broadcast is sent first, and it may move the task to the back before the login
                // broadcast, the event and finish run.
                UserPrefs.setPWAccount(LoginUserInfoHelper.getInstance().getUserInfo().getMobile());
                sendAuthLoginBroadcast(FaceCheckResultActivity.this);
                //4、发送登录成功广播
                LoginManager.sendLoginBroadcast();
                //5、发送zixun
                EventBusHelper.post(new LoginZixunEvent());
                //6、关闭界面
                finish();
            }
        });
    }

    /**
     * 按状态码切换图标、文案和按钮
     * @param state
     * @param count
     */
    private void showState(int state, int count) {
        //默认隐藏标题
        titleView.setVisibility(View.GONE);
        // Each state sets the button captions that onClick later matches, so changing a caption
        // here changes what the buttons do.
        titleLine.setVisibility(View.GONE);
        // Codes used: 12 success, 13 and 16 retry with a count, 14 and 17 out of attempts, 15 and
        // -8 deletion confirmation. An unknown code only hides the title bar.
        if (state == 12) {
            iconImage.setImageResource(R.drawable.v4_2_face_check_ok);
            titleText.setText(getResources().getString(R.string.str_face_success_title));
            contentText.setText(getResources().getString(R.string.str_face_success_content));
            confirmButton.setText("确认");
            bottomButton.setVisibility(View.GONE);
        } else if (state == 13) {
            iconImage.setImageResource(R.drawable.v4_2_face_check_error);
            titleText.setText(getResources().getString(R.string.str_face_error_title));
            contentText.setText(String.format(getResources().getString(R.string.str_face_error_count, count)));
            confirmButton.setText(getResources().getString(R.string.str_face_again_check));
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(getResources().getString(R.string.str_face_end_check));
            // States 13 and 14 clear the cached user info; 16 and 17 show the same layouts but
            // keep it.
            LoginUserInfoHelper.getInstance().clearUserInfo();
        } else if (state == 14) {
            iconImage.setImageResource(R.drawable.v4_2_face_check_error);
            titleText.setText(getResources().getString(R.string.str_face_error_title));
            contentText.setText(getResources().getString(R.string.str_face_count_over));
            confirmButton.setText(getResources().getString(R.string.str_face_end_check));
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(getResources().getString(R.string.str_face_contact));
            LoginUserInfoHelper.getInstance().clearUserInfo();

        } else if (state == 15) {
            iconImage.setImageResource(R.drawable.v4_2_face_check_ok);
            // The deletion-confirm states hide the icon and show the title bar, whose back arrow
            // leads to the logout screen.
            iconImage.setVisibility(View.GONE);
            titleText.setText(getResources().getString(R.string.str_face_successLogout_title));
            contentText.setText(getResources().getString(R.string.str_face_successLogout_content));
            confirmButton.setText("确认注销");
            titleLine.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            bottomButton.setVisibility(View.GONE);
        } else if (state == -8) {
            // Same layout as state 15; it is reached from initView when the screen opens with type
            // -8.
            iconImage.setImageResource(R.drawable.v4_2_face_check_ok);
            iconImage.setVisibility(View.GONE);
            titleText.setText(getResources().getString(R.string.str_face_successLogout_title));
            contentText.setText(getResources().getString(R.string.str_face_successLogout_content));
            confirmButton.setText("确认注销");
            titleLine.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            bottomButton.setVisibility(View.GONE);
        }else if (state == 17) {
            // Same texts and buttons as state 14, but the cached user info is not cleared.
            iconImage.setImageResource(R.drawable.v4_2_face_check_error);
            titleText.setText(getResources().getString(R.string.str_face_error_title));
            contentText.setText(getResources().getString(R.string.str_face_count_over));
            confirmButton.setText(getResources().getString(R.string.str_face_end_check));
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(getResources().getString(R.string.str_face_contact));

        }else if (state == 16) {
            // Same layout as state 13, used by the deletion flow; it leaves the cached user info
            // in place.
            iconImage.setImageResource(R.drawable.v4_2_face_check_error);
            titleText.setText(getResources().getString(R.string.str_face_error_title));
            contentText.setText(String.format(getResources().getString(R.string.str_face_error_count, count)));
            confirmButton.setText(getResources().getString(R.string.str_face_again_check));
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(getResources().getString(R.string.str_face_end_check));
        }
        Log.e("FaceCheckResultActivity", "登录 - 返回000：" + state);

    }


    /**
     * 播放raw目录下的文件
     *
     * @param soundID
     */
    private void playRawSound(int soundID) {

        // A single player is kept and reset before each new source, so a second sound replaces the
        // first instead of creating another player.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        mediaPlayer.reset();
        try {
            AssetFileDescriptor assetFileDescriptor = getResources()
                    .openRawResourceFd(soundID);
            mediaPlayer.setDataSource(
                    assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength()
            );
            // prepare() runs synchronously on the calling thread before start(); any failure while
            // opening or preparing the sound is only printed.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请相机权限
     */
    private void requestCameraPermission() {
        // The camera permission is requested at runtime; if granted, liveness relaunches, and if
        // denied, a dialog explains the missing permission.
        com.yanzhenjie.permission.AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(new com.yanzhenjie.permission.Action() {

                    @Override
                    public void onAction(Object o) {
                        startLiveness();
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action() {

                    @Override
                    public void onAction(Object o) {
                        //没有权限的提示
                        OutOfPermissionDialog outOfPermissionDialog = OutOfPermissionDialog.newInstance();
                        outOfPermissionDialog.setActivity(FaceCheckResultActivity.this);
                        outOfPermissionDialog.show(getSupportFragmentManager(), null);

                    }
                })
                .start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("FaceCheckResultActivity", "登录 - 返回");

        // The player exists only if a sound was played; reset and release free it when the screen
        // is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    //开启活体
    private void startLiveness() {
        Intent intent = new Intent(FaceCheckResultActivity.this, LivenessActivity.class);
        // Request code 100 is matched in onActivityResult to pick up this run's result.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed liveness run (any result other than RESULT_OK) leaves the current
        // screen and its state unchanged.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // The liveness result extras become the new bundle for a fresh instance of this
                // screen. Type, count, userId, phone and vcode are copied over from this instance,
                // and this one then finishes.
                Bundle bundle = data.getExtras();
                bundle.putInt("type", type);
                bundle.putInt("count", remainingCount);
                bundle.putLong("userId", userId);
                bundle.putString("myphone", phone);
                bundle.putString("vcode", verifyCode);
                start(this, bundle);
                finish();

            }
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back first. The caption test then also matches "确认注销", because it
        // is a substring check; in that case the login broadcast is sent as well.
        super.onBackPressed();
        //按钮为“确认”时返回即完成登录
        if (confirmButton != null && confirmButton.getText().toString().contains("确认")) {
            LoginManager.sendLoginBroadcast();
            finish();
        }
    }


    /**
     * Runs on the main thread when the event is posted; it finishes the screen unless it is
     * already finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFaceZixun(FaceZixunEvent mineZX) {
        if (!isFinishing()) {
            finish();
        }
    }

    //登录成功发送广播
    private void sendAuthLoginBroadcast(Activity activity) {
        // Nothing is sent unless the tracker params hold a non-empty DUIA_AUTH_LOGIN value.
        if (TongjiTracker.getInstance().getParams() == null
                || TextUtils.isEmpty(TongjiTracker.getInstance().getParams().getString("DUIA_AUTH_LOGIN"))) {
            return;
        }
        Intent intent = new Intent();
        // The action is the configured DUIA_AUTH_BROADCAST prefix plus a fixed suffix when that
        // value is set, and a fixed default action otherwise.
        if (TongjiTracker.getInstance().getParams() != null
                && !TextUtils.isEmpty(TongjiTracker.getInstance().getParams().getString("DUIA_AUTH_BROADCAST"))) {
            intent.setAction(TongjiTracker.getInstance().getParams().getString("DUIA_AUTH_BROADCAST") + ".duiaAuthLogin");
        } else {
            intent.setAction("com.evdanix.duiaAuthLogin");
        }

        activity.sendBroadcast(intent);
        // After the global broadcast, the whole task is moved to the background rather than
        // finished.
        activity.moveTaskToBack(true);
    }

    /**
     * 注销账号认证成功回调
     * @param entity
     */
    @Override
    public void onDeleted(DelUserModeEntity entity) {
        // Only a true delete status counts as success: the screen then notifies listeners through
        // a local broadcast and an EventBus event and closes. A false status shows a failure toast
        // and stays open.
        if(entity.getDeleteStatus()){
            ToastUtils.showMessage("注销成功");
            Intent mIntent = new Intent();
            mIntent.setAction("duia.login.outside.logout.success");
            LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(mIntent);
            EventBusHelper.post(new LogoutEntry());
            finish();
        }else{
            ToastUtils.showMessage("注销失败");
        }

    }

    /**
     * 注销校验、注销账号Callback
     * @param msg
     */
    @Override
    public void onFailed(String msg) {
        //2、异常
        Log.e("FaceCheckResultActivity", "(deleteUserError:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->" + msg);
    }
}
