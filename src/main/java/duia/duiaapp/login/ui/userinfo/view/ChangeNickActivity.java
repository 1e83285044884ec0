/*
 * Screen where the user edits their nickname; it acts as the NicknameView for NicknamePresenter.
 * The title bar's right button hides the keyboard and calls changeNickname. That method reads
 * getNickname (the session's current username) and getNewNickname (the edited text with spaces
 * removed). When the presenter reports success, saveNickname updates and commits the session, then
 * calls a task-completion API by reflection and closes the screen. The left button only hides the
 * keyboard and finishes.
 */
package duia.duiaapp.login.ui.userinfo.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.base.contract.MvpView;
import com.evdanix.tool_core.base.contract.Presenter;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userinfo.presenter.NicknamePresenter;

import java.lang.reflect.Method;

public class ChangeNickActivity extends MvpActivity implements UserInfoContract.NicknameView {

    private TitleView mTitleTv;
    private EditText nicknameEditEt;

    @Override
    protected Presenter createPresenter(MvpView view) {
        return createNicknamePresenter(view);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_change_nick;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        mTitleTv = (TitleView) FBIA(R.id.changenick_title);
        nicknameEditEt = (EditText) FBIA(R.id.act_edit_user_username_et);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        mTitleTv.setBgColorRes(R.color.cl_ffffff).setMiddleText("修改昵称", R.color.cl_333333)
                .setRightText("确定",R.color.cl_47c88a,14,10, new TitleView.OnTitleClickListener() {

                    @Override
                    public void onClick(View tv) {
                        //隐藏键盘
                        UiCommonUtils.hideInputMethod((Context) ChangeNickActivity.this);
                        ((NicknamePresenter) getPresenter()).changeNickname();
                    }
                })
                .setLeftImage(R.drawable.v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {

                    @Override
                    public void onClick(View tv) {
                        UiCommonUtils.hideInputMethod((Context) ChangeNickActivity.this);
                        finish();
                    }
                });

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public String getNickname() {
        return LoginUserInfoHelper.getInstance().getUserInfo().getUsername();
    }

    @Override
    public String getNewNickname() {
        // trim() removes outer whitespace, then replaceAll removes every remaining space, so " a b
        // " becomes "ab". This is the value both validated and saved.
        return nicknameEditEt.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    public void saveNickname(String nickname) {
        UiCommonUtils.hideInputMethod((Context) ChangeNickActivity.this);
        ToastUtils.showMessage("昵称修改成功");
        // The username is set before commitChanges so that the committed session holds the new
        // nickname.
        LoginUserInfoHelper.getInstance().setUsername2(nickname);
        //将用户的信息暂存到本地缓存
        LoginUserInfoHelper.getInstance().commitChanges();

        //完成修改昵称的任务
        try {
            // The class is resolved by name at runtime. If it is absent, or completeTasks has a
            // different signature, the exception is caught and printed and the screen still
            // finishes.
            Class<?> withdrawUtil = Class.forName("com.evdanix.tool_core.api.ReuseCoreApi");
            Method method = withdrawUtil.getDeclaredMethod("completeTasks", long.class, int.class, int.class);
            // The receiver argument is the Class object, which Method.invoke ignores when the
            // method is static. The arguments are the session user id, 6 and 0.
            method.invoke(withdrawUtil, LoginUserInfoHelper.getInstance().getUserId(), 6, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    protected NicknamePresenter createNicknamePresenter(MvpView view) {
        // Passes this activity, which implements NicknameView, as the presenter's view.
        return new NicknamePresenter(this);
    }


}
