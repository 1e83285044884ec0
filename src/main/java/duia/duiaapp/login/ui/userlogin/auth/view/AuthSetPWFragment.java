/*
 * Collects a password for registering a third-party account and passes it, with the third party's
 * avatar, to ThirdPartyRegisterPresenter. The third-party identity comes from the host activity's
 * intent. The phone number, phone auth key and token arrive as event-bus events. The avatar is
 * downloaded on a background thread as soon as the fragment starts. On submit, the avatar is
 * rounded, saved to a file and sent with the third-party ids, and onUserInfoLoaded then stores the
 * new user and moves the flow on.
 */
package duia.duiaapp.login.ui.userlogin.auth.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdanix.g.track.TrackReporter;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.base.contract.MvpView;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.a.LoginSettings2;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.BuildFlags;
import duia.duiaapp.login.core.session.ButtonStyles;
import duia.duiaapp.login.core.session.UmengEventHelper;
import duia.duiaapp.login.core.util.ImageUtils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.NormalWebViewActivity;
import duia.duiaapp.login.ui.userlogin.auth.model.AuthBindParams;
import duia.duiaapp.login.ui.userlogin.auth.model.AuthParams;
import duia.duiaapp.login.ui.userlogin.auth.presenter2.ThirdPartyRegisterPresenter;
import duia.duiaapp.login.ui.userlogin.login.db.LoginDao;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterEndActivity;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 注册-设置密码界面
 */
public class AuthSetPWFragment extends MvpFragment<ThirdPartyRegisterPresenter> implements AuthContract.SetPwView {

    private TextView titleView, nextButton, filterHintView;
    private ClearEditText passwordInput;
    private LoginLoadingLayout loadingLayout;

    private String phone;

    //第三方账号信息
    private String thirdKey, thirdNickName, thirdUrl, token, thirdOpenId, thirdUnionId;
    /**
     * Stays -1 when the intent has no "third_keytype" extra, and submitRegister then sends
     * nothing.
     */
    private int thirdKeyType;
    private Bitmap avatarBitmap;
    private String phoneAuthKey;

    @Override
    protected ThirdPartyRegisterPresenter createPresenter(MvpView view) {
        return new ThirdPartyRegisterPresenter(AuthSetPWFragment.this);
    }

    @Override
    public void initDataBeforeView() {
        Intent intent = getActivity().getIntent();
        thirdKey = intent.getStringExtra("third_key");
        thirdNickName = intent.getStringExtra("third_nick_name");
        thirdUrl = intent.getStringExtra("third_url");
        thirdKeyType = intent.getIntExtra("third_keytype", -1);
        thirdUnionId = intent.getStringExtra("third_unionId");
        thirdOpenId = intent.getStringExtra("third_openId");
        if (!TextUtils.isEmpty(thirdUrl)) {
            try {
                // 后台线程下载第三方头像
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // Runs off the main thread because network I/O is not allowed there;
                            // until it finishes, or if it throws, avatarBitmap stays null and
                            // submitRegister sends no registration.
                            avatarBitmap = BitmapFactory.decodeStream(ImageUtils.openStream(thirdUrl));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void findView(View contentView, Bundle savedInstanceState) {
        nextButton = (TextView) FBIF(R.id.tv_registersetpw_next);
        titleView = (TextView) FBIF(R.id.iv_bindphone_title);
        filterHintView = (TextView) FBIF(R.id.tv_registersetpw_filterhint);
        passwordInput = (ClearEditText) FBIF(R.id.act_registersetpw_inputpw);
        loadingLayout = (LoginLoadingLayout) FBIF(R.id.fl_registersetpw_loading);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_authsetpw;
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        titleView.setText(getString(R.string.str_login_e_setpw));
    }


    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(nextButton, this);
        BindingClickHelper.bindTextInput(passwordInput, new Listeners.TextListener() {
            @Override
            public void onText(CharSequence s) {
                // Eight characters are enough to enable the button as a hint; the full 8–20 length
                // and character check runs again on click.
                if (s.length() >= 8) {
                    nextButton.setClickable(true);
                    ButtonStyles.applyActiveStyle(nextButton);
                } else {
                    ButtonStyles.applyDisabledStyle(nextButton);
                }
            }
        });
        UiCommonUtils.applyInputFilter(passwordInput, filterHintView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_registersetpw_next) {
            // Loading is shown before validation so the button can't start a second submit; the
            // failure branch takes the overlay down again.
            loadingLayout.showLoading();
            UiCommonUtils.hideInputMethod(getActivity());
            // getPassword removes every space first, so " abcd 1234 " becomes "abcd1234" and
            // counts as 8 characters.
            if (!TextUtils.isEmpty(getPassword()) &&
                    getPassword().length() >= 8 &&
                    getPassword().length() <= 20 &&
                    UiCommonUtils.isValidPassword(getPassword())) {
                submitRegister();
            } else {
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_erronlength));
                loadingLayout.showContent();
            }
        } else if (v.getId() == R.id.user_affair) {
            String url = "";
            // The build type picks which agreement page opens; a build type other than the three
            // listed leaves url empty.
            if (BuildFlags.buildType.equalsIgnoreCase("rdtest")) {
                url = "https://list.rd.loginapp.example/userAgreement";
            }
            if (BuildFlags.buildType.equalsIgnoreCase("test")) {
                url = "https://list.test.loginapp.example/userAgreement";
            }
            if (BuildFlags.buildType.equalsIgnoreCase("release")) {
                url = "https://list.loginapp.example/userAgreement";

            }
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《用户注册协议》");
            intent.putExtra("url", url);
            startActivity(intent);
        } else if (v.getId() == R.id.user_Privacy) {
            String url = "";
            // Same build-type choice as above, for the privacy policy page.
            if (BuildFlags.buildType.equalsIgnoreCase("rdtest")) {
                url = "https://list.rd.loginapp.example/policy";
            }
            if (BuildFlags.buildType.equalsIgnoreCase("test")) {
                url = "https://list.test.loginapp.example/policy";
            }
            if (BuildFlags.buildType.equalsIgnoreCase("release")) {
                url = "https://list.loginapp.example/policy";

            }
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《隐私条款》");
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * Runs on the main thread at priority 100, ahead of lower-priority subscribers; the event's
     * name field is kept as the phone number and its phone field as the phone auth key.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPhone(AuthParams authParams) {
        if (authParams.name != null && authParams != null && authParams.phone != null) {
            phone = authParams.name;
            phoneAuthKey = authParams.phone;
        }
    }

    /**
     * Receives AuthBindParams events, such as the one AuthVcodeFragment.onCodeSent posts, and
     * keeps the code field as the value getToken returns.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPhone(AuthBindParams authParams) {
        if (authParams.code != null && authParams != null) {
            token = authParams.code;
        }
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getPhoneNumber() {
        return phone;
    }

    @Override
    public String getPassword() {
        // Removes all spaces, not only leading and trailing ones; onClick validates this stripped
        // value, not the raw input.
        return passwordInput.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    public String getPhoneAuthKey() {
        return phoneAuthKey;
    }

    @Override
    public void onUserInfoLoaded(UserInfoEntity userInfo) {
        // Success path: clear the overlay, log and report the registration, store the user
        // locally, then navigate onward.
        loadingLayout.showContent();
        UmengEventHelper.logRegisterSuccess("第三方注册成功");
        TrackReporter.reportRegister(userInfo.getId(), userInfo.getMobile(), userInfo.getEmail(), userInfo.getStudentName(), userInfo.username, "", "", "", "", "");
        // The user is saved through LoginDao before any navigation, so the record is written
        // before the next screen starts.
        LoginDao.getInstance().insertUserInfo(getActivity(), userInfo);
        // With one-key login on, the register-end screen opens. Otherwise LoginManager finishes the
        // account flow.
        if (LoginSettings2.oneKeyLoginSwitch) {
            startActivity(new Intent(getActivity(), RegisterEndActivity.class));
        } else {
            LoginManager.getInstance().onAccountReady(getActivity());
        }
    }

    /**
     * Sends the registration only when the avatar has finished downloading and a key type was
     * given; otherwise, or if rounding, saving or the call throws, it just clears the loading
     * overlay.
     */
    public void submitRegister() {
        loadingLayout.showLoading();
        try {
            if (avatarBitmap != null) {
                if (thirdKeyType != -1) {
                    // The downloaded avatar is redrawn as a 480×480 rounded bitmap before upload.
                    Bitmap bitmap = ImageUtils.createRoundedBitmap(480, 480, avatarBitmap, 1.0f);
                    // Each submit overwrites the same photo.png; the path is joined by plain
                    // concatenation, so getDownloadDir must end with a separator.
                    File headImage = new File(FileUtils.getDownloadDir() + "photo.png");
                    ImageUtils.saveBitmap(bitmap, headImage);
                    getPresenter().submitThirdPartyRegister(thirdKey, thirdKeyType, headImage,thirdOpenId,thirdUnionId);
                    // Returning here keeps the overlay up while the request runs; hideLoading or
                    // onUserInfoLoaded clears it.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingLayout.showContent();
    }

    @Override
    public void hideLoading() {
        loadingLayout.showContent();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the page becomes visible again while the overlay is still up, the overlay is
        // dropped so the page isn't left stuck behind it.
        if (loadingLayout != null && loadingLayout.isLoading() && isVisibleToUser) {
            loadingLayout.showContent();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
