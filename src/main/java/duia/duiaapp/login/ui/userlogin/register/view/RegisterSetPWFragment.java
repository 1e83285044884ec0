/*
 * Collects the password in the registration flow. It also implements RegisterView, so it shares
 * RegisterSetNickPresenter with the nickname step: getPassword returns the typed password and
 * getDisplayText returns the masked phone number. Phone and code come from the intent first, and
 * LabeledRange and RangeInfo events can replace them. A valid password is submitted straight away
 * with reportRegisterParams. onCheckPassed and showSuggestions are left empty because no nickname
 * check runs here. onUserInfo saves the new account the same way the nickname step does.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.base.contract.MvpView;
import com.evdanix.tool_core.base.contract.Presenter;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.UserPrefs;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.evdanix.g.track.TrackReporter;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.a.LoginSettings2;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.ButtonStyles;
import duia.duiaapp.login.core.session.UmengEventHelper;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.login.db.LoginDao;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;
import duia.duiaapp.login.ui.userlogin.register.entity.LabeledRange;
import duia.duiaapp.login.ui.userlogin.register.entity.RangeInfo;
import duia.duiaapp.login.ui.userlogin.register.presenter.RegisterSetNickPresenter;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterSetPWFragment extends MvpFragment implements RegisterContract.RegisterView, RegisterContract.PasswordView {
    private ClearEditText passwordInput;
    private TextView filterHintView;
    private TextView nextView;
    private TextView titleView;
    private LoginLoadingLayout loadingLayout;
    private int task;
    private String phone;
    private String code;
    /**
     * Starts empty and stays empty unless an 11-character phone number has been received, so
     * getDisplayText returns "" until then.
     */
    String maskedPhone = "";

    @Override
    protected Presenter createPresenter(MvpView view) {
        return newPresenter(view);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_registersetpw;
    }

    @Override
    public void initDataBeforeView() {
        // Both the phone and code extras are required. Otherwise task keeps 0 and the fields wait
        // for events.
        if (getActivity().getIntent().getStringExtra("phone") != null && getActivity().getIntent().getStringExtra("code") != null)
        {
            task = getActivity().getIntent().getIntExtra("task", -1);
            phone = getActivity().getIntent().getStringExtra("phone");
            code = getActivity().getIntent().getStringExtra("code");
            if (!TextUtils.isEmpty(phone) && phone.length() == 11)
            {
                // Keeps the first three and last four characters of the phone, so "13812345678"
                // becomes "138****5678".
                maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
            }
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        nextView = (TextView) FBIF(R.id.tv_registersetpw_next);
        passwordInput = (ClearEditText) FBIF(R.id.act_registersetpw_inputpw);
        titleView = (TextView) FBIF(R.id.iv_bindphone_title);
        filterHintView = (TextView) FBIF(R.id.tv_registersetpw_filterhint);
        loadingLayout = (LoginLoadingLayout) FBIF(R.id.fl_registersetpw_loading);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Hides the phone-display view inherited from the shared layout.
        FBIF(R.id.tv_registersetpw_showp).setVisibility(View.INVISIBLE);
        if (task == -1)
        {

        } else if (task == 11)
        {
            titleView.setText(AppContext.getContext().getString(R.string.str_login_e_setpw));
        }
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(nextView, this);
        BindingClickHelper.bindTextChanges(passwordInput, new Listeners.TextListener() {

            @Override
            public void onText(CharSequence s) {
                // Eight characters make the next button active. Fewer only restyle it; the rest of
                // the rules are checked again on click.
                if (s.length() >= 8)
                {
                    ButtonStyles.applyActiveStyle(nextView);
                    nextView.setClickable(true);
                } else
                {
                    ButtonStyles.applyDisabledStyle(nextView);
                }
            }
        });
        // Connects the password input to filterHintView through the shared input-filter helper.
        UiCommonUtils.applyInputFilter(passwordInput, filterHintView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_registersetpw_next)
        {
            UiCommonUtils.hideSoftKeyboard(getActivity());
            // Rejects passwords that are empty, shorter than 8, longer than 20 or fail
            // isValidPassword. The length limits are inclusive, so 7 and 21 characters show the
            // error toast and 8 through 20 go on to the format check. getInputPassword is
            // recomputed for each test.
            if (TextUtils.isEmpty(getInputPassword()) || getInputPassword().length() < 8 || getInputPassword().length() > 20 || !UiCommonUtils.isValidPassword(getInputPassword()))
            {
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_erronlength));
            } else
            {
                // The spinner is shown before the request starts. hideLoading, onUserInfo or the
                // visibility hook clear it again.
                loadingLayout.showLoading();
                ((RegisterSetNickPresenter) getPresenter()).reportRegisterParams();
            }
        }
    }

    public String getInputPassword() {
        // Trims the text and strips every ASCII space, so "ab cd" is counted and sent as "abcd".
        return passwordInput.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (loadingLayout != null && loadingLayout.isLoading() && isVisibleToUser)
        {
            loadingLayout.showContent();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected RegisterSetNickPresenter newPresenter(MvpView view) {
        return new RegisterSetNickPresenter(this);
    }

    @Override
    public String getDisplayText() {
        return maskedPhone;
    }

    @Override
    public void onCheckPassed(String password) {

    }

    @Override
    public void showSuggestions(String suggestions) {

    }

    @Override
    public void onUserInfo(UserInfoEntity entity) {
        try
        {
            loadingLayout.showContent();
            UmengEventHelper.logRegisterSuccess("手机号注册成功");
            TrackReporter.reportRegister(entity.getId(), entity.getMobile(), entity.getEmail(), entity.getStudentName(), entity.username, "", "", "", "", "");
            UserPrefs.setUserInfoSid(entity.getSid());
            LoginDao.getInstance().insertUserInfo(getActivity(), entity);
            if (LoginSettings2.oneKeyLoginSwitch)
            {
                startActivity((new Intent(getActivity(), RegisterEndActivity.class)));
            } else
            {
                LoginManager.getInstance().onAccountReady(getActivity());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public String getPassword() {
        // The presenter receives the stripped input, which is the same string the click handler
        // validated.
        return getInputPassword();
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void hideLoading()
    {
        if (loadingLayout != null)
        {
            loadingLayout.showContent();
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPhone(LabeledRange range_en)
    {
        // A non-empty phone replaces the intent value. The mask is rebuilt only for 11-character
        // numbers, so a shorter number leaves the previous mask in place.
        if (range_en.phone != null && !TextUtils.isEmpty(range_en.phone))
        {
            phone = range_en.phone;
            if (!TextUtils.isEmpty(phone) && phone.length() == 11)
            {
                maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
            }
        }
    }
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCode(RangeInfo info_en)
    {
        // A non-empty code replaces the intent value. Null or empty codes are ignored.
        if (info_en.code != null && !TextUtils.isEmpty(info_en.code))
        {
            code = info_en.code;
        }
    }
}
