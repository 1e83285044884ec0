/*
 * First page of the phone-binding flow. It collects a nickname and a phone number, enabling the
 * obtain button only when the nickname is non-empty and the phone text is exactly 11 characters,
 * and requires the agreement checkbox to be ticked. For login type 4, the presenter first checks
 * whether the phone is already bound. The check result sets bindStep and then either requests a
 * code or opens ReplaceWeChatActivity, whose success result requests a code with bindStep 4. When
 * a code is sent, a 60-second CountdownHelper timer starts, the phone is stored in UserPrefs, and
 * an AuthParams event tells the host activity to advance. A later request for the same number
 * while the timer runs skips the network call.
 */
package duia.duiaapp.login.ui.userlogin.auth.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.base.contract.MvpView;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.UserPrefs;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.model.CheckPhoneBindEntity;
import duia.duiaapp.login.core.session.BuildFlags;
import duia.duiaapp.login.core.session.ButtonStyles;
import duia.duiaapp.login.core.util.CountdownHelper;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.NormalWebViewActivity;
import duia.duiaapp.login.ui.userlogin.auth.model.AuthParams;
import duia.duiaapp.login.ui.userlogin.auth.presenter2.UserAuthPresenter;
import duia.duiaapp.login.ui.userlogin.login.view.ReplaceWeChatActivity;
import duia.duiaapp.login.ui.userlogin.register.entity.IntPair;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.CountHolder;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.IntValue;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthPhoneFragment extends MvpFragment<UserAuthPresenter> implements AuthContract.BindPhoneView {
    /*昵称*/
    private ClearEditText nickNameEdit;

    private TextView nickNameView1;
    private TextView nickNameView2;
    private TextView nickNameView3;

    /*重复左u昵称*/
    private TextView repeatHintView;
    /*手机号码*/
    private ClearEditText phoneEdit;
    /*确认绑定*/
    private TextView obtainCodeView;
    /*加载提示*/
    private LoginLoadingLayout loadingLayout;
    /*用户协议*/
    private ImageView guideImageView;
    private TextView userAffairView;
    private TextView privacyView;
    private CheckBox agreementCheckBox;

    private boolean phoneValid;
    /**
     * Both validity flags are set by the text listeners in initListener, and each listener
     * consults the other flag before enabling the obtain button.
     */
    private boolean nickNameValid = false;

    private String thirdNickName;
    int loginType = 0;
    /**
     * Set only in this class: 1 when the phone is free to bind, 4 after a successful replacement
     * in ReplaceWeChatActivity, and 0 when the check returns status 2. It chooses which presenter
     * call the resend handlers use and is passed on in AuthParams.
     */
    int bindStep = 0;//绑定步骤
    String thirdUnionId;
    String thirdOpenId;

    @Override
    protected UserAuthPresenter createPresenter(MvpView view) {
        return new UserAuthPresenter(this);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_authphone;
    }

    @Override
    public void initDataBeforeView() {
        // Reads the third-party details from the host activity's intent; a missing login_type
        // defaults to 0.
        Intent intent = getActivity().getIntent();
        thirdNickName = intent.getStringExtra("third_nick_name");
        loginType = intent.getIntExtra("login_type", 0);
        thirdUnionId = intent.getStringExtra("third_unionId");
        thirdOpenId = intent.getStringExtra("third_openId");
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        obtainCodeView = (TextView) FBIF(R.id.tv_auth_vcodeobtain);
        nickNameEdit = (ClearEditText) FBIF(R.id.act_auth_nick);
        phoneEdit = (ClearEditText) FBIF(R.id.act_auth_inputphone);
        repeatHintView = (TextView) FBIF(R.id.tv_auth_repeat_hind);
        nickNameView1 = (TextView) FBIF(R.id.tv_auth_nick_name1);
        nickNameView2 = (TextView) FBIF(R.id.tv_auth_nick_name2);
        nickNameView3 = (TextView) FBIF(R.id.tv_auth_nick_name3);
        loadingLayout = (LoginLoadingLayout) FBIF(R.id.fl_auth_loading);
        guideImageView = (ImageView) FBIF(R.id.iv_xyguide);
        agreementCheckBox = (CheckBox) FBIF(R.id.cb_login_agreement);
        userAffairView = (TextView) FBIF(R.id.user_affair);
        privacyView = (TextView) FBIF(R.id.user_Privacy);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        nickNameEdit.setText(thirdNickName);
        // Login type 4 hides the nickname row and its divider; INVISIBLE keeps their space in the
        // layout.
        if (loginType == 4) {
            FBIF(R.id.line_auth_nick).setVisibility(View.INVISIBLE);
            FBIF(R.id.rl_auth_nick).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(obtainCodeView, this);
        BindingClickHelper.bindClick(nickNameView1, this);
        BindingClickHelper.bindClick(nickNameView2, this);
        BindingClickHelper.bindClick(nickNameView3, this);
        BindingClickHelper.bindClick(guideImageView, this);
        BindingClickHelper.bindClick(userAffairView,this);
        BindingClickHelper.bindClick(privacyView,this);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    guideImageView.setVisibility(View.GONE);
                }
            }
        });
        BindingClickHelper.bindTextInput(nickNameEdit, new Listeners.TextListener() {
            @Override
            public void onText(CharSequence c) {
                // Any non-empty nickname counts as valid, but the button is enabled only if the
                // phone is valid too.
                if (c.length() > 0){
                    nickNameValid = true;
                    if (phoneValid) {
                        enableObtainButton();
                    } else {
                        ButtonStyles.applyDisabledStyle(obtainCodeView);
                    }
                } else{
                    nickNameValid = false;
                }
            }
        });
        BindingClickHelper.bindTextInput(phoneEdit, new Listeners.TextListener() {
            @Override
            public void onText(CharSequence c) {
                // Only the length is checked: exactly 11 characters sets phoneValid, and any other
                // length disables the button.
                if (c.length() == 11) {
                    phoneValid = true;
                    if (nickNameValid) {
                        enableObtainButton();
                    } else {
                        ButtonStyles.applyDisabledStyle(obtainCodeView);
                    }
                } else {
                    phoneValid = false;
                    ButtonStyles.applyDisabledStyle(obtainCodeView);
                }
            }
        });
    }

    public void enableObtainButton(){
        obtainCodeView.setClickable(true);
        ButtonStyles.applyActiveStyle(obtainCodeView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_auth_vcodeobtain) {
            if (!agreementCheckBox.isChecked()) {
                guideImageView.setVisibility(View.VISIBLE);
            } else {
                // Login type 4 first asks the presenter whether this phone is already bound for
                // the third-party union id, and the answer arrives in onPhoneCheckResult. Other
                // types show the loading layout, hide the keyboard and submit the nickname.
                if (loginType == 4) {
                    //判断手机是否已经用来其他微信授权
                    getPresenter().checkPhoneBound(thirdUnionId, getPhoneNumber());
                } else {
                    loadingLayout.showLoading();
                    UiCommonUtils.hideInputMethod(getActivity());
                    //获取验证码
                    getPresenter().submitNickname(loginType);
                }
            }
        } else if (id == R.id.tv_auth_nick_name1) {
            nickNameEdit.setText(nickNameView1.getText().toString());

        } else if (id == R.id.tv_auth_nick_name2) {
            nickNameEdit.setText(nickNameView2.getText().toString());

        } else if (id == R.id.tv_auth_nick_name3) {
            nickNameEdit.setText(nickNameView3.getText().toString());

        } else if (R.id.iv_xyguide == id) {
            guideImageView.setVisibility(View.GONE);
        } else if(id == R.id.user_affair){
            String urlStr = "";
            // The agreement page is chosen by a case-insensitive match on the build type; a build
            // type other than the three listed keeps the initial string.
            if(BuildFlags.buildType.equalsIgnoreCase("rdtest")){
                urlStr = "https://list.rd.company.example/userAgreement";
            }else if(BuildFlags.buildType.equalsIgnoreCase("test")){
                urlStr = "https://list.test.company.example/userAgreement";
            }else if(BuildFlags.buildType.equalsIgnoreCase("release")){
                urlStr = "https://list.company.example/userAgreement";
            }
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《用户注册协议》");
            intent.putExtra("url", urlStr);
            startActivity(intent);
        } else if(id == R.id.user_Privacy){
            String urlStr = "";
            // Same build-type selection as the user agreement, here for the privacy page.
            if(BuildFlags.buildType.equalsIgnoreCase("rdtest")){
                urlStr = "https://list.rd.company.example/policy";
            }else if(BuildFlags.buildType.equalsIgnoreCase("test")){
                urlStr = "https://list.test.company.example/policy";
            }else if(BuildFlags.buildType.equalsIgnoreCase("release")){
                urlStr = "https://list.company.example/policy";
            }
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《隐私条款》");
            intent.putExtra("url", urlStr);
            startActivity(intent);
        }
    }


    @Override
    public String getPhoneNumber() {
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public String getVerifyCode() {
        // Returns the nickname field's text, trimmed and with every space removed.
        return nickNameEdit.getText().toString().trim().replaceAll(" ", "");
    }


    @Override
    public void onPhoneCheckError(String faultNickName) {
        StringBuilder builder = new StringBuilder(faultNickName);

        // Expects the text wrapped in one leading and one trailing character, such as "[ann, bob,
        // cat]". Dropping those characters and all spaces gives "ann,bob,cat", which splits into
        // at most three entries: ann, bob and cat.
        List<String> result = Arrays.asList(builder.substring(1, builder.length() - 1).replace(" ", "").split(",", 3));

        // The suggested nicknames are shown only while the current nickname is shorter than 7
        // characters; the repeat hint is shown in both cases.
        if (nickNameEdit.getText().length() < 7) {
            nickNameView1.setText(result.get(0));
            nickNameView2.setText(result.get(1));
            nickNameView3.setText(result.get(2));

            nickNameView1.setVisibility(View.VISIBLE);
            nickNameView2.setVisibility(View.VISIBLE);
            nickNameView3.setVisibility(View.VISIBLE);
        } else {
            nickNameView1.setVisibility(View.GONE);
            nickNameView2.setVisibility(View.GONE);
            nickNameView3.setVisibility(View.GONE);
        }

        repeatHintView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingLayout.showLoading();

        // Reuse check: if the countdown is still running and the stored login phone equals the
        // entered number, no new code is requested. For example, 20 s after sending, 40 s remain;
        // 40 is stored as the down time and the AuthParams event advances the page at once.
        if (CountdownHelper.getRemainingSeconds() > 0 && UserPrefs.getLoginPhone() != null && !TextUtils.isEmpty(UserPrefs.getLoginPhone()) && getPhoneNumber().equals(UserPrefs.getLoginPhone())) {
            UserPrefs.setDownTime(CountdownHelper.getRemainingSeconds());
            EventBusHelper.post(new AuthParams(getVerifyCode(), getPhoneNumber(), 0, 1, bindStep));
        } else {
            getPresenter().requestPhoneCode(1);
        }
    }

    /**
     * Same reuse check as hideLoading, but a fresh request goes through requestPhoneCodeWithType
     * with the given auth type, and the posted event carries 4 when coming back from
     * ReplaceWeChatActivity and 0 otherwise.
     */
    public void requestCode(int authType, boolean backReplaceWeChatActivity) {
        loadingLayout.showLoading();
        if (CountdownHelper.getRemainingSeconds() > 0 && UserPrefs.getLoginPhone() != null && !TextUtils.isEmpty(UserPrefs.getLoginPhone()) && getPhoneNumber().equals(UserPrefs.getLoginPhone())) {
            UserPrefs.setDownTime(CountdownHelper.getRemainingSeconds());
            EventBusHelper.post(new AuthParams(getVerifyCode(), getPhoneNumber(), 0, 1,
                    backReplaceWeChatActivity ? 4 : 0));
        } else {
            getPresenter().requestPhoneCodeWithType(1, authType);
        }
    }

    @Override
    public void sendCode(String verifyCode, String phone, int authType) {
        /*发送验证码成功, 需要重新开启计时, 然后进入下一个页面*/
        loadingLayout.showContent();

        // Auth type 1 shows the text-code toast and 2 shows the voice-code toast; any other type
        // shows no toast but still starts the timer.
        if (authType == 1) {
            ToastUtils.showMessage(AppContext.getInstance().getString(R.string.toast_d_sucessToObtainVCode));
        } else if (authType == 2) {
            ToastUtils.showMessage(AppContext.getInstance().getString(R.string.toast_d_sucessVoiceCode));
        }

        // Restarts the timer at 60 s and records the phone, which the reuse checks in hideLoading
        // and requestCode later compare against.
        CountdownHelper.start(60);
        UserPrefs.setLoginPhone(phone);
        UserPrefs.setDownTime(60);
        EventBusHelper.post(new AuthParams(verifyCode, phone, 0, 1, bindStep));

    }

    @Override
    public void showLoading() {
        loadingLayout.showContent();
    }

    /**
     * 检查手机号码是否被使用
     */
    @Override
    public void onPhoneCheckResult(CheckPhoneBindEntity entity) {
        // Status 0 marks the phone as free and requests a type-6 code. Status 1 opens
        // ReplaceWeChatActivity for a result with no transition animation. Status 2 resets
        // bindStep and takes the hideLoading reuse-or-request path. Any other status does nothing.
        switch (entity.getStatus()) {
            case 0:
                /*手机号码可以用来微信绑定*/
                bindStep = 1;
                requestCode(6, false);
                break;
            case 1:
                /*手机号码已经被使用，需要替换上次的微信*/
                Intent intent = new Intent(getActivity(), ReplaceWeChatActivity.class);
                intent.putExtra("nickName", entity.getNickName());
                intent.putExtra("phone", getPhoneNumber());
                intent.putExtra("nowNickName", thirdNickName);
                startActivityForResult(intent, 0x000C);
                getActivity().overridePendingTransition(0, 0);
                break;
            case 2:
                bindStep = 0;
                hideLoading();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0x000A for the 0x000C request counts as a successful replacement; it
        // sets bindStep 4 and requests a type-6 code.
        if (requestCode == 0x000C && resultCode == 0x000A) {
            /*更换三方授权成功*/
            bindStep = 4;
            requestCode(6, true);
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void againSendCode(IntValue num) {
        // Value 4 asks for a resend. In the bind steps 1 and 4 the typed request with type 6 is
        // repeated; otherwise a plain request with argument 1 is sent.
        if (num != null && num.value == 4) {
            /*再次发送验证码*/
            if (bindStep != 4 && bindStep != 1) {
                getPresenter().requestPhoneCode(1);
            } else {
                getPresenter().requestPhoneCodeWithType(1,6);
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void authSendVoiceCode(CountHolder countHolder) {
        // Value 1 asks for a voice code. Outside bind steps 1 and 4 this sends
        // requestPhoneCode(2), whose success shows the voice toast in sendCode; in steps 1 and 4
        // it repeats the type-6 request.
        if (countHolder.value == 1) {
            if (bindStep != 4 && bindStep != 1) {
                getPresenter().requestPhoneCode(2);
            } else {
                getPresenter().requestPhoneCodeWithType(1,6);
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2Index(IntPair pair) {
        // Matches the back step from page 1 to page 0 posted by the host activity. After a
        // replacement (login type 4, bindStep 4), it runs the bound-phone check again for the
        // current number.
        if (pair.start == 1 && pair.end == 0 && loginType == 4 && bindStep == 4) {
            //判断手机是否已经用来其他微信授权
            getPresenter().checkPhoneBound(thirdUnionId, getPhoneNumber());
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The null check covers calls made before findView has run; when the page becomes visible
        // while still loading, the content is shown again.
        if (loadingLayout != null) {
            if (loadingLayout.isLoading() && isVisibleToUser) {
                loadingLayout.showContent();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
