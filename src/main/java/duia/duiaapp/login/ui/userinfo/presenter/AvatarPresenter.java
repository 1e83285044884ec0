/*
 * Uploads an avatar file for the current user and passes the resulting path back to the photo
 * view. BasePresenter calls createModel, which delegates to createAvatarModel. uploadAvatar then
 * casts getModel() to AvatarModel and sends it the session user id, the file and a callback. On
 * success the result is cast to String and forwarded to the view's savePhoto. A server-reported
 * failure toasts its state text, and a thrown error toasts a generic string resource.
 */
package duia.duiaapp.login.ui.userinfo.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.base.contract.Destroyable;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userinfo.model.AvatarModel;
import duia.duiaapp.login.ui.userinfo.view.UserInfoContract;

import java.io.File;

/**
 * 上传头像的 Presenter
 */
public class AvatarPresenter extends BasePresenter {

    @Override
    protected Destroyable createModel() {
        return createAvatarModel();
    }

    /**
     * The view must be a PhotoView2, because onAvatarUploaded casts getView() to that type.
     */
    public AvatarPresenter(UserInfoContract.PhotoView2 mPhotoView) {
        super(mPhotoView);
    }

    /**
     * createModel delegates here, so a subclass may override this to supply a different
     * AvatarModel.
     */
    protected AvatarModel createAvatarModel() {
        return new AvatarModel();
    }

    /**
     * 上传头像
     */
    public void uploadAvatar(File avatorFile) {
        ((AvatarModel) getModel()).uploadAvatar(LoginUserInfoHelper.getInstance().getUserId(),
                avatorFile, new MVPModelCallbacks() {
                    @Override
                    public void onSuccess(Object result) {
                        // The success value is cast to String, so any other result type would
                        // throw ClassCastException at this point.
                        onAvatarUploaded((String) result);
                    }

                    @Override
                    public void onException(BaseModel baseModel) {
                        ToastUtils.showToast(baseModel.getStateInfo());
                    }

                    @Override
                    public void onError(Throwable exception) {
                        ToastUtils.showMessage(AppContext.getInstance().getResources().getString(R.string.str_duia_d_erroinfo));
                    }

                    public void onAvatarUploaded(String photoPath) {
                        ((UserInfoContract.PhotoView2) getView()).savePhoto(photoPath);
                    }

                });


    }

}
