/*
 * Last page of the flow, where the user chooses a nickname. The finish button submits through
 * BindSetNickPresenter, which is created here and released on destroy. The presenter works through
 * the BindSetNickView methods. It replies either with showNicknameSuggestions, which fills up to
 * three tappable suggestions, or with onSubmitSuccess. onSubmitSuccess stores the username on the
 * session user and logs that user in.
 */
package duia.duiaapp.login.ui.userlogin.bind.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.session.ButtonStyles;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.bind.presenter.BindSetNickPresenter;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import java.util.Arrays;
import java.util.List;

public class BindSetNickFragment extends DFragment implements BindContract.BindSetNickView {
    //昵称输入框
    private ClearEditText nickInput;
    //完成
    private TextView finishButton;
    //目前用户id
    private int userId;
    //头像
    private ImageView avatarView;
    //推荐
    private TextView hintView1, hintView2, hintView3, hintView;
    //加载view
    private LoginLoadingLayout loadingLayout;
    private BindSetNickPresenter presenter;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_bindsetnick;
    }

    @Override
    public void initDataBeforeView() {
        // The user id comes from the hosting activity's intent and is -1 when absent.
        userId = getActivity().getIntent().getIntExtra("userId", -1);
        presenter = new BindSetNickPresenter(this);

    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        avatarView = (ImageView) FBIF(R.id.iv_bindnick_nick);
        nickInput = (ClearEditText) FBIF(R.id.act_bindnick_inputnick);
        finishButton = (TextView) FBIF(R.id.tv_bindnick_finish);
        hintView1 = (TextView) FBIF(R.id.tv_login_repetition_hint1);
        hintView2 = (TextView) FBIF(R.id.tv_login_repetition_hint2);
        hintView3 = (TextView) FBIF(R.id.tv_login_repetition_hint3);
        hintView = (TextView) FBIF(R.id.tv_login_repetition_hint);
        loadingLayout = (LoginLoadingLayout) FBIF(R.id.fl_bindnick_loading);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        avatarView.setBackgroundResource(R.drawable.v3_0_login_icon_head);
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(hintView1, this);
        BindingClickHelper.bindClick(hintView2, this);
        BindingClickHelper.bindClick(hintView3, this);
        BindingClickHelper.bindClick(finishButton, this);
        BindingClickHelper.bindTextInput(nickInput, new Listeners.TextListener() {
            @Override
            public void onText(CharSequence s) {
                // Any non-empty text activates the finish button.
                if (s.length() > 0) {
                    finishButton.setClickable(true);
                    ButtonStyles.applyActiveStyle(finishButton);
                } else {
                    ButtonStyles.applyDisabledStyle(finishButton);
                }
            }
        });
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_bindnick_finish) {
            // Loading is shown before submitting. hideLoading and onSubmitSuccess are the methods
            // that clear it.
            loadingLayout.showLoading();
            UiCommonUtils.hideInputMethod((Context) getActivity());
            presenter.submitNickname();

        } else if (id == R.id.tv_login_repetition_hint1) {
            // A tapped suggestion replaces the input text.
            nickInput.setText(hintView1.getText().toString());
        } else if (id == R.id.tv_login_repetition_hint2) {
            nickInput.setText(hintView2.getText().toString());
        } else if (id == R.id.tv_login_repetition_hint3) {
            nickInput.setText(hintView3.getText().toString());
        }
    }

    @Override
    public String getNickname() {
        // Removes spaces inside the nickname as well as at its ends.
        return nickInput.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    public void hideLoading() {
        loadingLayout.showContent();
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public void showNicknameSuggestions(String nicknames) {
        // Parses a bracketed, comma-separated list. For example, "[ann, bob, cat]" loses its first
        // and last characters and then all spaces, giving "ann,bob,cat". The split keeps at most
        // three parts, so a fourth name would stay joined to the third.
        List<String> itemList = Arrays.asList(new StringBuilder(nicknames).substring(1, nicknames.length() - 1).replace(" ", "").split(",", 3));
        // The three suggestions are shown only while the typed nickname is shorter than 7
        // characters. hintView is shown either way.
        if (nickInput.getText().length() < 7) {
            hintView1.setVisibility(View.VISIBLE);
            hintView2.setVisibility(View.VISIBLE);
            hintView3.setVisibility(View.VISIBLE);
            hintView1.setText(itemList.get(0));
            hintView2.setText(itemList.get(1));
            hintView3.setText(itemList.get(2));
        } else {
            hintView1.setVisibility(View.GONE);
            hintView2.setVisibility(View.GONE);
            hintView3.setVisibility(View.GONE);
        }
        hintView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSubmitSuccess(String username) {
        loadingLayout.showContent();
        // Writes to the stored session user before login, so the login call receives the new
        // username.
        LoginUserInfoHelper.getInstance().getUserInfo().setUsername(username);
        LoginManager.getInstance().login(getActivity(), LoginUserInfoHelper.getInstance().getUserInfo());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager can call this before findView, hence the null check. A loading view left
        // showing is cleared when the page comes back into view.
        if (loadingLayout != null && loadingLayout.isLoading()) {
            if (isVisibleToUser) {
                loadingLayout.showContent();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) { presenter.release(); }
    }
}
