/*
 * Shows the logged-in user's account screen and lets them change their avatar or jump to nickname,
 * password, school and logout screens. Profile data is read from the LoginUserInfoHelper singleton
 * by fillUserInfo, both when the view is set up and again on every resume. An avatar change runs
 * from a source dialog through a permission request to the PhotoPicker built in initView.
 * onActivityResult hands the camera or gallery result back to that picker, whose callback uploads
 * the file through AvatarPresenter. savePhoto, the PhotoView2 method, takes an uploaded URL,
 * stores it in the session and redraws the screen.
 */
package duia.duiaapp.login.ui.userinfo.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.base.contract.MvpView;
import com.evdanix.tool_core.base.contract.Presenter;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.DraweeImageHelper;
import com.evdanix.tool_core.helper.PermissionHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.PhotoPicker;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.evdanix.tool_core.utils.UrlUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.a.AppConfig;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.BuildFlags;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.view.PhotoPickerDialog;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.logout.LogoutActivity;
import duia.duiaapp.login.ui.userinfo.presenter.AvatarPresenter;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrievePhoneActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 个人资料控制器
 */

public class UserInfoActivity extends MvpActivity implements UserInfoContract.PhotoView2 {
    /**
     * Source codes compared with the value PhotoPickerDialog passes to onSourceSelected; any other
     * value opens nothing.
     */
    public static int TYPE_GALLERY = 1;
    public static int TYPE_CAMERA = 0;
    /**
     * Created in initView through initPhotoPicker; openCamera and openGallery do nothing while it
     * is still null.
     */
    private PhotoPicker photoPicker;

    private SimpleDraweeView avatarView;
    private TextView usernameView;
    private TextView phoneView;
    private TextView nicknameView;
    private TitleView titleView;

    private RelativeLayout schoolLayout;
    private RelativeLayout logoutLayout;

    private RelativeLayout nicknameLayout;
    private RelativeLayout passwordLayout;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.transparentStatusBar().fullScreen(false).keyboardEnable(false).init();
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected Presenter createPresenter(MvpView view) {
        // Delegates to createAvatarPresenter so the presenter can be swapped by overriding that
        // method; whatever it returns is later cast to AvatarPresenter in the photo callback, so
        // it must be one.
        return createAvatarPresenter(view);
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        titleView = (TitleView) FBIA(R.id.userinfo_title);

        avatarView = (SimpleDraweeView) FBIA(R.id.act_user_center_photo);
        usernameView = (TextView) FBIA(R.id.act_user_center_username);
        // Despite the id it is bound to, this view gets the masked mobile number in fillUserInfo.
        phoneView = (TextView) FBIA(R.id.user_info_username);
        nicknameView = (TextView) FBIA(R.id.user_info_view_username_nickname);

        nicknameLayout = (RelativeLayout) FBIA(R.id.user_infor_edit_user_name);
        passwordLayout = (RelativeLayout) FBIA(R.id.act_user_info_password_edit);
        logoutLayout = (RelativeLayout) FBIA(R.id.act_user_info_logout);
        schoolLayout = (RelativeLayout) FBIA(R.id.act_user_school_edit);
        //判断是否需要显示退出登录按钮
        if (BuildFlags.analyticsEnabled) logoutLayout.setVisibility(View.VISIBLE);
        else logoutLayout.setVisibility(View.GONE);
        // The school row is visible only when AppConfig.getTerminal() returns 1, and is hidden for
        // every other value.
        if (AppConfig.getTerminal() == 1) {
            schoolLayout.setVisibility(View.VISIBLE);
        } else {
            schoolLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView
                .setBgColorRes(R.color.cl_00000000)
                .setMiddleText("我的账户", R.color.cl_ffffff)
                .setLeftImage(R.drawable.v3_0_title_back_img_white, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        // Also called from onResume, so data changed on screens such as ChangeNickActivity shows
        // up on return.
        fillUserInfo();

        // The picker has to exist before the avatar dialog can open the camera or gallery, and
        // before onActivityResult forwards results to it.
        initPhotoPicker();
    }

    private void fillUserInfo() {
        // Does nothing unless the user is logged in and the session holds a non-null entity; the
        // views then keep whatever they showed before.
        if (LoginUserInfoHelper.getInstance().isLoggedIn() && LoginUserInfoHelper.getInstance().getUserInfo() != null) {
            UserInfoEntity userInfo = LoginUserInfoHelper.getInstance().getUserInfo();

            if (!TextUtils.isEmpty(userInfo.getPicUrl())) {
                // Collapses a doubled slash before "r" ahead of building the full URL, e.g.
                // "a//r/x.png" becomes "a/r/x.png".
                String useformat = userInfo.getPicUrl().replace("//r", "/r");
                DraweeImageHelper.setImageWithPlaceholder(avatarView, UrlUtils.buildUrl(useformat), R.drawable.duiaapp_wode_empty_user_pic);
            } else {
                // With no picture URL, the placeholder is set as the background and stretched with
                // FIT_XY instead of being loaded through the image helper.
                avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
                avatarView.setBackgroundResource(R.drawable.duiaapp_wode_empty_user_pic);
            }
            usernameView.setText(userInfo.getUsername());
            phoneView.setText(UiCommonUtils.maskPhoneNumber(userInfo.getMobile()));
            // The nickname row shows the entity's username, the same value as the header.
            nicknameView.setText(userInfo.getUsername());

        }
    }

    @Override
    public void initListener() {
        // Every bound view routes its clicks to this activity's onClick.
        BindingClickHelper.bindClick(nicknameLayout, this);
        BindingClickHelper.bindClick(passwordLayout, this);
        BindingClickHelper.bindClick(avatarView, this);
        BindingClickHelper.bindClick(schoolLayout, this);
        BindingClickHelper.bindClick(logoutLayout, this);

    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The network check comes first: while offline, any click only shows the error toast and
        // no screen opens.
        if (!UiCommonUtils.isNetworkAvailable()) {
            ToastUtils.showMessage(AppContext.getInstance().getString(R.string.str_duia_d_net_error_tip));
        } else if (id == R.id.user_infor_edit_user_name) {
            startActivity(new Intent(UserInfoActivity.this, ChangeNickActivity.class));
        } else if (id == R.id.act_user_info_password_edit) {
            Intent intent = new Intent(UserInfoActivity.this, RetrievePhoneActivity.class);
            // RetrievePhoneActivity receives the extra retrieveType with the value changePW.
            intent.putExtra("retrieveType", "changePW");
            startActivity(intent);
        } else if (id == R.id.act_user_center_photo) {
            PhotoPickerDialog photoDialog = new PhotoPickerDialog(this, R.style.UIKit_Dialog_Fixed);
            photoDialog.setPhotoListener(new PhotoPickerDialog.OnPhotoSourceListener() {
                @Override
                public void onSourceSelected(int sourceType) {
                    // The camera path asks for the camera permission plus both storage
                    // permissions, while the gallery path asks only for storage; if any is denied,
                    // a toast is shown and nothing opens.
                    if (sourceType == TYPE_CAMERA) {
                        PermissionHelper.requestPermissions(UserInfoActivity.this, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                openCamera();
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions) {
                                ToastUtils.showMessage("权限获取失败");
                            }
                        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else if (sourceType == TYPE_GALLERY) {
                        PermissionHelper.requestPermissions(UserInfoActivity.this, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                openGallery();
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions) {
                                ToastUtils.showMessage("权限获取失败");
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            });
            photoDialog.show();
        } else if (id == R.id.act_user_school_edit) {
            try {
                // The school screen is looked up by class name at runtime, so there is no
                // compile-time dependency on it; if the class is absent, the exception is printed
                // and the click does nothing.
                Class<?> aClass = Class.forName("com.evdanix.duiaapp.school_roll.school.view.SchoolInfoActivity");
                startActivity(new Intent(UserInfoActivity.this, aClass));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.act_user_info_logout) {
            // Passes the user id and mobile number to LogoutActivity, then finishes this screen so
            // Back does not return to it.
            startActivity(new Intent(UserInfoActivity.this, LogoutActivity.class)
                    .putExtra("userId", LoginUserInfoHelper.getInstance().getUserId())
                    .putExtra("myphone", LoginUserInfoHelper.getInstance().getUserInfo().mobile));
            finish();
        }
    }

    public void openCamera() {
        if (photoPicker != null) {
            photoPicker.openCamera();
        }
    }

    public void openGallery() {
        if (photoPicker != null) {
            photoPicker.openGallery();
        }
    }

    private void initPhotoPicker() {
        // The chosen image file goes straight to AvatarPresenter.uploadAvatar.
        photoPicker = new PhotoPicker(this, new PhotoPicker.PhotoCallback() {
            @Override
            public void onImageResult(File file, Uri uri) {
                ((AvatarPresenter) getPresenter()).uploadAvatar(file);
            }
        }, true);
    }

    @Override
    public void savePhoto(String url) {

        // The session is updated and committed before fillUserInfo rereads it, so the refreshed
        // avatar uses the new URL.
        String useformat = UrlUtils.buildUrl(url);
        ToastUtils.showToast("修改成功");
        LoginUserInfoHelper.getInstance().setPicUrl2(useformat);
        LoginUserInfoHelper.getInstance().commitChanges();
        fillUserInfo();

        //反射调用任务完成接口
        try {
            // Calls the static method completeTasks(long, int, int) on ReuseCoreApi by reflection
            // with the user id, 7 and 0; the receiver passed to invoke is ignored for a static
            // method, and any failure is printed and swallowed, so the avatar save still stands.
            Class<?> taskClass = Class.forName("com.evdanix.tool_core.api.ReuseCoreApi");
            Method method = taskClass.getDeclaredMethod("completeTasks", long.class, int.class, int.class);
            method.invoke(taskClass, LoginUserInfoHelper.getInstance().getUserId(), 7, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        fillUserInfo();

    }

    protected AvatarPresenter createAvatarPresenter(MvpView view) {
        // Ignores the view argument and passes this activity as the presenter's view.
        return new AvatarPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the picker, which is how camera and gallery
        // results reach onImageResult.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }
}
