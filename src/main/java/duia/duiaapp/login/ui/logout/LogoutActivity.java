/*
 * Runs the identity check for account deletion. DeleteUserPresenter asks the server which check
 * mode applies and how many face attempts remain, and onDeleted branches on that answer. Mode 1
 * with attempts left goes through camera permission to LivenessActivity under request code 101,
 * whose result is forwarded to FaceCheckResultActivity with userId, phone and the count. Any other
 * non-negative mode asks LogoutIdentityPresenter to send an SMS code; its showCountdown and
 * resetSendButton callbacks both hand phone and userId to LogoutVerifyCodeActivity, differing only
 * in the sendCodeType flag. Two presenters coexist: the framework one from createPresenter and
 * presenter2 built in initDataBeforeView.
 */
package duia.duiaapp.login.ui.logout;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.gyf.immersionbar.BarHide;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.model.DelUserModeEntity;
import duia.duiaapp.login.core.session.BuildFlags;
import duia.duiaapp.login.core.view.FaceCountOverDialog;
import duia.duiaapp.login.core.view.NormalWebViewActivity;
import duia.duiaapp.login.core.view.OutOfPermissionDialog;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.facecheck.FaceCheckResultActivity;
import duia.duiaapp.login.ui.logout.presenter.DeleteUserPresenter;
import duia.duiaapp.login.ui.logout.presenter.LogoutIdentityPresenter;
import duia.duiaapp.login.ui.logout.presenter.LogoutListeners;
import duia.duiaapp.login.ui.logout.view.LogoutViewContracts;

/**
 * 注销账号页面
 */

public class LogoutActivity extends MvpActivity implements LogoutListeners.DeleteUserListener, LogoutViewContracts.LogoutIdentityView, LogoutViewContracts.LogoutView{
    TitleView titleView;
    TextView logoutButton, accountNoticeView;  //注销按钮 //注销须知

    public String   phone;  //手机号
    long userId;  //用户ID

    /**
     * Created directly in initDataBeforeView and kept apart from the framework presenter, which is
     * a LogoutIdentityPresenter. It reports back through onDeleted and onFailed.
     */
    DeleteUserPresenter presenter2;
    /**
     * Copied from checkNum only on the face path, and read in onActivityResult.
     */
    private int checkCount; //可验证次数

    int checkNum = -1;  //剩余验证次数  -1：没有赋值
    int logoutMode = -1;  //小于0：请求失败  1：人脸验证  其他：短信验证码验证  -1：没有赋值


    @Override
    protected com.evdanix.tool_core.base.contract.Presenter createPresenter(com.evdanix.tool_core.base.contract.MvpView mvpView) {
        // getPresenter() results are cast to LogoutIdentityPresenter elsewhere in this class, so
        // this must keep returning that type.
        return createPresenter2(mvpView);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_logout;
    }

    @Override
    public void initDataBeforeView() {
        presenter2 = new DeleteUserPresenter(this);
        Intent i = getIntent();
        // Without the extra, phone stays null and is passed on as null to the next screens.
        if (i.getStringExtra("myphone") != null ) {
            phone = i.getStringExtra("myphone");
        }

        // Reads a long extra; if none of that type is stored, it falls back to an int under the
        // same key, then to -1. For example, a caller that put the int 42 yields 42L.
        userId = i.getLongExtra("userId", i.getIntExtra("userId", -1));
        // 先进行licence初始化
        startLicenseInit();

    }
    @Override
    public void findView(View v, Bundle savedInstanceState) {
        titleView = (TitleView) FBIA(R.id.logout_title);
        logoutButton = (TextView) FBIA(R.id.act_logout);
        accountNoticeView = (TextView) FBIA(R.id.logoutAccountNotice);
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        titleView.setBgColorRes(R.color.cl_00000000)
                .setMiddleText("账号注销", R.color.cl_333333)
                .setLeftImage(R.drawable.v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogoutActivity.this.finish();
                    }
                });

    }

    /**
     * 先进行licence初始化
     */
    private void startLicenseInit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.megvii.licensemanager.Manager manager = new com.megvii.licensemanager.Manager(
                        LogoutActivity.this);
                manager.registerLicenseManager(new LivenessLicenseManager(LogoutActivity.this));
                // The license request runs on a new thread, and this activity does not observe its
                // result.
                manager.takeLicenseFromNetwork(com.megvii.livenesslib.util.ConUtil.getUUIDString(LogoutActivity.this));
            }
        }).start();
    }


    @Override
    public void initListener() {
        BindingClickHelper.bindClick(logoutButton, this);
        BindingClickHelper.bindClick(accountNoticeView, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The network check runs before the id test, so both clickable views show the same toast
        // when offline.
        if (!UiCommonUtils.isNetworkAvailable()) {
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.str_duia_d_net_error_tip));
            return;
        }
        // The deletion button only asks for the mode and remaining count; the reply arrives in
        // onDeleted or onFailed.
        if (id == R.id.act_logout) {
            //注销按钮：用用户id请求注销方式和剩余验证次数
            presenter2.removeAccount(userId);
        } else if (id == R.id.logoutAccountNotice ) {
            //注销账号须知，跳到注销规则页面
            String url = "";
            // The rules page is chosen by build type, matched case-insensitively. Any build type
            // other than the three listed passes url to the web page with its initial value.
            if (BuildFlags.buildType.equalsIgnoreCase("rdtest")) {
                url = "https://list.rd.vendor.example/cancellation";
            } else if (BuildFlags.buildType.equalsIgnoreCase("test")) {
                url =  "https://list.test.vendor.example/cancellation";
            } else if (BuildFlags.buildType.equalsIgnoreCase("release")) {
                url =  "https://list.vendor.example/cancellation";
            }
            // Title and url travel as extras to NormalWebViewActivity, and this page stays open
            // underneath.
            Intent intent = new Intent(this, NormalWebViewActivity.class);
            intent.putExtra("title", "《账号注销须知》");
            intent.putExtra("url", url);
            startActivity(intent);

        }
    }

    /**
     * 向服务器请求发送验证码
     */
    public void requestVerifyCode(int vcodeMode) {
        // Only a phone that passes isPhoneNumber triggers sendCode(1), the same argument the
        // verify screen uses for its SMS option. Otherwise a toast is shown and nothing is sent.
        if (UiCommonUtils.isPhoneNumber(phone)) {
            ((LogoutIdentityPresenter) getPresenter()).sendCode(1);
        } else {
            // 手机号码校验失败
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_errophone));
        }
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
            // Other devices request CAMERA at runtime. A denial shows OutOfPermissionDialog bound
            // to this activity and never reaches the liveness screen.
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
                            dialog.setActivity(LogoutActivity.this);
                            dialog.show(getSupportFragmentManager(), null);
                        }
                    })
                    .start();
        }
    }

    /**
     * 动作检测界面
     */
    private void startLivenessActivity() {
        Intent intent = new Intent(this, LivenessActivity.class);
        // Request code 101 is the only value onActivityResult handles.
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled liveness run keeps this page open.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // The liveness extras are extended with the count, userId and phone, sent by an
            // explicit Intent, and then this page finishes.
            Bundle bundle = data.getExtras();
            bundle.putInt("type", -7);  //-7 表示由账号注销跳转
            bundle.putInt("count", checkCount);
            bundle.putLong("userId", userId);
            bundle.putString("myphone", phone);
            Intent intent = new Intent(this, FaceCheckResultActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Full screen with a white status bar, while both system bars stay visible.
        mImmersionBar
                .fullScreen(true)
                .statusBarColor(R.color.white)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init();
    }



    protected LogoutIdentityPresenter createPresenter2(com.evdanix.tool_core.base.contract.MvpView mvpView) {
        // Binds the presenter to this activity as its view; the mvpView argument is not used.
        return new LogoutIdentityPresenter(this);
    }

    @Override
    public String getCode() {
        // This page has no code input, so it gives the presenter no code.
        return null;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void resetSendButton() {
        //验证码获取失败
        Intent intent = new Intent(this, LogoutVerifyCodeActivity.class);
        // Even when sending fails, the user moves to the verify page flagged sendCodeError, where
        // the resend control follows the stored countdown time, and this page finishes.
        intent.putExtra("myphone", phone);  //手机号
        intent.putExtra("userId", userId);  //用户ID
        intent.putExtra("sendCodeType", "sendCodeError");  //验证码获取失败
        startActivity(intent);
        finish();

    }

    @Override
    public void showCountdown(int type) {
        //验证码获取成功
        Intent intent = new Intent(this, LogoutVerifyCodeActivity.class);
        intent.putExtra("myphone", phone);  //手机号
        intent.putExtra("userId", userId);  //用户ID
        // The success flag makes the verify page run its own send-success handling, which shows a
        // toast and starts a fresh 60-second countdown.
        intent.putExtra("sendCodeType", "sendCodeSuccess");  //验证码获取成功
        startActivity(intent);
        finish();
    }

    @Override
    public void showLogoutConfirm(String phoneMask, String mobile, String vcode) {
    }

    @Override
    public void hideProgress() {
    }

    /**
     * @param entity 注销方式和剩余验证次数
     *
     * 注销方式小于0：提示请求失败；等于1：人脸识别；其他：请求发送短信验证码。
     */
    @Override
    public void onDeleted(DelUserModeEntity entity) {
        // Both values are stored in fields before branching; checkNum feeds checkCount only on the
        // face path.
        checkNum = entity.getCheckNum();
        logoutMode = entity.getLogoutMode();
        // Worked cases: mode -2 shows the request-failed toast; mode 1 with checkNum 2 opens the
        // face flow and stores 2; mode 1 with 0 shows FaceCountOverDialog; mode 3 requests an SMS
        // code.
        if (logoutMode < 0) {
            ToastUtils.showMessage("请求失败");
        } else if (logoutMode == 1) {
            //显示人脸界面
            if (checkNum > 0) {//有验证次数，检查权限后跳到人脸识别页面，并记录验证次数
                // checkCount is assigned after the permission call but before any liveness result
                // can reach onActivityResult.
                checkCameraPermission();
                checkCount = checkNum;
            } else {
                //没有验证次数
                FaceCountOverDialog faceDialog = FaceCountOverDialog.newInstance();
                faceDialog.show(getSupportFragmentManager(), null);
            }
        } else {
            // 需要手机验证码的页面
            //请求发送验证码的服务器
            requestVerifyCode(8);
        }
    }

    @Override
    public void onFailed(String msg) {
        Log.e("LogoutActivity", "(delUserModeError:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->" + msg);
        // Any failure gives the same generic toast, and the presenter's message goes only to the
        // log.
        ToastUtils.showMessage("请求失败");
    }

}
