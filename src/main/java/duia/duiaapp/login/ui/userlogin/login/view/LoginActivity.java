/*
 * Runs the main login screen: it can forward the user to a one-key login screen, or show tabbed
 * login forms plus QQ and WeChat buttons. A third-party button takes a ShareSDK platform,
 * authorizes it and reads the user's profile. onComplete builds thirdKey and passes it to
 * ThirdLoginPresenter. The presenter answers through onUserLoaded or onProgress: a known user is
 * logged in, otherwise AuthPhoneActivity is opened with the third-party identity. When another app
 * starts this screen with a result action, the screen reports success (200) or cancel (400) back
 * to that app as a broadcast.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.base.contract.MvpView;
import com.evdanix.tool_core.base.contract.Presenter;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.evdanix.tool_core.view.ProgressDialog;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.a.LoginSettings2;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.session.OnlineConfigHelper;
import duia.duiaapp.login.core.session.TongjiTracker;
import duia.duiaapp.login.core.util.CountdownHelper;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userinfo.view.DuiaAuthLoginActivity;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthPhoneActivity;
import duia.duiaapp.login.ui.userlogin.login.bean.Marker;
import duia.duiaapp.login.ui.userlogin.login.bean.StatusHolder;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;
import duia.duiaapp.login.ui.userlogin.login.presenter.ThirdLoginPresenter;
import duia.duiaapp.login.ui.userlogin.login.tabs.LoginTabAdapter;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends MvpActivity implements PlatformActionListener, LoginContracts.ProgressView {
    private TitleView titleView;
    private FixedIndicatorView indicatorView;
    private ViewPager viewPager;
    private ImageView qqLoginView;
    private ImageView wxLoginView;
    private RelativeLayout thirdPartyLayout;
    /**
     * Set in onClick to 1 for QQ or 4 for WeChat. onComplete reads it to choose how thirdKey is
     * built, and it is passed on as both login_type and third_keytype.
     */
    private int loginType;
    private ProgressDialog progressDialog;
    /**
     * openId and unionId are only filled on the WeChat path. After a QQ login they still hold null
     * or the values from an earlier WeChat attempt.
     */
    private String openId;
    private String unionId;
    private String userName;
    private String userIcon;
    /**
     * Only assigned inside onComplete, so it keeps the key from the previous authorization until a
     * new one overwrites it. The empty start value makes the first failed attempt hit the error
     * toast branch.
     */
    private String thirdKey = "";
    /**
     * Both values come from the launching intent. The first is the action for the status
     * broadcast. The second is used as the action of the activity intent that returns the user to
     * the calling app.
     */
    public String thirdResultAction;
    public String thirdResultPackName;
    /**
     * Read from the "scheme" bundle and only forwarded to OneKeyLoginActivity when that screen is
     * started.
     */
    String fastLoginParam;
    IndicatorViewPager indicatorController;

    @Override
    protected Presenter createPresenter(MvpView mvpView) {
        return buildPresenter(mvpView);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_login;
    }

    @Override
    public void initDataBeforeView() {
        // Must run before initDataAfterView and onResume, which hide views based on
        // thirdResultAction.
        thirdResultAction = getIntent().getStringExtra("three_result_action");
        thirdResultPackName = getIntent().getStringExtra("three_result_packname");
        if (getIntent().getBundleExtra("scheme") !=null){
            fastLoginParam=getIntent().getBundleExtra("scheme").getString("sjjFastLogin");
        }
        Log.e("一键登录", ">>>>login onCreat:");

        // A "scheme" bundle replaces the tracker's stored parameters. Without one, the parameters
        // left by an earlier entry are kept and only logged.
        if (getIntent().getBundleExtra("scheme") != null) {
            TongjiTracker.getInstance().setParams(getIntent().getBundleExtra("scheme"));
            Log.e("登录", "登录-开始取进入登录的场景位置");
            if (getIntent().getBundleExtra("scheme").get("position") != null){
                Log.e("登录", "登录-Position：" + getIntent().getBundleExtra("scheme").get("position").toString());
            }
            if (getIntent().getBundleExtra("scheme").get("scene") != null){
                Log.e("登录", "登录-Scene:"+getIntent().getBundleExtra("scheme").get("scene").toString());
            }

        } else {
            if (TongjiTracker.getInstance().getParams() != null) {
                Log.e("登录", "0登录-开始取进入登录的场景位置");
                if (TongjiTracker.getInstance().getParams().get("position") != null){
                    Log.e("登录", "0登录-Position：" + TongjiTracker.getInstance().getParams().get("position").toString());
                }
                if (TongjiTracker.getInstance().getParams().get("scene") != null){
                    Log.e("登录", "0登录-Scene:"+TongjiTracker.getInstance().getParams().get("scene").toString());
                }

            }

        }
        // A screen opened by another app for a result always stays here. The one-key redirect
        // below is skipped for it.
        if (!TextUtils.isEmpty(thirdResultAction)) {

            noOpStep();

        } else {
            // The redirect needs three things: no "onekey" bundle in the intent, the static switch
            // on, and the online config enabled. In any other case the activity stays and builds
            // its own tabbed login screen.
            if (getIntent().getBundleExtra("onekey")==null){
                if (LoginSettings2.oneKeyLoginSwitch) {
                    if (OnlineConfigHelper.getInstance().isOneKeyLoginEnabled()) {
                        Intent intent = new Intent(this, OneKeyLoginActivity.class);
                        intent.putExtra("fromwhere", "Login");
                        if ( !TextUtils.isEmpty(fastLoginParam)){
                            intent.putExtra("sjjFastLogin",fastLoginParam);
                        }
                        startActivity(intent);
                        // Turning off the transition and finishing right away means the user only
                        // sees the one-key screen. This screen is never left on the back stack.
                        overridePendingTransition(0, 0);
                        finish();
                    } else {
                        noOpStep();
                    }
                } else {
                    noOpStep();
                }
            }else {
                noOpStep();
            }

        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        indicatorView = (FixedIndicatorView) FBIA(R.id.fiview_login);
        viewPager = (ViewPager) FBIA(R.id.viewpager_login);
        titleView = (TitleView) FBIA(R.id.titleview);
        qqLoginView = (ImageView) FBIA(R.id.iv_login_qq);
        wxLoginView = (ImageView) FBIA(R.id.iv_login_wx);
        thirdPartyLayout = (RelativeLayout) FBIA(R.id.sanfangimg);

    }

    @Override
    public void initDataAfterView() {
        // The QQ and WeChat row is hidden when another app requested a login result.
        if (!TextUtils.isEmpty(thirdResultAction)) {
            thirdPartyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The super call runs first. finishWithThirdParty may then send a login broadcast, and
        // cancelAuthAndExit may report cancel (400) to a calling app or end the process.
        super.onBackPressed();
        UiCommonUtils.hideInputMethod(this);
        finishWithThirdParty();
        cancelAuthAndExit();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView.setBgColorRes(R.color.white)
                .setMiddleText("", R.color.cl_333333)
                .setLeftImage(R.drawable.v3_0_title_back_img_black,
                        new TitleView.OnTitleClickListener() {
                            @Override
                            public void onClick(View v) {
                                UiCommonUtils.hideInputMethod(LoginActivity.this);
                                // The title-bar back arrow runs the same two steps as
                                // onBackPressed, but with cancelAuthAndExit first.
                                cancelAuthAndExit();
                                finishWithThirdParty();
                            }
                        });
        Resources resource =  getResources();
        int selectColor = resource.getColor(R.color.cl_47c88a);
        int normalColor = resource.getColor(R.color.cl_999999);
        indicatorView.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(selectColor, normalColor).setSize(18.0F, 17.0F));
        ColorBar indicator = new ColorBar(this.getApplicationContext(), resource.getColor(R.color.cl_47c88a), UiCommonUtils.dpToPx(2.0F));
        indicator.setWidth(UiCommonUtils.dpToPx(70.0F));


        // The pager keeps two pages on each side of the current one in memory, so switching login
        // tabs does not recreate the fragments.
        viewPager.setOffscreenPageLimit(2);
        indicatorView.setScrollBar(indicator);

        indicatorController = new IndicatorViewPager(indicatorView, viewPager);
        indicatorController.setAdapter(new LoginTabAdapter(getSupportFragmentManager(), this));
        // A single dialog instance is reused by every authorize and dismiss call on this screen.
        progressDialog = new ProgressDialog();
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(qqLoginView,this);
        BindingClickHelper.bindClick(wxLoginView,this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_login_qq){
            // The type must be set before authorization starts, because the ShareSDK callbacks
            // only receive the platform and rely on this field.
            loginType = 1;
            loginWithQQ();
        }else if(id == R.id.iv_login_wx){
            loginType = 4;
            loginWithWechat();
        }
    }

    /**
     * 微信授权
     */
    private void loginWithWechat() {
        Platform wechatPlat = ShareSDK.getPlatform(Wechat.NAME);
        boolean isWx = wechatPlat.isClientValid();
        if (!isWx) {
            ToastUtils.showMessage("微信未安装,请先安装微信");
            return;
        }
        // Removing the stored account first means every tap runs a fresh authorization instead of
        // reusing a cached token.
        wechatPlat.removeAccount(true);
        authorize(wechatPlat);
    }

    /**
     * QQ授权
     */
    private void loginWithQQ() {
        Platform qqPlat = ShareSDK.getPlatform(QQ.NAME);
        boolean isQQ = qqPlat.isClientValid();
        if (!isQQ) {
            ToastUtils.showMessage("QQ未安装,请先安装QQ");
            return;
        }
        qqPlat.removeAccount(true);
        authorize(qqPlat);
    }

    private void authorize(Platform plat) {
        // The progress dialog stays up until onError, onCancel, onProgress or onUserLoaded
        // dismisses it.
        progressDialog.show(getSupportFragmentManager(), null);
        if(plat == null) {
            return;
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);  //设置false表示使用SSO授权方式
        // showUser with a null account asks ShareSDK to authorize and fetch the profile. The
        // result arrives in onComplete, onError or onCancel on this listener.
        plat.showUser(null);

    }

    @Override
    public void onComplete(final Platform platform, int i, final HashMap<String, Object> hashMap) {
        // The UI work is posted to the main thread so that fields, toasts and the presenter call
        // all happen there. If the map is null, nothing happens and the dialog stays open.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(hashMap != null) {
                    PlatformDb pdb = platform.getDb();
                    userIcon = pdb.getUserIcon();
                    userName = pdb.getUserName();

                    // For example, a QQ user id of 123 gives thirdKey "QQ_123". The WeChat key
                    // instead joins the prefix from LoginSettings2 with the openid from the
                    // response map. It also copies unionid, openid and the nickname into the
                    // static caches.
                    if (loginType == 1) {
                        thirdKey = "QQ_" + platform.getDb().getUserId();
                    } else if (loginType == 4){
                        unionId = (String) hashMap.get("unionid");
                        openId = (String)hashMap.get("openid");
                        LoginSettings2.tokenCache = unionId;
                        LoginSettings2.userCache = openId;
                        LoginSettings2.sessionCache = userName;
                        thirdKey = LoginSettings2.wechatPrefix + openId;
                    }

                    // The presenter gets the key, the type and both WeChat ids. Its answer comes
                    // back through onUserLoaded or onProgress.
                    if(!TextUtils.isEmpty(thirdKey)){
                        ((ThirdLoginPresenter) getPresenter()).thirdLoginEntry(thirdKey,loginType,openId,unionId);
                    }else {
                        // A call with maxProgress -1 only dismisses the progress dialog.
                        onProgress(0, -1);
                        ToastUtils.showMessage("绑定失败,请稍后再试！");
                    }
                }
            }
        });
    }

    @Override
    public void onError(final Platform platform, int i, Throwable throwable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //不管有没有授权成功都注销掉
                platform.removeAccount(true);
                // dismiss is wrapped so that a failure, for example when the dialog is not
                // attached, is only printed and the rest of the callback still runs.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Unlike onComplete and onError, this runs on whatever thread ShareSDK calls it from, and
        // it is not posted to the UI thread.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtils.showMessage("授权取消！");
    }

    @Override
    public void onRetry() {
        try {
            // The presenter calls this to show the dialog again for a retried request.
            if (progressDialog != null) {
                progressDialog.show(getSupportFragmentManager(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(int progress, int maxProgress) {
        try {
            // The dialog is always dismissed first. Only maxProgress == 1 goes on to open
            // AuthPhoneActivity with the collected identity; any other value, such as the -1 from
            // onResume, stops there.
            progressDialog.dismiss();
            int LOGIN_TEL = 1;
            if (maxProgress == LOGIN_TEL) {
                Intent intent = new Intent(LoginActivity.this, AuthPhoneActivity.class);
                intent.putExtra("third_key", thirdKey);
                intent.putExtra("third_nick_name", userName);
                intent.putExtra("third_unionId", unionId);
                intent.putExtra("third_openId", openId);
                intent.putExtra("login_type", loginType);
                if (!TextUtils.isEmpty(userIcon)) {
                    intent.putExtra("third_url", userIcon);
                } else {
                    // When the platform gives no avatar, a default picture URL from resources is
                    // sent instead.
                    intent.putExtra("third_url", AppContext.getContext().getString(R.string.share_picurl));
                }
                intent.putExtra("third_keytype", loginType);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onUserLoaded(UserInfoEntity userEntity) {
        // A non-null user with a non-zero id is logged in. A null user or one with id 0 is sent to
        // AuthPhoneActivity with the same extras that onProgress uses.
        if(userEntity != null && !(userEntity != null && userEntity.getId() == 0)){
            LoginManager.getInstance().login(this, userEntity);
        }else {
            Intent intent = new Intent(LoginActivity.this, AuthPhoneActivity.class);
            intent.putExtra("third_key", thirdKey);
            intent.putExtra("third_nick_name", userName);
            intent.putExtra("third_unionId", unionId);
            intent.putExtra("third_openId", openId);
            intent.putExtra("login_type", loginType);
            if (!TextUtils.isEmpty(userIcon)) {
                intent.putExtra("third_url", userIcon);
            } else {
                intent.putExtra("third_url", AppContext.getContext().getString(R.string.share_picurl));
            }
            intent.putExtra("third_keytype", loginType);
            startActivity(intent);
        }

        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Priority 100 makes this subscriber receive StatusHolder events before lower-priority ones
     * posted on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,priority = 100)
    public void receiveEvent(StatusHolder holder) {
        // Status 1 only counts when another app is waiting for a result. That app gets a 200
        // broadcast, its screen is started in a new task, and this process then exits.
        if (holder.getStatus() == 1 && !(TextUtils.isEmpty(thirdResultAction))) {

            Intent stateBroadcast = new Intent(thirdResultAction);
            stateBroadcast.putExtra("stateType", 200);
            sendBroadcast(stateBroadcast);

            Intent intent = new Intent(thirdResultPackName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
            System.exit(0);
        }

    }

    @Override
    public void onResume() {
        // The row is hidden when both flags are off. Otherwise QQ follows loginEnabled and WeChat
        // follows captchaEnabled. This check runs on each resume, so a flag change takes effect on
        // return.
        if (!LoginSettings2.loginEnabled && !LoginSettings2.captchaEnabled) {
            thirdPartyLayout.setVisibility(View.GONE);
        }
        if (!LoginSettings2.loginEnabled) {
            qqLoginView.setVisibility(View.GONE);
        }

        if (!LoginSettings2.captchaEnabled) {
            wxLoginView.setVisibility(View.GONE);
        }
        // An entry that sets DUIA_AUTH_LOGIN goes straight to DuiaAuthLoginActivity when a user is
        // already logged in. Otherwise it stays here without the third-party buttons.
        if (!TextUtils.isEmpty(TongjiTracker.getInstance().getParams().getString("DUIA_AUTH_LOGIN"))) {
            if (LoginUserInfoHelper.getInstance().isLoggedIn()) {
                startActivity(new Intent(this, DuiaAuthLoginActivity.class));
                finish();
            } else {
                thirdPartyLayout.setVisibility(View.GONE);
            }
        }

        // Dismisses any progress dialog left over from an authorization interrupted by another
        // app.
        onProgress(0, -1);
        super.onResume();
    }

    protected ThirdLoginPresenter buildPresenter(MvpView mvpView) {
        return new ThirdLoginPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("一键登录", ">>>>login onDestroy:");
        // Cancelling the shared countdown here stops it once the login screen is destroyed.
        CountdownHelper.cancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginInSuccess(Marker obj) {

        // A Marker event closes this screen. The isFinishing check skips a second finish if it is
        // already closing.
        if (!isFinishing()) {
            finish();
        }
    }

    private void noOpStep() {
    }

    private void cancelAuthAndExit() {
        // For a DUIA_AUTH_LOGIN entry, backing out shows a toast and ends the whole process.
        if (!TextUtils.isEmpty(TongjiTracker.getInstance().getParams().getString("DUIA_AUTH_LOGIN"))) {
            ToastUtils.showMessage("取消授权");
            System.exit(0);
        }
        // Reports cancel with stateType 400 to the calling app and reopens it. Success is reported
        // as 200 in receiveEvent.
        if (!TextUtils.isEmpty(thirdResultAction)) {
            Intent intentback = new Intent(thirdResultAction);
            intentback.putExtra("stateType", 400);
            sendBroadcast(intentback);
            Intent intent = new Intent(thirdResultPackName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        }
    }

    /**
     * 如果是第三方跳转到登录就发送登录成功广播，处理登录后需要处理的内容
     */
    private void finishWithThirdParty() {
        // The login broadcast is only sent when a user is logged in and the tracker holds at least
        // one of sid, commodityid or from_location. The activity finishes in every case.
        if (LoginUserInfoHelper.getInstance().isLoggedIn()
                && (!TextUtils.isEmpty(TongjiTracker.getInstance().getParams().getString("sid"))
                || !TextUtils.isEmpty(TongjiTracker.getInstance().getParams().getString("commodityid"))
                || !TextUtils.isEmpty(TongjiTracker.getInstance().getParams().getString("from_location")))) {
            LoginManager.sendLoginBroadcast();
        }
        if (!isFinishing()) {
            finish();
        }
    }

    final void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:

                try {
                    // Request code 1 shows the toast when the result array is empty or the first
                    // permission was denied.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    } else {
                    ToastUtils.showMessage("缺少必要权限！");
                }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The permission result goes to RequestPermissionsHook, with this activity passed along.
        RequestPermissionsHook.requestPermissionsHook(this, requestCode, permissions, grantResults);
    }
}
