/*
 * Runs a one-tap phone-number login screen that chooses one of two carrier verification SDKs from
 * online config and hands the resulting token to OneKeyLoginPresenter. initDataBeforeView resolves
 * the agreement URLs and sets loginType: 1 for JVerificationInterface, 2 for OneKeyLoginManager.
 * It then opens that SDK's authorization page, styled by a builder picked from the sjjFastLogin
 * intent flag. On success the token is stored and read back through getPhone and getStage; cancel
 * codes finish the activity, and other failures go to showFallbackLogin. ShareSDK third-party
 * callbacks and presenter results lead to AuthPhoneActivity, LoginIdentityVerifyActivity or
 * LoginManager.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.evdanix.g.track.TrackReporter;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.base.contract.MvpView;
import com.evdanix.tool_core.base.contract.Presenter;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.a.LoginSettings2;
import duia.duiaapp.login.core.session.BuildFlags;
import duia.duiaapp.login.core.session.LoginFlow;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.session.OnlineConfigHelper;
import duia.duiaapp.login.core.session.TongjiTracker;
import duia.duiaapp.login.core.session.UmengEventHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthPhoneActivity;
import duia.duiaapp.login.ui.userlogin.login.bean.Marker;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;
import duia.duiaapp.login.ui.userlogin.login.presenter.OneKeyLoginPresenter;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * PlatformActionListener supplies onComplete, onError and onCancel for QQ and Wechat
 * authorization. LoginContracts.WeChatView is the contract behind overrides such as getStage,
 * getPhone, onSwitch, onBindSuccess and onAccountSwitched. Most state lives in plain fields that
 * these callbacks set and later read.
 */
public class OneKeyLoginActivity extends MvpActivity  implements PlatformActionListener, LoginContracts.WeChatView {

    /**
     * Container looked up in findView and given this activity as its click listener in
     * initListener; onClick decides what a click does.
     */
    RelativeLayout rootLayout;
    /**
     * Privacy hint images that only the two ShanYan config builders create. One
     * buildShanyanLoginConfig call builds at most one of them, and the other stays null, which is
     * why the action listener null-checks both before changing visibility.
     */
    ImageView xyGuideImage;
    ImageView xyGuideSjjImage;
    /**
     * Both URLs stay empty unless BuildFlags.buildType matches one of the three names checked in
     * initDataBeforeView. Whatever they hold is passed to setAppPrivacyOne and setAppPrivacyTwo by
     * every config builder, so initDataBeforeView must set them before a builder runs.
     */
    String userAgreementUrl = "";
    String privacyPolicyUrl = "";
    /**
     * Created lazily by showFallbackLogin and reused on later calls; dismissAuthPage dismisses it
     * when it is visible.
     */
    CommonLoginSJJFragmentDialog loginDialog ;
    /**
     * 1 after the JVerificationInterface path is chosen, 2 after the OneKeyLoginManager path, and
     * 0 before initDataBeforeView runs. getStage returns it, and dismissAuthPage uses it to pick
     * which SDK page to close; any value other than 1, including 0, goes to OneKeyLoginManager.
     */
    int loginType;
    /**
     * Set to 1 for QQ or 4 for Wechat in onComplete; it keeps its previous value, 0 at first, for
     * any other platform name. The same value is sent as both login_type and third_keytype to
     * AuthPhoneActivity.
     */
    private int thirdLoginType;
    /**
     * Wechat identifiers copied from the authorization map only on the Wechat branch of
     * onComplete. They stay null for QQ and are forwarded to thirdLoginEntry and to
     * AuthPhoneActivity.
     */
    private String thirdUnionId;
    private String thirdOpenId;
    /**
     * Display name and avatar from PlatformDb. An empty avatar is replaced by
     * R.string.share_picurl when AuthPhoneActivity is started.
     */
    private String thirdNickName;
    private String thirdAvatarUrl;
    /**
     * Starts empty so onComplete can tell whether a platform branch produced a key. It becomes
     * "QQ_" plus the QQ user id, or LoginSettings2.wechatPrefix plus the Wechat openid.
     */
    private String thirdKey = "";
    /**
     * True when the intent extra "sjjFastLogin" is a non-empty string. buildJVerifyConfig,
     * buildShanyanLoginConfig and showFallbackLogin all branch on it: true selects the compact
     * dialog layouts and the CommonLoginSJJFragmentDialog fallback.
     */
    boolean sjjFastLogin = false;
    /**
     * Carrier login token: the raw content on JVerificationInterface code 6000, or the "token"
     * field parsed from the OneKeyLoginManager result on code 1000. It is exposed through getPhone
     * and is set just before oneKeyLogin is called.
     */
    String token;

    /**
     * Delegates to buildPresenter, which ignores the view argument and passes this activity to the
     * presenter.
     */
    @Override
    protected Presenter createPresenter(MvpView view) {
        return buildPresenter(view);
    }

    @Override
    public void onClick(View v) {
        // Compares against R.id.r_parent; a click from a view with any other id does nothing.
        if(v.getId() == R.id.r_parent){
            finish();
        }
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_onekey_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the flag is already set for everything reached from
        // there. A missing or empty extra leaves it false.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("sjjFastLogin"))){
            sjjFastLogin = true;
        }
        super.onCreate(savedInstanceState);
        Log.e("一键登录",">>>>Onekey onCreat:  我来了我来了我来了");
    }

    @Override
    public void initDataBeforeView() {
        Log.e("一键登录",">>>>Onekey onCreat:");
        // Picks the agreement host from the build type, compared ignoring case. For example,
        // "Release" matches the third branch, and any unknown type leaves userAgreementUrl as "".
        if (BuildFlags.buildType.equalsIgnoreCase("rdtest")) {
            userAgreementUrl = "https://list.rd.eduapp.example/userAgreement";
        } else if (BuildFlags.buildType.equalsIgnoreCase("test")) {
            userAgreementUrl = "https://list.test.eduapp.example/userAgreement";
        } else if (BuildFlags.buildType.equalsIgnoreCase("release")) {
            userAgreementUrl = "https://list.eduapp.example/userAgreement";
        }
        // Same three-way choice for the privacy policy URL; the two chains are independent but
        // test the same values, so both URLs come from the same environment.
        if (BuildFlags.buildType.equalsIgnoreCase("rdtest")) {
            privacyPolicyUrl = "https://list.rd.eduapp.example/policy";
        } else if (BuildFlags.buildType.equalsIgnoreCase("test")) {
            privacyPolicyUrl = "https://list.test.eduapp.example/policy";
        } else if (BuildFlags.buildType.equalsIgnoreCase("release")) {
            privacyPolicyUrl = "https://list.eduapp.example/policy";
        }

        // isSyLoginMode selects the ShanYan SDK; otherwise the JVerification SDK is used.
        // loginType is assigned before the launch call so getStage and dismissAuthPage see the
        // right value when the SDK callbacks arrive.
        if (OnlineConfigHelper.getInstance().isSyLoginMode()) {
            Log.e("一键登录",">>>>Onekey 当前是闪验一键登录");
            loginType = 2;
            loginWithShanyan();
        } else {
            Log.e("一键登录",">>>>Onekey 当前是极光一键登录");
            loginType = 1;
            loginWithJVerification();
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        // Only view looked up from the activity layout; the SDK pages build their own views in the
        // config builders.
        rootLayout = findViewById(R.id.rl_parent);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        
    }

    @Override
    public void onBack() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void onBackPressed() {
        // The base handling runs first; clearPendingLogin then re-sends the login broadcast if a
        // logged-in user has pending tracking parameters.
        super.onBackPressed();
        clearPendingLogin();
    }


    @Override
    public void initListener() {
        // Registers this activity as the click listener, so clicks reach onClick above.
        BindingClickHelper.bindClick(rootLayout, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("一键登录",">>>>Onekey onResume:");
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Builds the presenter around this activity; callbacks cast getPresenter() back to
     * OneKeyLoginPresenter to call oneKeyLogin and thirdLoginEntry.
     */
    protected OneKeyLoginPresenter buildPresenter(MvpView view) {
        return new OneKeyLoginPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, clearPendingLogin runs, then LoginInSuccess(null) reuses the
        // success path to close any open fallback dialog or SDK authorization page.
        super.onDestroy();
        clearPendingLogin();
        LoginInSuccess(null);
        Log.e("一键登录",">>>>Onekey onDestroy:");
    }

    /**
     * 结束本页面的同时发广播补发上一个页面的待补发的login广播
     */
    private void clearPendingLogin(){
        // Sends only when a user is logged in and at least one of sid, commodityid or
        // from_location in the TongjiTracker params is non-empty. For example, a logged-in user
        // with only from_location set triggers the broadcast, while a logged-out user never does.
        if(LoginUserInfoHelper.getInstance().isLoggedIn() && (!TextUtils.isEmpty(TongjiTracker.getInstance().getParams().getString("sid")) || !TextUtils.isEmpty(TongjiTracker.getInstance().getParams().getString("commodityid")) || !TextUtils.isEmpty(TongjiTracker.getInstance().getParams().getString("from_location")))){
            LoginManager.sendLoginBroadcast();
        }
    }

    /**
     * ================================= 极光集成 start ===============================================
     */

    /**
     * 极光一键登录
     */
    private void loginWithJVerification() {
        //判断运营商是否可以使用一键登录
        if (!JVerificationInterface.checkVerifyEnable(AppContext.getContext())) {
            // When the carrier environment does not support one-tap login, no SDK page is
            // configured and the user goes straight to the fallback login.
            showFallbackLogin();
            return;
        }

        // The UI config must be installed before loginAuth, because loginAuth opens the page with
        // whatever config is current; buildJVerifyConfig picks the layout from sjjFastLogin.
        JVerificationInterface.setCustomUIWithConfig(buildJVerifyConfig());
        LoginSettings loginSettings = new LoginSettings();

        // Keeps the authorization page open after a result; this class closes it itself through
        // dismissAuthPage, once login succeeds or the activity is destroyed.
        loginSettings.setAutoFinish(false);
        loginSettings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                Log.e("一键登录",">>>>>>>setAuthPageEventListener code:" + cmd +">content:"+msg);
                // Only page event 2 is forwarded, as ONEKEYLOGIN_SHOW. LoginFlow.listener is a
                // static hook that may be absent, so every use checks it for null.
                if (cmd == 2) {
                    if(LoginFlow.listener != null){
                        LoginFlow.listener.onShowEvent(LoginFlow.LoginShowType.ONEKEYLOGIN_SHOW);
                    }
                }
            }
        });

        JVerificationInterface.loginAuth(AppContext.getContext(), loginSettings, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, final String operator) {
                // The result is handled in a Runnable posted to a Handler on the thread that
                // called onResult, not inline in the callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // 成功时 content 为登录令牌，不写入日志
                        Log.e("一键登录",">>>>>>>code:" + code +">content:"+(code == 6000 ? "" : content)+">>>operator:"+operator);
                        // 6000 is success: token is stored first, because getPhone must already
                        // return it when oneKeyLogin runs. The click event is reported after the
                        // presenter call.
                        if (code == 6000) {
                            Log.e("一键登录",">>>>>>>000content received");
                            token = content;
                            ((OneKeyLoginPresenter) getPresenter()).oneKeyLogin();
                            //回调方法中code == 6000收集
                            if(LoginFlow.listener != null){
                                LoginFlow.listener.onClickEvent(LoginFlow.LoginClickType.ONEKEY_LOGIN_CLICK);
                            }
                        } else if(code == 6002) {
                            //用户取消登录就直接退出activity
                            Log.e("一键登录",">>>>111code:" + code + ">>>>>>>content:"+content);
                            finish();
                        }
                        else{
                            // Any other code switches to showFallbackLogin, which opens the dialog
                            // or the full login or register page depending on sjjFastLogin.
                            Log.e("一键登录",">>>>222code:" + code + ">>>>>>>content:"+content);

                            //普通的登录框登录
                            showFallbackLogin();

                        }
                    }
                });
            }
        });
    }

    /**
     * 动态设置布局样式
     */
    private JVerifyUIConfig buildJVerifyConfig() {
        // The compact layout is used when the activity was opened with the sjjFastLogin extra;
        // otherwise the standard login page is built.
        if (sjjFastLogin) {
            return buildSjjPageConfig();
        } else {
            return buildLoginPageConfig();
        }
    }

    /**
     * 极光默认登录框
     */
    private JVerifyUIConfig buildLoginPageConfig() {
        // Bold 19sp title, centred and 25dp below the top of the page, passed to the SDK as a
        // custom view with no click callback.
        TextView tv_title = new TextView(AppContext.getContext());
        tv_title.setText("登录");
        int title_color = getResources().getColor(R.color.cl_000000);
        tv_title.setTextColor(title_color);
        tv_title.setTextSize(19);
        tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams titleRlParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleRlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleRlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        titleRlParams.setMargins(0, UiCommonUtils.dpToPx(25),0,0);
        tv_title.setLayoutParams(titleRlParams);

        // "Other login" button 200dp from the top; its click callback goes to openLoginOrRegister,
        // which also finishes this activity.
        ImageView otherLoginView = new ImageView(AppContext.getContext());
        otherLoginView.setBackgroundResource(R.drawable.login_drawable_otherlogin_selector);
        RelativeLayout.LayoutParams otherLoginBtnMarginParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        otherLoginBtnMarginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLoginBtnMarginParams.setMargins(0,UiCommonUtils.dpToPx(200), 0, 0);
        otherLoginView.setLayoutParams(otherLoginBtnMarginParams);

        // Icon of 90 by 45 dp placed 238dp from the top; it is added with a null callback, so
        // tapping it does nothing.
        ImageView sinaIconView = new ImageView(AppContext.getContext());
        sinaIconView.setImageResource(R.drawable.login_icon_sina);
        RelativeLayout.LayoutParams sinaIconParams = new RelativeLayout.LayoutParams(
                UiCommonUtils.dpToPx(90),UiCommonUtils.dpToPx(45));
        sinaIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        sinaIconParams.setMargins(0, UiCommonUtils.dpToPx(238), 0, 0);
        sinaIconView.setLayoutParams(sinaIconParams);

        // 30 by 30 dp close icon, 22dp from the top and 20dp from the right edge. Its callback
        // finishes this activity, and onDestroy then closes the SDK page through
        // LoginInSuccess(null).
        ImageView return_image_v = new ImageView(AppContext.getContext());
        return_image_v.setBackground(AppContext.getContext().getResources().getDrawable(R.drawable.umcsdk_return_bg));
        RelativeLayout.LayoutParams return_image_p = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return_image_p.setMargins(0, UiCommonUtils.dpToPx(22), UiCommonUtils.dpToPx(20), 0);
        return_image_p.width = UiCommonUtils.dpToPx(30);
        return_image_p.height = UiCommonUtils.dpToPx(30);
        return_image_p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return_image_v.setLayoutParams(return_image_p);


        // Resource names are passed as strings, so the SDK looks them up itself. The privacy
        // checkbox starts unchecked, and the privacy text width is the screen width from
        // getScreenWidth minus 100. The agreement links use the URLs resolved in
        // initDataBeforeView.
        return new JVerifyUIConfig.Builder()
                .setAuthBGImgPath("login_shape_15_solid_white_top_rlbg")
                .setNavColor(Color.WHITE)
                .setNavText("登录")
                .setNavTextBold(true)
                .setNavTextSize(19)
                .setNavTextColor(getResources().getColor(R.color.cl_000000))
                .setNavReturnImgPath("umcsdk_return_bg")
                .setLogoHidden(true)
                .setNumberTextBold(true)
                .setNumberColor(0xff303133)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnImgPath("umcsdk_login_btn_bg")
                .setAppPrivacyOne("用户注册协议", userAgreementUrl)
                .setAppPrivacyTwo("隐私条款", privacyPolicyUrl)
                .setPrivacyTextCenterGravity(false)
                .setPrivacyTextSize(11)
                .setPrivacyCheckboxSize(15)
                .setPrivacyState(false)
                .setPrivacyText("登录即表同意", "以及", "和", "")
                .setPrivacyTextWidth(UiCommonUtils.getScreenWidth(AppContext.getContext(), true) - 100)
                .setPrivacyOffsetX(20)
                .setPrivacyWithBookTitleMark(false)
                .setAppPrivacyColor(AppContext.getContext().getResources().getColor(R.color.cl_onekey_basePrivacy), AppContext.getContext().getResources().getColor(R.color.cl_onekey_logintextcolor))
                .setUncheckedImgPath("v3_0_login_icon_nochecked")
                .setCheckedImgPath("v3_0_login_icon_checked")
                .setSloganTextColor(0xff909399)
                .setLogoOffsetY(25)
                .setLogoImgPath("logo_cm")
                .setNumFieldOffsetY(75)
                .setSloganOffsetY(104)
                .setLogBtnOffsetY(135)
                .setLogBtnHeight(50)
                .setLogBtnWidth(300)
                .setPrivacyTopOffsetY(293)
                .setPrivacyState(false)
                .setNavTransparent(true)
                .setStatusBarHidden(true)
                .setStatusBarTransparent(true)
                .setNeedStartAnim(true)
                .setNeedCloseAnim(true)
                .setDialogTheme(-1, 370, 0, 0, true)
                .setNumberSize(21)
                .addCustomView(tv_title, false, null)
                .addCustomView(otherLoginView, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        // Leaves for the full login or register page; openLoginOrRegister finishes
                        // this activity afterwards.
                        openLoginOrRegister();
                    }
                })
                .addCustomView(sinaIconView, false, null)
                .addCustomView(return_image_v,true,new JVerifyUIClickCallback(){
                    @Override
                    public void onClicked(Context context, View view) {
                        // Only this activity is finished here; the SDK page is closed when
                        // onDestroy reaches dismissAuthPage.
                        finish();
                    }
                })
                .build();
    }

    /**
     * 极光 sjj 快速登录框
     */
    private JVerifyUIConfig buildSjjPageConfig() {
        // "一会再说" text link, centred 142dp from the top of the dialog. It is the custom way out of
        // the compact layout built below.
        TextView textview = new TextView(AppContext.getContext());
        textview.setText("一会再说");
        textview.setTextSize(11);
        textview.setTextColor(getResources().getColor(R.color.cl_999999));
        RelativeLayout.LayoutParams rel = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rel.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rel.setMargins(0, UiCommonUtils.dpToPx(142), 0, 0);
        textview.setLayoutParams(rel);

        // Compact dialog as wide as the screen and 248 high, with the same two agreements and
        // unchecked-by-default privacy as the standard page. It has no title, close icon or
        // other-login button.
        return new JVerifyUIConfig.Builder()
                //弹窗的背景图片
                .setAuthBGImgPath("login_shape_25_solid_white_all_rlbg")
                //隐藏logo
                .setLogoHidden(true)
                //设置号码字体加粗
                .setNumberTextBold(true)
                //设置号码字体颜色
                .setNumberColor(0xff303133)
                //登录按钮自定义
                .setLogBtnText("一键领取并登录")
                //设置登陆按钮字体颜色
                .setLogBtnTextColor(getResources().getColor(R.color.cl_onekey_sjj_otherlogin))
                //设置登陆按钮图片
                .setLogBtnImgPath("login_sjj_btn_bg")
                //用户协议自定义
                .setAppPrivacyOne("用户注册协议",userAgreementUrl)
                .setAppPrivacyTwo("隐私条款", privacyPolicyUrl)
                //设置协议富文本的位置是否居中
                .setPrivacyTextCenterGravity(false)
                //设置自定义协议富文本的显示宽度
                .setPrivacyTextWidth(UiCommonUtils.getScreenWidth(AppContext.getContext(), true)-100)
                //设置隐私条款文字大小
                .setPrivacyTextSize(11)
                //设置隐私条款CheckBox的大小
                .setPrivacyCheckboxSize(15)
                //CheckBox 默认是否是选中状态
                .setPrivacyState(false)
                //设置隐私条款的连接文字
                .setPrivacyText("登录即表同意", "以及", "和", "")
                //是否开启协议书名号
                .setPrivacyWithBookTitleMark(false)
                //设置协议文字的颜色
                .setAppPrivacyColor(AppContext.getContext().getResources().getColor(R.color.cl_333333), AppContext.getContext().getResources().getColor(R.color.cl_onekey_sjj_privatextcolor))
                //取消选择图片的设置
                .setUncheckedImgPath("v3_0_login_icon_nochecked")
                //勾选选择图片的设置
                .setCheckedImgPath("v3_0_login_icon_checked")
                //隐藏slogan
                .setSloganHidden(true)
                //手机号的Y偏移量
                .setNumFieldOffsetY(40)
                //登录按钮的Y偏移量
                .setLogBtnOffsetY(90)
                //登录按钮的高度
                .setLogBtnHeight(40)
                //登录按钮的宽度
                .setLogBtnWidth(300)
                //隐私条款的Y偏移量
                .setPrivacyTopOffsetY(170)
                //隐私条款的X偏移量
                .setPrivacyOffsetX(25)
                //弹窗默认状态下 隐私条款是否是勾选的
                .setPrivacyState(false)
                //导航栏透明
                .setNavTransparent(true)
                //隐藏状态栏
                .setStatusBarHidden(true)
                //状态栏透明
                .setStatusBarTransparent(true)
                //授权页进场动画
                .setNeedStartAnim(true)
                //授权页退场动画
                .setNeedCloseAnim(true)
                //以弹窗模式拉起，设置弹窗的宽高与偏移
                .setDialogTheme(UiCommonUtils.getScreenWidth(AppContext.getContext(), true), 248, 0, 0, true)
                //设置号码的显示字体大小
                .setNumberSize(21)
                //自定义 一会再说
                .addCustomView(textview, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        // Reports LOOK_LOOK, asks the SDK to close its page with animation and
                        // logs the result asynchronously, then finishes this activity without
                        // waiting for that result.
                        if (LoginFlow.listener != null) {
                            LoginFlow.listener.onShowEvent(LoginFlow.LoginShowType.LOOK_LOOK);
                        }
                        RequestCallback requestCallback = new RequestCallback() {
                            @Override
                            public void onResult(int i, Object o) {
                                logDismissResult(i, (String) o);
                            }

                            //关闭授权页面回调结果
                            public void logDismissResult(int code, String content) {
                                Log.e("一键登录", "[dismissLoginAuthActivity] code = " + code + " desc = " + content);

                            }
                        };
                        //true 表示执行关闭动画
                        JVerificationInterface.dismissLoginAuthActivity(true, requestCallback);
                        finish();
                    }
                })
               .build();

    }
    /**
     *  ================================= 极光集成 end ===============================================
     */


    /**
     *  ================================= 闪验集成 start ===============================================
     */

    private void loginWithShanyan() {
        // The theme must be set before openLoginAuth. Unlike the JVerification path there is no
        // up-front availability check; a failure to open arrives in getOpenLoginAuthStatus
        // instead.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(buildShanyanLoginConfig());

        //复选框状态监听
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListn(int viewType, int changeState, String content) {
                if (viewType == 3) {
                    if(changeState == 0){
                        //隐私未勾选
                        if (xyGuideImage != null) xyGuideImage.setVisibility(View.VISIBLE);
                        if (xyGuideSjjImage != null) xyGuideSjjImage.setVisibility(View.VISIBLE);
                    }else if (changeState == 1){
                        //隐私勾选
                        if (xyGuideImage != null) xyGuideImage.setVisibility(View.GONE);
                        if (xyGuideSjjImage != null) xyGuideSjjImage.setVisibility(View.GONE);
                    }
                }
                else if (viewType == 2) {
                    if (changeState == 1){
                        if (xyGuideImage != null) xyGuideImage.setVisibility(View.GONE);
                        if (xyGuideSjjImage != null) xyGuideSjjImage.setVisibility(View.GONE);
                    }
                }
            }
        });
        //拉起SDK授权页并返回授权结果
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            //授权页拉起结果
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // Both listeners hide the SDK loading view first; in the standard layout that view
                // is the layout inflated in buildShanyanPageConfig.
                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                // Code 1000 means the page opened and is reported as ONEKEYLOGIN_SHOW; any other
                // code falls back. The log line below runs in both cases.
                if(code == 1000){
                    if (LoginFlow.listener != null) {
                        LoginFlow.listener.onShowEvent(LoginFlow.LoginShowType.ONEKEYLOGIN_SHOW);
                    }
                }else{
                    showFallbackLogin();
                }

                Log.e("一键登录","getAuthCode=" + code+"result=" + result);


            }
        }, new OneKeyLoginListener() {
            //一键登录结果
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // The result is handled directly in this callback, not posted through a Handler as
                // on the JVerification path.
                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                // 成功时 result 含登录令牌，不写入日志
                Log.e("一键登录",">>>>>>>code:" + code +">result:"+(code == 1000 ? "" : result));
                // 1000 is success: the token is parsed from the JSON result and stored before
                // oneKeyLogin, so getPhone can return it.
                if (code == 1000) {
                    //获取token成功
                    Log.e("一键登录",">>>>>>>content received");
                    token = parseToken(result);

                    ((OneKeyLoginPresenter) getPresenter()).oneKeyLogin();

                    //一键登录点击统计
                    if(LoginFlow.listener != null){
                        LoginFlow.listener.onClickEvent(LoginFlow.LoginClickType.ONEKEY_LOGIN_CLICK);
                    }

                } else if(code == 1011) {
                    //用户取消登录就直接退出activity
                    Log.e("一键登录",">>>>code:" + code + ">>>>>>>result:"+result);
                    finish();
                }
                else{
                    //切换至其他登录方式
                    showFallbackLogin();
                }
            }
        });
    }

    /**
     * 动态设置布局样式
     */
    private ShanYanUIConfig buildShanyanLoginConfig() {
        // Same choice as buildJVerifyConfig, made from sjjFastLogin between the compact and
        // standard ShanYan layouts.
        if (sjjFastLogin) {
            return buildSjjShanyanConfig();
        } else {
            return buildShanyanPageConfig();
        }
    }

    /**
     * 解析闪验返回的Json数据
     *
     */
    private String parseToken(String result) {
        // Starts at "" so a failed parse still returns a string. optString yields "" for a missing
        // key, and a JSONException from bad input is caught. For example, {"token":"abc"} returns
        // "abc" and "oops" returns "".
        String token = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            token = jsonObject.optString("token");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * 当前登录框为 闪验 配置的登录框
     */
    private ShanYanUIConfig buildShanyanPageConfig() {
        //闪验授权框的背景图
        Drawable authBGDrawable = AppContext.getContext().getResources().getDrawable(R.drawable.login_shape_15_solid_white_top_rlbg);
        // Declared final and cast back to ShanYanUIConfig.Builder partway through the chain, so
        // the later checkbox and dialog setters stay available on the builder type.
        final ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();
        //闪验授权框的Logo
        Drawable logoDrawable = AppContext.getContext().getResources().getDrawable(R.drawable.app_launcher);
        //闪验授权框的登录按钮图标
        Drawable btnDrawable = AppContext.getContext().getResources().getDrawable(R.drawable.umcsdk_login_btn_bg);
        //闪验协议勾选框内部复选框未选中时图片
        Drawable checkFalseDrawable = AppContext.getContext().getResources().getDrawable(R.drawable.v3_0_login_icon_nochecked);
        //闪验协议勾选框内部复选框选中时图片
        Drawable checkTrueDrawable = AppContext.getContext().getResources().getDrawable(R.drawable.v3_0_login_icon_checked);

        //标题栏
        TextView tv_title = new TextView(AppContext.getContext());
        tv_title.setText("登录");
        int title_color = getResources().getColor(R.color.cl_000000);
        tv_title.setTextColor(title_color);
        tv_title.setTextSize(19);
        tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams titleRlParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleRlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleRlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        titleRlParams.setMargins(0, UiCommonUtils.dpToPx(25),0,0);
        tv_title.setLayoutParams(titleRlParams);

        ImageView otherLoginView = new ImageView(AppContext.getContext());
        otherLoginView.setBackgroundResource(R.drawable.login_drawable_otherlogin_selector);
        RelativeLayout.LayoutParams otherLoginBtnMarginParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        otherLoginBtnMarginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLoginBtnMarginParams.setMargins(0,UiCommonUtils.dpToPx(200), 0, 0);
        otherLoginView.setLayoutParams(otherLoginBtnMarginParams);

        // Loading overlay inflated without a parent, sized to match the page and hidden from the
        // start. It is handed to setLoadingView, and both result callbacks call
        // setLoadingVisibility(false).
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(AppContext.getContext())
                .inflate(R.layout.shanyan_demo_dialog_layout, null);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(rootParams);
        relativeLayout.setVisibility(View.GONE);


        ImageView return_image_v = new ImageView(AppContext.getContext());
        // Looks the drawable up by name at runtime; getIdentifier returns 0 when no drawable of
        // that name exists in the package.
        return_image_v.setBackgroundResource(AppContext.getContext().getResources().getIdentifier("umcsdk_return_bg", "drawable", AppContext.getContext().getPackageName()));
        RelativeLayout.LayoutParams return_image_p = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return_image_p.setMargins(0, UiCommonUtils.dpToPx(22), UiCommonUtils.dpToPx(20), 0);
        return_image_p.width = UiCommonUtils.dpToPx(30);
        return_image_p.height = UiCommonUtils.dpToPx(30);
        return_image_p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return_image_v.setLayoutParams(return_image_p);

        ImageView sinaIconView = new ImageView(AppContext.getContext());
        sinaIconView.setImageResource(R.drawable.login_icon_sina);
        RelativeLayout.LayoutParams sinaIconParams = new RelativeLayout.LayoutParams(
                UiCommonUtils.dpToPx(90),UiCommonUtils.dpToPx(45));
        sinaIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        sinaIconParams.setMargins(0, UiCommonUtils.dpToPx(238), 0, 0);
        sinaIconView.setLayoutParams(sinaIconParams);

        // Stored in the field so the action listener can toggle it. It is 160 by 45 dp at 25dp
        // from the left and 273dp from the top, stays hidden until the privacy box is reported
        // unchecked, and tapping it hides it again.
        xyGuideImage = new ImageView(AppContext.getContext());
        xyGuideImage.setImageResource(R.drawable.login_icon_xyguide);
        RelativeLayout.LayoutParams xyGuideParams = new RelativeLayout.LayoutParams(
                UiCommonUtils.dpToPx(160),UiCommonUtils.dpToPx(45));
        xyGuideParams.setMargins(UiCommonUtils.dpToPx(25), UiCommonUtils.dpToPx(273), 0,UiCommonUtils.dpToPx(15));
        xyGuideImage.setLayoutParams(xyGuideParams);
        xyGuideImage.setVisibility(View.GONE);

        // 闪验授权页样式
        return ((ShanYanUIConfig.Builder) builder
                .setNavColor(Color.parseColor("#ffffff"))
                //闪验授权框标题
                .setNavText("登录")
                //闪验授权框标题加粗
                .setNavTextBold(true)
                //闪验授权框标题字号
                .setNavTextSize(19)
                //闪验授权框标题颜色
                .setNavTextColor(getResources().getColor(R.color.cl_000000))
                .setNavReturnImgHidden(true)
                //设置授权页背景图片
                .setAuthBGImgPath(authBGDrawable)
                //闪验授权登录小图标
                .setLogoImgPath(logoDrawable)
                //闪验授权登录小图标是否隐藏
                .setLogoHidden(true)
                //闪验授权登录号码字体颜色
                .setNumberColor(0xff303133)
                //闪验授权登录号码Y偏移量
                .setNumFieldOffsetY(75)
                //闪验授权登录号码字体大小
                .setNumberSize(21)
                //闪验授权登录号码是否加粗
                .setNumberBold(true)
                //设置应用进入和退出动画
                .setActivityTranslateAnim("dialog_enter_anim", "dialog_exit_anim")
                //闪验授权登录登录按钮文字
                .setLogBtnText("本机号码一键登录")
                //闪验授权登录登录按钮文字颜色
                .setLogBtnTextColor(0xFFFFFFFF)
                //闪验登录按钮背景图
                .setLogBtnImgPath(btnDrawable)
                //闪验登录按钮Y偏移量
                .setLogBtnOffsetY(135)
                .setLogBtnTextSize(15)
                //闪验登录按钮高度
                .setLogBtnHeight(50)
                //闪验登录按钮宽度
                .setLogBtnWidth(300)

                //闪验登录协议1名称及对应url
                .setAppPrivacyOne("用户注册协议", userAgreementUrl)
                //闪验登录协议2名称及对应url
                .setAppPrivacyTwo("隐私条款", privacyPolicyUrl)
                //闪验登录协议1和协议2字体颜色
                .setAppPrivacyColor(AppContext.getContext().getResources().getColor(R.color.cl_onekey_basePrivacy), AppContext.getContext().getResources().getColor(R.color.cl_onekey_logintextcolor))
                //闪验登录协议Y偏移量
                .setPrivacyOffsetY(317)
                .setPrivacyOffsetBottomY(10)
                .setPrivacyOffsetGravityLeft(true)
                //协议文字大小
                .setPrivacyTextSize(11)
                //协议前缀及各协议之间的连接文字
                .setPrivacyText("登录即表同意", "以及", "和", "", "")
                .setPrivacyOffsetX(32)
                .setPrivacySmhHidden(true)
                //协议是否预勾选
                .setPrivacyState(false)
                .setPrivacyNameUnderline(true)
                //闪验登录界面隐私协议未勾选时的Toast
                .setPrivacyCustomToast(buildToast())
                .setcheckBoxOffsetXY(0, 0))

                //勾选/取消框的图片
                .setUncheckedImgPath(checkFalseDrawable).setCheckedImgPath(checkTrueDrawable).setCheckBoxMargin(0, 0, 2, 0).setCheckBoxWH(14, 14)

                //闪验授权框的位置
                .setDialogTheme(true, UiCommonUtils.getScreenWidth(AppContext.getContext(), true), 370, 0, 0, true)
                .setStatusBarHidden(true)
                .setLoadingView(relativeLayout)
                .setSloganTextColor(0xff909399)
                .setSloganOffsetY(104)
                .setShanYanSloganHidden(true)
                .addCustomView(tv_title,false,false, null)
                .addCustomView(return_image_v, true, false, new ShanYanCustomInterface() {
                    // Close icon: it finishes this activity, and onDestroy then closes the page
                    // with finishAuthActivity through dismissAuthPage.
                    @Override
                    public void onClick(Context context, View view) {
                        finish();
                    }
                })
               .addCustomView(otherLoginView,false, false, new ShanYanCustomInterface() {
                   @Override
                   public void onClick(Context context, View view) {
                       // Same routing as the JVerification "other login" button, using fromwhere
                       // to choose the target page.
                       openLoginOrRegister();
                   }
               })
                .addCustomView(xyGuideImage, false, false, new ShanYanCustomInterface() {
               @Override
               public void onClick(Context context, View view) {
                   // Tapping the hint only hides it; the checkbox state is not changed.
                   xyGuideImage.setVisibility(View.GONE);
               }
           })
                .addCustomView(sinaIconView,false, false, null)
               .build();

    }

    /**
     * 创建Toast
     *
     */
    private Toast buildToast() {
        // Inflates toast_null into a new Toast tied to this activity. Each ShanYan config builder
        // calls this and gets its own Toast for the privacy-unchecked warning.
        View toastRoot = LayoutInflater.from(OneKeyLoginActivity.this).inflate(R.layout.toast_null, null);
        Toast toast = new Toast(OneKeyLoginActivity.this);
        toast.setView(toastRoot);
        return toast;
    }

    /**
     * 当前登录框为闪验配置的散间放登录框
     */
    private ShanYanUIConfig buildSjjShanyanConfig() {
        //闪验授权框的背景图
        Drawable authBGDrawable = AppContext.getContext().getResources().getDrawable(R.drawable.login_shape_25_solid_white_all_rlbg);
        // Compact counterpart of buildShanyanPageConfig, with the same cast-then-continue builder
        // chain; it sets no loading view.
        final ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();

        Drawable logoDrawable = AppContext.getContext().getResources().getDrawable(R.drawable.app_launcher);
        //闪验授权框的登录按钮图标
        Drawable btnDrawable = AppContext.getContext().getResources().getDrawable(R.drawable.login_sjj_btn_bg);
        //闪验协议勾选框内部复选框未选中时图片
        Drawable checkFalseDrawable = AppContext.getContext().getResources().getDrawable(R.drawable.v3_0_login_icon_nochecked);
        //闪验协议勾选框内部复选框选中时图片
        Drawable checkTrueDrawable = AppContext.getContext().getResources().getDrawable(R.drawable.v3_0_login_icon_checked);

        // "一会再说" exit link 142dp from the top; its callback is added at the end of the chain.
        TextView textview=new TextView(AppContext.getContext());
        textview.setText("一会再说");
        textview.setTextSize(11);
        textview.setTextColor(getResources().getColor(R.color.cl_999999));
        RelativeLayout.LayoutParams rel = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rel.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rel.setMargins(0, UiCommonUtils.dpToPx(142), 0, 0);
        textview.setLayoutParams(rel);


        // Smaller hint for the compact dialog, 121 by 25 dp at 50dp left and 155dp top, hidden by
        // default. The action listener shows it when the privacy box is reported unchecked.
        xyGuideSjjImage = new ImageView(AppContext.getContext());
        xyGuideSjjImage.setImageResource(R.drawable.login_icon_xyguide_sjj);
        RelativeLayout.LayoutParams xyGuideSjjParams = new RelativeLayout.LayoutParams(
                UiCommonUtils.dpToPx(121),UiCommonUtils.dpToPx(25));
        xyGuideSjjParams.setMargins(UiCommonUtils.dpToPx(50), UiCommonUtils.dpToPx(155), 0,0);
        xyGuideSjjImage.setLayoutParams(xyGuideSjjParams);
        xyGuideSjjImage.setVisibility(View.GONE);

        // 闪验授权页样式
        return ((ShanYanUIConfig.Builder) builder
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavReturnImgHidden(true)
                //设置授权页背景图片
                .setAuthBGImgPath(authBGDrawable)
                //闪验授权登录小图标
                .setLogoImgPath(logoDrawable)
                //闪验授权登录小图标是否隐藏
                .setLogoHidden(true)
                //闪验授权登录号码字体颜色
                .setNumberColor(0xff303133)
                //闪验授权登录号码Y偏移量
                .setNumFieldOffsetY(40)
                //闪验授权登录号码字体大小
                .setNumberSize(21)
                //闪验授权登录号码是否加粗
                .setNumberBold(true)
                //设置应用进入和退出动画
                .setActivityTranslateAnim("dialog_enter_anim", "dialog_exit_anim")

                //闪验授权登录登录按钮文字
                .setLogBtnText("一键领取并登录")
                //闪验授权登录登录按钮文字颜色
                .setLogBtnTextColor(getResources().getColor(R.color.cl_onekey_sjj_otherlogin))
                //闪验登录按钮背景图
                .setLogBtnImgPath(btnDrawable)

                //闪验登录按钮Y偏移量
                .setLogBtnOffsetY(90)
                .setLogBtnTextSize(14)
                //闪验登录按钮高度
                .setLogBtnHeight(40)
                //闪验登录按钮宽度
                .setLogBtnWidth(300)

                //闪验登录协议1名称及对应url
                .setAppPrivacyOne("用户注册协议", userAgreementUrl)
                //闪验登录协议2名称及对应url
                .setAppPrivacyTwo("隐私条款", privacyPolicyUrl)

                //闪验登录协议1和协议2字体颜色
                .setAppPrivacyColor(AppContext.getContext().getResources().getColor(R.color.cl_333333), AppContext.getContext().getResources().getColor(R.color.cl_onekey_sjj_privatextcolor))

                .setPrivacySmhHidden(true)
                .setPrivacyOffsetY(178)
                .setPrivacyOffsetGravityLeft(true)
                //闪验登录界面隐私协议未勾选时的Toast
                .setPrivacyCustomToast(buildToast())
                //协议文字大小
                .setPrivacyTextSize(11)
                //协议是否预勾选
                .setPrivacyState(false)
                //协议前缀及各协议之间的连接文字
                .setPrivacyText("登录即表同意", "以及", "和", "", "")
                .setPrivacyOffsetX(45)
                .setcheckBoxOffsetXY(0, 0))

                //勾选/取消框的图片
                .setUncheckedImgPath(checkFalseDrawable).setCheckedImgPath(checkTrueDrawable).setCheckBoxMargin(0, 0, 2, 0).setCheckBoxWH(14, 14)

                //闪验授权框的位置
                .setDialogTheme(true, UiCommonUtils.getScreenWidth(AppContext.getContext(), true), 248, 0, 0, true)
                .setStatusBarHidden(true)
                .setSloganTextColor(0xff909399)

                .setSloganHidden(true)
                .setShanYanSloganHidden(true)
                .addCustomView(textview, false, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        // The SDK page is closed first, then LOOK_LOOK is reported and this
                        // activity finishes.
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                        if (LoginFlow.listener != null) {
                            LoginFlow.listener.onShowEvent(LoginFlow.LoginShowType.LOOK_LOOK);
                        }
                        finish();
                    }
                })
                .addCustomView(xyGuideSjjImage, false, false, new ShanYanCustomInterface() {
               @Override
               public void onClick(Context context, View view) {
                   // Hides only the hint image, leaving the privacy checkbox state unchanged.
                   xyGuideSjjImage.setVisibility(View.GONE);
               }
           })
                .build();

    }

    /**
     *  ================================= 闪验集成 end ===============================================
     */



    @Override
    public int getStage() {
        // 1 or 2 once initDataBeforeView has run, 0 before.
        return loginType;
    }

    @Override
    public String getPhone() {
        // Returns the carrier token rather than a phone number; it is null until a success
        // callback has stored it.
        return token;
    }

    @Override
    public void onLoginSuccess(UserInfoEntity entity) {
        // Everything, including the tracking calls, is inside one try block. A null entity makes
        // entity.getId() throw, and that exception is caught and printed.
        try {
            LoginManager.getInstance().login(OneKeyLoginActivity.this, entity);
            UmengEventHelper.logLoginSuccess("一键登录成功");
            TrackReporter.reportLogin(entity.getId(),"","");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives Marker events on the main thread while this object is registered with EventBus. The
     * payload is not read, which lets onDestroy call it directly with null.
     */
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void LoginInSuccess(Marker marker){
        Log.e("一键登录","LoginInSuccess 登录成功");
        dismissAuthPage();
    }

    /**
     * Closes the fallback dialog if it is visible, then the page of the SDK given by loginType,
     * then finishes after a delay. The whole sequence is in one try block, so a throw skips the
     * remaining steps.
     */
    private void dismissAuthPage() {
        try {
            if (loginDialog!= null && loginDialog.isVisible()){
                loginDialog.dismiss();
            }
            if(loginType == 1){
                JVerificationInterface.dismissLoginAuthActivity(true, new RequestCallback() {
                    @Override
                    public void onResult(int i, Object o) {
                        logDismissResult(i, (String) o);
                    }
                    //关闭授权页面回调结果
                    public void logDismissResult(int code, String content) {
                        Log.e("一键登录", "[dismissLoginAuthActivity] code = " + code + " desc = " + content);
                    }
                });
            }
            else{
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
            // finish runs from the DelayListener 300 ms after the dismiss calls rather than
            // straight away; the Disposable callback does nothing with the handle it receives.
            BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 300L, new BindingClickHelper.DisposableCallback() {
                @Override
                public void getDisposable(Disposable disposable) {

                }
            }, new Listeners.DelayListener() {
                @Override
                public void onDelay(Long aLong) {
                    finish();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onSkip() {
        // Presenter-requested skip takes the same route as the "other login" button.
        openLoginOrRegister();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key finishes the activity first, then still passes the event to the base
            // handler.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 进入注册页面 or 新版登录页面
     */
    private void openLoginOrRegister() {
        // A missing or empty "fromwhere" extra stays "", so the equals check below never sees
        // null.
        String fromwhere="";
        if (!TextUtils.isEmpty(getIntent().getStringExtra("fromwhere"))){
            fromwhere=getIntent().getStringExtra("fromwhere");
        }
        // Only the exact value "Login" opens LoginActivity, with an empty Bundle under "onekey".
        // Any other value, including "", opens RegisterActivity with registerType commonRegister.
        if (fromwhere.equals("Login")) {
            // 直接进入登录页面
            Class<?> cls= LoginActivity.class;
            Intent intent=new Intent(this, cls);
            intent.putExtra("onekey",new Bundle());
            // 确认有可处理该Intent的页面
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }

        } else {
            // resolveActivity skips startActivity when nothing handles the intent, and finish
            // below runs in every case.
            Intent intent=new Intent(new Intent(this, RegisterActivity.class));
            intent.putExtra("registerType","commonRegister");
            // 确认有可处理该Intent的页面
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
        finish();
    }

    /**
     * 当前登录环境不支持一键登录
     *
     */
    private void showFallbackLogin() {
        // With sjjFastLogin, the user stays on this screen in a bottom dialog. Otherwise the user
        // leaves for the full login or register page.
        if (sjjFastLogin) {
            if (LoginFlow.listener != null) {
                LoginFlow.listener.onShowEvent(LoginFlow.LoginShowType.CUSTOMLOGIN_SHOW);
            }
            // 散间访使用新的登录框
            try {
                // The dialog instance is reused; the listener is set again after each show.
                if (loginDialog == null){
                    loginDialog = new CommonLoginSJJFragmentDialog();
                }
                loginDialog.show(getSupportFragmentManager(), "remark");
                loginDialog.setListener(new LoginContracts.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        // Confirm reports COMMON_LOGIN_CLICK and opens LoginActivity, but does not
                        // finish this activity or dismiss the dialog.
                        if (LoginFlow.listener != null) {
                            LoginFlow.listener.onClickEvent(LoginFlow.LoginClickType.COMMON_LOGIN_CLICK);
                        }
                        // 直接进入登录页面
                        Class<?> cls= LoginActivity.class;
                        Intent intent=new Intent(OneKeyLoginActivity.this, cls);
                        intent.putExtra("onekey",new Bundle());
                        // 确认有可处理该Intent的页面
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onDecline() {
                        // Decline dismisses the dialog, reports LOOK_LOOK and finishes this
                        // activity.
                        loginDialog.dismiss();
                        if (LoginFlow.listener != null) {
                            LoginFlow.listener.onShowEvent(LoginFlow.LoginShowType.LOOK_LOOK);
                        }
                        finish();
                    }

                    @Override
                    public void onDismiss() {
                        // Any other dismissal of the dialog finishes this activity.
                        finish();
                    }
                });
            } catch (Exception e){
                // An exception while showing the dialog, such as from the fragment manager, is
                // caught and only logged, and the activity stays open.
                Log.e("一键登录","普通弹框登录显示异常，有可能宿主不在");
            }
        } else {
            // 直接进入登录或注册页面
            try {
                openLoginOrRegister();
            } catch (Exception e){
                Log.e("一键登录","普通弹框登录显示异常，有可能宿主不在");
            }
        }
    }

    /**
     * ================ 第三方授权登录回调 start ====================
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
       // The ShareSDK result is handled on the UI thread, and a null map ends the callback without
       // any action.
       runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(hashMap != null){
                    PlatformDb db = platform.getDb();
                    thirdAvatarUrl = db.getUserIcon();
                    thirdNickName = db.getUserName();
                    // Platform names are matched exactly: "QQ" gives 1 and "Wechat" gives 4. Any
                    // other name leaves thirdLoginType at its previous value.
                    if ("QQ".equals(platform.getName())) {
                        thirdLoginType = 1;
                    } else if ("Wechat".equals(platform.getName())) {
                        thirdLoginType = 4;
                    }
                    if (thirdLoginType == 1) {
                        //QQ登录
                        thirdKey = "QQ_" + platform.getDb().getUserId();
                    } else if (thirdLoginType == 4) {
                        //微信登录
                        thirdUnionId = (String) hashMap.get("unionid");
                        thirdOpenId = (String) hashMap.get("openid");
                        LoginSettings2.tokenCache = thirdUnionId;
                        LoginSettings2.userCache = thirdOpenId;
                        thirdKey = LoginSettings2.wechatPrefix + thirdOpenId;
                    }

                    //执行第三方登录
                    if(!TextUtils.isEmpty(thirdKey)){
                        ((OneKeyLoginPresenter) getPresenter()).thirdLoginEntry(thirdKey,thirdLoginType,thirdOpenId,thirdUnionId);
                    } else {
                        ToastUtils.showMessage("绑定失败,请稍后再试！");
                    }
                }
            }
        });
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On authorization error the cached account for that platform is removed on the UI
                // thread.
                platform.removeAccount(true);
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int i) {
       // Unlike onComplete and onError, this callback shows its toast without going through
       // runOnUiThread.
       ToastUtils.showMessage("授权取消！");
    }

    @Override
    public void onSwitch(int loginType, int headshipStatus) {
        // Only headshipStatus 1 opens AuthPhoneActivity; any other value does nothing. The
        // loginType parameter shadows the field and is not read.
        if(headshipStatus == 1){
            try {
                Intent intent = new Intent(this, AuthPhoneActivity.class);
                intent.putExtra("third_key", thirdKey);
                intent.putExtra("third_nick_name", thirdNickName);
                intent.putExtra("third_unionId", thirdUnionId);
                intent.putExtra("third_openId", thirdOpenId);
                intent.putExtra("login_type", thirdLoginType);
                // An empty or null avatar URL is replaced by the R.string.share_picurl string.
                if(!TextUtils.isEmpty(thirdAvatarUrl)){
                    intent.putExtra("third_url", thirdAvatarUrl);
                } else {
                    intent.putExtra("third_url", AppContext.getContext().getString(R.string.share_picurl));
                }
                // login_type and third_keytype both carry thirdLoginType, so the receiver gets 1
                // or 4 under both names.
                intent.putExtra("third_keytype", thirdLoginType);

                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBindSuccess(UserInfoEntity userInfoEntity) {
        try {
            // A non-null entity with a non-zero id is logged in directly. A null entity or id 0
            // goes to AuthPhoneActivity with the same extras that onSwitch sends.
            if((userInfoEntity != null && userInfoEntity.getId()!=0) ){
                LoginManager.getInstance().login(this, userInfoEntity);
            }else{
                Intent intent = new Intent(this, AuthPhoneActivity.class);
                intent.putExtra("third_key", thirdKey);
                intent.putExtra("third_nick_name", thirdNickName);
                intent.putExtra("third_unionId", thirdUnionId);
                intent.putExtra("third_openId", thirdOpenId);
                intent.putExtra("login_type", thirdLoginType);
                if(!TextUtils.isEmpty(thirdAvatarUrl)){
                    intent.putExtra("third_url", thirdAvatarUrl);
                } else {
                    intent.putExtra("third_url", AppContext.getContext().getString(R.string.share_picurl));
                }
                intent.putExtra("third_keytype", thirdLoginType);

                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAccountSwitched(int loginType, UserInfoEntity entity) {
        // The phone extra is trimmed and has every space removed, so " 123 456 " becomes "123456".
        // A null entity or mobile throws here, since this method has no try block.
        Intent intent = new Intent(this, LoginIdentityVerifyActivity.class);
        intent.putExtra("phone", entity.getMobile().trim().replaceAll(" ",""));
        startActivity(intent);
    }
}
