/*
 * Groups three MVP view contracts for profile screens: one for editing a nickname, one for
 * receiving a saved avatar URL, and one for reading and refreshing user info. UserInfoActivity
 * implements PhotoView2.
 */
package duia.duiaapp.login.ui.userinfo.view;

import com.evdanix.tool_core.base.contract.MvpView;

public class UserInfoContract {
    public interface NicknameView extends MvpView {
        /**
         * 保存用户昵称
         *
         * @param newName 新的昵称
         */
        void saveNickname(String newName);

        /**
         * 获取昵称
         */
        String getNickname();

        String getNewNickname();
    }

    public interface PhotoView2 extends MvpView {
        /**
         * 保存头像
         *
         * @param url 图片url
         */
        void savePhoto(String url);
    }

    public interface UserInfoView extends MvpView {
        String getUsername();

        String getPhotoUrl();

        /**
         * 刷新用户资料
         */
        void refreshUserInfo();
    }
}
