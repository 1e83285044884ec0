/*
 * Collects the nickname that finishes registration. The phone number, verification code and task
 * come from the hosting activity's intent. EventBus events (LabeledInt, LabeledRange, RangeInfo)
 * can overwrite the phone and code later, and are the only source of the password. Pressing finish
 * asks RegisterSetNickPresenter to check the nickname. The fragment exposes two callbacks for the
 * presenter's answer: onCheckPassed, which submits the registration, and showSuggestions, which
 * offers other names. onUserInfo receives the registered account, saves it and moves on. The
 * presenter reads the collected values back through getPassword, getPhone, getCode and
 * getDisplayText.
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
import duia.duiaapp.login.ui.userlogin.register.entity.LabeledInt;
import duia.duiaapp.login.ui.userlogin.register.entity.LabeledRange;
import duia.duiaapp.login.ui.userlogin.register.entity.RangeInfo;
import duia.duiaapp.login.ui.userlogin.register.presenter.RegisterSetNickPresenter;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterSetNickFragment extends MvpFragment implements RegisterContract.RegisterView
{

    private TextView finishView;
    private ClearEditText nickInput;
    private TextView hint1View;
    private TextView hint2View;
    private TextView hint3View;
    private TextView hintView;
    private TextView titleView;
    private String password;
    private String phone;
    private String code;
    private LoginLoadingLayout loadingLayout;
    /**
     * Holds the intent's "task" extra, or -1 when that extra is absent. It keeps the int default 0
     * if the phone or code extra is missing.
     */
    private int task;

    @Override
    protected Presenter createPresenter(MvpView view) {
        return newPresenter(view);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_registersetnick;
    }

    @Override
    public void initDataBeforeView() {
        // Both extras must be non-null before any field is read. If either is missing, phone and
        // code stay null until an event fills them, and task stays 0, so initView changes nothing.
        if (getActivity().getIntent().getStringExtra("phone") != null && getActivity().getIntent().getStringExtra("code") != null)
        {
            task = getActivity().getIntent().getIntExtra("task", -1);
            phone = getActivity().getIntent().getStringExtra("phone");
            code = getActivity().getIntent().getStringExtra("code");
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        finishView = (TextView) FBIF(R.id.tv_registersetnick_finish);
        nickInput = (ClearEditText) FBIF(R.id.act_registersetnick_inputnick);
        hint1View = (TextView) FBIF(R.id.tv_login_repetition_hint1);
        hint2View = (TextView) FBIF(R.id.tv_login_repetition_hint2);
        hint3View = (TextView) FBIF(R.id.tv_login_repetition_hint3);
        hintView = (TextView) FBIF(R.id.tv_login_repetition_hint);
        titleView = (TextView) FBIF(R.id.tv_registervcode_title);
        loadingLayout = (LoginLoadingLayout) FBIF(R.id.fl_registersetnick_loading);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Only task 11 swaps in a different title. -1, 0 and every other value keep the layout's
        // default title.
        if (task == -1)
        {

        } else if (task == 11)
        {
            titleView.setText(AppContext.getContext().getString(R.string.str_login_e_setnick));
        }
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(finishView, this);
        BindingClickHelper.bindClick(hint1View, this);
        BindingClickHelper.bindClick(hint2View, this);
        BindingClickHelper.bindClick(hint3View, this);
        BindingClickHelper.bindTextChanges(nickInput, new Listeners.TextListener() {
            @Override
            public void onText(CharSequence s) {
                // A single character is enough to style the finish button as active and make it
                // clickable.
                if (s.length() > 0)
                {
                    ButtonStyles.applyActiveStyle(finishView);
                    finishView.setClickable(true);
                } else
                {
                    ButtonStyles.applyDisabledStyle(finishView);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_registersetnick_finish)
        {
            UiCommonUtils.hideSoftKeyboard(getActivity());
            // The network check comes before showLoading, so a missing connection only shows a
            // toast and never leaves the spinner running.
            if (!UiCommonUtils.isNetworkAvailable())
            {
                ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_nonetwork));
                return;
            }
            loadingLayout.showLoading();
            ((RegisterSetNickPresenter) getPresenter()).checkNick();
        } else if (v.getId() == R.id.tv_login_repetition_hint1)
        {
            // Tapping a suggestion copies its text into the input. The text listener then restyles
            // the finish button as for typed text.
            nickInput.setText(hint1View.getText().toString());
        } else if (v.getId() == R.id.tv_login_repetition_hint2)
        {
            nickInput.setText(hint2View.getText().toString());
        } else if (v.getId() == R.id.tv_login_repetition_hint3)
        {
            nickInput.setText(hint3View.getText().toString());
        }
    }

    @Override
    public String getDisplayText() {
        // Trims the text and removes every ASCII space, so " a b " becomes "ab". Other whitespace
        // such as tabs is kept.
        return nickInput.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    public void onCheckPassed(String nick) {
        // The nick argument is not used. The presenter gets the values it submits through this
        // view's getters.
        loadingLayout.showLoading();
        ((RegisterSetNickPresenter) getPresenter()).reportRegisterParams();
    }

    @Override
    public void showSuggestions(String suggestions) {
        // showContent is wrapped so that a failure there is only printed, and the suggestion list
        // is still shown.
        try
        {
            loadingLayout.showContent();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        StringBuilder builders = new StringBuilder(suggestions);
        // Expects a bracketed list and drops its first and last character. For example "[a, b, c]"
        // becomes "a, b, c", then "a,b,c" once spaces are removed, then ["a","b","c"]. The split
        // limit of 3 keeps any extra items in the third entry: "[a,b,c,d]" gives ["a","b","c,d"].
        suggestions = builders.substring(1, suggestions.length() - 1);
        List<String> hints = Arrays.asList(suggestions.replace(" ", "").split(",", 3));
        // Inputs shorter than 7 characters show the three suggestions. At 7 or more they are
        // hidden, while the general hint below is shown in both cases.
        if (nickInput.getText().length() < 7)
        {
            hint1View.setVisibility(View.VISIBLE);
            hint2View.setVisibility(View.VISIBLE);
            hint3View.setVisibility(View.VISIBLE);
            hint1View.setText(hints.get(0));
            hint2View.setText(hints.get(1));
            hint3View.setText(hints.get(2));
        } else
        {
            hint1View.setVisibility(View.GONE);
            hint2View.setVisibility(View.GONE);
            hint3View.setVisibility(View.GONE);
        }
        hintView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUserInfo(UserInfoEntity entity) {
        try
        {
            // The order is: clear the spinner, log the event, report the registration, store the
            // sid, insert the account into the local database, then navigate. Any exception along
            // the way is printed and the remaining steps are skipped.
            loadingLayout.showContent();
            UmengEventHelper.logRegisterSuccess("手机号注册成功");
            TrackReporter.reportRegister(entity.getId(), entity.getMobile(), entity.getEmail(), entity.getStudentName(), entity.username, "", "", "", "", "");
            UserPrefs.setUserInfoSid(entity.getSid());
            LoginDao.getInstance().insertUserInfo(getActivity(), entity);
            // The flag picks the next screen: RegisterEndActivity when it is on, otherwise
            // LoginManager.onAccountReady with this activity.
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
        return password;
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
        // The null check covers calls that arrive before findView has assigned the layout.
        if (loadingLayout != null)
        {
            loadingLayout.showContent();
        }
    }

    /**
     * Overloads the getPassword getter name but is an EventBus subscriber. Priority 100 and MAIN
     * delivery mean the field is written on the UI thread. A null or empty password in the event
     * leaves the previous value in place.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPassword(LabeledInt int_en)
    {
        if (int_en.password != null && !TextUtils.isEmpty(int_en.password))
        {
            password = int_en.password;
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPhone(LabeledRange range_en)
    {
        if (range_en.phone != null && !TextUtils.isEmpty(range_en.phone))
        {
            phone = range_en.phone;
        }
    }
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCode(RangeInfo info_en)
    {
        if (info_en.code != null && !TextUtils.isEmpty(info_en.code))
        {
            code = info_en.code;
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Clears a leftover spinner when the page becomes visible again. Without this, a request
        // that never called back would keep the page blocked behind the loading layout.
        if (loadingLayout != null && loadingLayout.isLoading() && isVisibleToUser)
        {
            loadingLayout.showContent();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Ignores the view argument and passes this fragment to the presenter.
     */
    protected RegisterSetNickPresenter newPresenter(MvpView view) {
        return new RegisterSetNickPresenter(this);
    }

}
