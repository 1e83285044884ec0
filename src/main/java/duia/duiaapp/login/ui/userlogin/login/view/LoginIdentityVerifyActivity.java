/*
 * Checks identity before login by sending a verification code to the phone passed in the intent,
 * then opens LoginVerifyCodeActivity. Tapping the status text either reuses a countdown still
 * running for the same phone or asks LoginIdentityVerifyPresenter to send a new code. The
 * presenter reports success through setStatus. When another app started the flow, its action and
 * package are carried forward. Back sends that app a 400 broadcast, and a Marker event sends it
 * 200 before the process exits.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.base.contract.MvpView;
import com.evdanix.tool_core.base.contract.Presenter;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.UserPrefs;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.util.CountdownHelper;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userlogin.login.bean.Marker;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginIdentityVerifyPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginIdentityVerifyActivity extends MvpActivity implements LoginContracts.BindView {
    private TitleView titleView;
    private TextView statusTextView;
    private LoginLoadingLayout loadingLayout;
    /**
     * Both values are read from the intent and passed unchanged to LoginVerifyCodeActivity, so the
     * next screen can report to the same app.
     */
    private String thirdAuthorAction;
    private String thirdOtherPackage;
    private String phone;


    @Override
    protected Presenter createPresenter(MvpView mvpView) {
        return buildPresenter(mvpView);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_identityverify;
    }

    @Override
    public void initDataBeforeView() {
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        titleView = (TitleView) FBIA(R.id.titleview);
        statusTextView = (TextView) FBIA(R.id.tv_login_status_verify);
        loadingLayout = (LoginLoadingLayout) FBIA(R.id.fl_status_verify);
    }

    @Override
    public void initDataAfterView() {
        thirdAuthorAction = getIntent().getStringExtra("thirdAuthorAction");
        thirdOtherPackage = getIntent().getStringExtra("thirdOtherPackage");
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView.setBgColorRes(R.color.white)
                .setMiddleText("", R.color.cl_333333)
                .setLeftImage(R.drawable.v3_0_title_back_img_black,
                        new TitleView.OnTitleClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The title-bar back arrow and the system back button both report
                                // cancel and then close.
                                notifyThirdPartyCancel();
                                finish();
                            }
                        });
    }

    @Override
    public void initListener() {
        // The status text is the only view with a click listener, and its tap starts the code
        // request.
        BindingClickHelper.bindClick(statusTextView,this);
    }

    @Override
    public String getCode() {
        return "";
    }

    @Override
    public void showUserInfo(UserInfoEntity userEntity) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_login_status_verify){
            loadingLayout.showLoading();
            // The countdown is reused only if time remains and the saved login phone is non-empty
            // and equals this phone. For example, a code sent to the same number 20 seconds ago
            // leaves 40 seconds, so no new code is requested.
            if (CountdownHelper.getRemainingSeconds()>0 && UserPrefs.getLoginPhone() != null && !TextUtils.isEmpty(UserPrefs.getLoginPhone()) && getSource().equals(UserPrefs.getLoginPhone())) {
                // The remaining seconds are saved so the verify-code screen can continue the
                // countdown instead of restarting at 60.
                UserPrefs.setDownTime(CountdownHelper.getRemainingSeconds());
                goToVerifyCode();
            } else {
                ((LoginIdentityVerifyPresenter) getPresenter()).sendCode(1);
            }
        }
    }

    @Override
    public String getSource() {
        return phone;
    }

    @Override
    public void onSubmit() {
        loadingLayout.showContent();
    }

    @Override
    public void setStatus(int status) {
        // Status 1 shows the SMS-sent toast and status 2 the voice-code toast. Any status still
        // starts a new 60-second countdown and moves on.
        loadingLayout.showContent();

        if (status == 1) {
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_sucessToObtainVCode));
        }else if (status == 2) {
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_sucessVoiceCode));
        }

        CountdownHelper.start(60);
        // The phone and the 60 seconds are saved together, so a later tap for the same number can
        // pass the check in onClick.
        UserPrefs.setLoginPhone(getSource());
        UserPrefs.setDownTime(60);
        goToVerifyCode();


    }
    public void goToVerifyCode() {
        Intent intent = new Intent(LoginIdentityVerifyActivity.this, LoginVerifyCodeActivity.class);
        intent.putExtra("thirdAuthorAction",thirdAuthorAction);
        intent.putExtra("thirdOtherPackage",thirdOtherPackage);
        if (phone != null && !TextUtils.isEmpty(phone)) {
            intent.putExtra("identityverifyphone",phone);
        }
        startActivity(intent);
        // The activity finishes after starting the next screen, so backing out of code entry does
        // not return here.
        finish();
    }

    @Override
    public void onBackPressed() {
        notifyThirdPartyCancel();
        finish();
    }

    private void notifyThirdPartyCancel() {
        // Nothing is sent when the screen was not started by another app.
        if (!TextUtils.isEmpty(thirdAuthorAction)) {
            Intent intentback = new Intent(thirdAuthorAction);
            intentback.putExtra("stateType", 400);
            sendBroadcast(intentback);
            Intent intent = new Intent(thirdOtherPackage);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginInSuccess(Marker obj) {

        try {
            // When another app is waiting, it gets stateType 200 and is reopened in a new task,
            // and then the process exits. Otherwise the screen just finishes.
            if (!TextUtils.isEmpty(thirdAuthorAction)) {
                Intent stateBroadcast = new Intent(thirdAuthorAction);
                stateBroadcast.putExtra("stateType", 200);
                sendBroadcast(stateBroadcast);

                Intent intent = new Intent(thirdOtherPackage);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
                System.exit(0);
            }
            if (!isFinishing()) {
                finish();
            }


        } catch (Exception e) {
            e.printStackTrace();}


    }

    protected LoginIdentityVerifyPresenter buildPresenter(MvpView mvpView) {
        return new LoginIdentityVerifyPresenter(this);
    }

}
