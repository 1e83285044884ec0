/*
 * Screen for changing the password, with three fields (old, new and confirmed) that are validated
 * locally before PasswordPresenter is called. Text listeners on the new and confirm fields keep
 * two flags saying whether each holds at least six characters. submitPasswordChange checks for
 * missing input, then those flags, then equality, and shows a toast for the first failure. As the
 * UserInfoView, the activity returns the old password from getPhotoUrl and the confirmed password
 * from getUsername, both with spaces stripped. refreshUserInfo shows a success toast and closes
 * the screen.
 */
package duia.duiaapp.login.ui.userinfo.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.base.contract.MvpView;
import com.evdanix.tool_core.base.contract.Presenter;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userinfo.presenter.PasswordPresenter;

public class ChangePwActivity extends MvpActivity implements UserInfoContract.UserInfoView {
    /**
     * Set by the new-password text listener. It starts false, so submission is refused until the
     * listener has seen at least six characters.
     */
    private boolean newPasswordValid;
    /**
     * Same rule as newPasswordValid, applied to the confirmation field.
     */
    private boolean confirmPasswordValid;
    private TitleView mTitleTv;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_change_pw;
    }

    @Override
    protected Presenter createPresenter(MvpView view) {
        return createPasswordPresenter(view);
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        mTitleTv = (TitleView) FBIA(R.id.changepw_title);
        oldPasswordEdit = (EditText) FBIA(R.id.act_edit_user_password_old);
        newPasswordEdit = (EditText) FBIA(R.id.act_edit_user_password_new);
        confirmPasswordEdit = (EditText) FBIA(R.id.act_edit_user_password_reword);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {

        mTitleTv.setBgColorRes(R.color.cl_ffffff).setMiddleText("修改密码", R.color.cl_333333)
                .setRightText("确定", R.color.cl_47c88a, 14, 10, new TitleView.OnTitleClickListener() {

                    @Override
                    public void onClick(View tv) {
                        submitPasswordChange();
                    }
                })
                .setLeftImage(R.drawable.v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {

                    @Override
                    public void onClick(View tv) {
                        UiCommonUtils.hideInputMethod((Context) ChangePwActivity.this);
                        finish();
                    }
                });
    }

    @Override
    public void initListener() {

        BindingClickHelper.bindTextInput(newPasswordEdit, new Listeners.TextListener() {
            @Override
            public void onText(CharSequence text) {
                // The threshold is six: a length of 5 clears the flag and a length of 6 sets it.
                if (text.length() < 6) {
                    newPasswordValid = false;
                } else {
                    newPasswordValid = true;
                }
            }
        });

        BindingClickHelper.bindTextInput(confirmPasswordEdit, new Listeners.TextListener() {
            @Override
            public void onText(CharSequence text) {
                // This length counts spaces, but getUsername strips them. For example, "ab cdef"
                // (7 characters) passes here, yet "abcdef" is what gets sent.
                if (text.length() < 6) {
                    confirmPasswordValid = false;
                } else {
                    confirmPasswordValid = true;
                }
            }
        });
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * 提交更改密码
     */
    public void submitPasswordChange() {

        // Checks stop at the first failure: missing input, then the six-character flags, then
        // whether the trimmed new and confirm texts match.
        if (TextUtils.isEmpty(newPasswordEdit.toString().trim()) || TextUtils.isEmpty(confirmPasswordEdit.toString().trim())
                || TextUtils.isEmpty(oldPasswordEdit.toString().trim()) || oldPasswordEdit.getText().length() <= 0) {
            ToastUtils.showMessage("请填写您的密码");
        } else if (!newPasswordValid || !confirmPasswordValid) {
            // This relies on the flags kept by the listeners in initListener rather than measuring
            // the text again.
            ToastUtils.showMessage("请输入至少6位的密码");
        } else if (!confirmPasswordEdit.getText().toString().trim().equals(newPasswordEdit.getText().toString().trim())) {
            ToastUtils.showMessage("两次输入密码不一致");
        } else {
            ((PasswordPresenter) getPresenter()).changePassword();
        }
    }

    @Override
    public String getPhotoUrl() {
        // Returns the old-password field, trimmed and with every space removed; PasswordPresenter
        // passes it as the second argument of updateNickname.
        return oldPasswordEdit.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    public String getUsername() {
        // Returns the confirmation field, trimmed and with spaces removed. PasswordPresenter sends
        // it to the model and, on success, caches its MD5 hash.
        return confirmPasswordEdit.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    public void refreshUserInfo() {
        // 成功修改密码
        UiCommonUtils.hideInputMethod((Context) ChangePwActivity.this);
        ToastUtils.showMessage("新密码修改成功");
        // The presenter stores and commits the password hash after this call returns.
        finish();
    }

    protected PasswordPresenter createPasswordPresenter(MvpView view) {
        return new PasswordPresenter(this);
    }


}
