/*
 * Gates a face liveness check behind a server count of remaining attempts and forwards the
 * liveness result to FaceCheckResultActivity. The launching intent's "type" decides the hint text
 * and is passed on unchanged. A liveness license is fetched on a background thread as soon as the
 * view is set up. Tapping the start text checks the network, asks the server for the remaining
 * count, then requests camera permission before opening LivenessActivity with request code 100.
 * The count is kept in checkCount so onActivityResult can add it, together with the type, to the
 * result bundle.
 */
package duia.duiaapp.login.ui.facecheck;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.megvii.livenesslib.util.IMediaPlayer;
import com.tencent.mars.xlog.Log;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import duia.duiaapp.login.R;
import duia.duiaapp.login.api.FaceAuthApi;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.FaceEntity;
import duia.duiaapp.login.core.view.FaceCountOverDialog;
import duia.duiaapp.login.core.view.OutOfPermissionDialog;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userlogin.login.event.FaceZixunEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 人脸识别主页面
 */

public class StartFaceCheckActivity extends DActivity{

    private TextView startFaceText;
    private TitleView titleView;
    private TextView faceHintView;
    /**
     * Read from the "type" extra with a default of 0. Only -5 and -6 pick special hint texts, but
     * any value is forwarded to the result page.
     */
    private int checkType;
    private IMediaPlayer livenessHelper;
    /**
     * Device identifier from the liveness SDK. It is computed on the main thread in initLiveness
     * before startLivenessSdk hands it to the background license request.
     */
    private String livenessLicense;
    /**
     * Set only when the server reports a count above zero, and read later in onActivityResult.
     */
    private int checkCount; //可验证次数


    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_start_face_check;
    }

    @Override
    public void initDataBeforeView() {
        // A missing extra gives 0, which matches neither special case in initView, so the layout's
        // default hint stays.
        checkType = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void findView(final View view, Bundle savedInstanceState) {
        startFaceText = (TextView) FBIA(R.id.tv_start_face);
        titleView = (TitleView) FBIA(R.id.start_face_title);
        faceHintView = (TextView) FBIA(R.id.tv_face_hint);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView.setBgColorRes(R.color.cl_00000000)
                .setLeftImage(R.drawable.v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the shared login user state before closing, the same reset
                        // onBackPressed performs for the back key.
                        LoginUserInfoHelper.getInstance().reset();
                        finish();
                    }
                });

        // Must run before startLivenessSdk, which reads the livenessLicense assigned here.
        initLiveness();
        //不同类型，文字处理
        if (checkType == -5) {
            faceHintView.setText(getResources().getString(R.string.str_face_newphone));
        } else if (checkType == -6) {
            faceHintView.setText(getResources().getString(R.string.str_first_face));
        }
        // The license request begins when the page opens, whether or not the user ever taps start.
        startLivenessSdk();
    }

    private void initLiveness() {
        livenessHelper = new IMediaPlayer(this);
        livenessLicense = com.megvii.livenesslib.util.ConUtil.getUUIDString(this);
    }

    /**
     * megvii sdk 启动
     */
    private void startLivenessSdk() {
        // The license call goes over the network, so it runs on a new thread rather than the main
        // thread. Its outcome is not reported back to this activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.megvii.licensemanager.Manager manager = new com.megvii.licensemanager.Manager(
                        StartFaceCheckActivity.this);
                manager.registerLicenseManager(new LivenessLicenseManager(StartFaceCheckActivity.this));
                manager.takeLicenseFromNetwork(livenessLicense);
            }
        }).start();
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(startFaceText, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_start_face == id) {
            // With no network, only a toast is shown and no count request is made.
            if (UiCommonUtils.isNetworkAvailable()) {
                requestCheckCount();
            } else {
                ToastUtils.showMessage(AppContext.getContext().getString(R.string.str_duia_d_net_error_tip));
            }
        }
    }

    /**
     * 查询剩余验证次数
     */
    private void requestCheckCount() {
        FaceAuthApi.getFaceAuthNumber(Long.valueOf(LoginUserInfoHelper.getInstance().getUserInfo().getId()), new MVPModelCallbacks<FaceEntity.checkNumEntity>() {
            @Override
            public void onSuccess(FaceEntity.checkNumEntity data) {
                handleCheckCount(data);
            }

            public void handleCheckCount(FaceEntity.checkNumEntity data) {
                // A count of zero or less shows FaceCountOverDialog and never opens the camera
                // flow. For example, checkNum 3 proceeds and stores 3.
                if (data.checkNum > 0) {
                    //有验证次数
                    checkCameraPermission();
                    // Assigned after checkCameraPermission returns, but still before
                    // onActivityResult can read it, because the liveness screen's result arrives
                    // only later through the activity callback.
                    checkCount = data.checkNum;
                } else {
                    //没有验证次数
                    FaceCountOverDialog faceDialog = FaceCountOverDialog.newInstance();
                    faceDialog.show(getSupportFragmentManager(), null);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                // Server-reported failures show the server's own state message, while transport
                // errors in onError show a generic string instead.
                ToastUtils.showMessage(baseModel.getStateInfo());
                Log.e("login模块","登录-->人脸识别获取验证次数-->StartFaceCheckActivity-->getCheckCount-->onException-->:"+baseModel.toString());
            }

            @Override
            public void onError(Throwable e1) {
                ToastUtils.showMessage(getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login模块","登录-->人脸识别获取验证次数-->StartFaceCheckActivity-->getCheckCount-->onError-->:"+e1.toString());
            }
        });
    }

    /**
     * 动作检测界面
     */
    private void startLivenessActivity() {
        Intent intent = new Intent(this, LivenessActivity.class);
        // Request code 100 is the only one onActivityResult acts on.
        startActivityForResult(intent, 100);
    }

    /**
     * 检测摄像头权限
     */
    private void checkCameraPermission() {
        //如果是美族2的机型（MX5），那么单独啦解决权限问题
        if (Build.BRAND.equals("Meizu") && Build.MODEL.equals("MX5")) {
            // On the one brand and model named in the condition, the runtime permission request is
            // skipped and the liveness screen opens directly.
            startLivenessActivity();
        } else {
            // Other devices request CAMERA at runtime. A grant opens the liveness screen, and a
            // denial shows OutOfPermissionDialog bound to this activity.
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.CAMERA)
                    .onGranted(new Action() {
                        @Override
                        public void onAction(Object o) {
                            startLivenessActivity();
                        }
                    })
                    .onDenied(new Action() {
                        @Override
                        public void onAction(Object o) {
                            //弹框提示必须打开权限
                            OutOfPermissionDialog dialog = OutOfPermissionDialog.newInstance();
                            dialog.setActivity(StartFaceCheckActivity.this);
                            dialog.show(getSupportFragmentManager(), null);
                        }
                    })
                    .start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request 100 continues, so a cancelled liveness run leaves
        // this page open for another try.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // The liveness extras are reused as the base bundle, with the page type and remaining
            // count added so the result page receives all of them.
            bundle.putInt("type", checkType);
            bundle.putInt("count", checkCount);
            FaceCheckResultActivity.start(this, bundle);
            // Finishing removes this start page from the back stack once the result page is
            // launched.
            finish();
        }
    }

    /**
     * 收到该事件时关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFaceZixun(FaceZixunEvent event) {
        // Skips a second finish if the page is already closing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("StartFaceCheckActivity","登录 - 返回");
        //按返回键退出时重置用户信息
        LoginUserInfoHelper.getInstance().reset();
    }
}
