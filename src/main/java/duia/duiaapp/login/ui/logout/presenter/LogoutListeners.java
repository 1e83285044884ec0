/*
 * Three callback interfaces through which DeleteUserPresenter reports results; each pairs a result
 * method with onFailed, which takes a message string. DeleteUserListener and DeleteAccountListener
 * have identical signatures and differ only in which presenter method calls them.
 */
package duia.duiaapp.login.ui.logout.presenter;

import duia.duiaapp.login.core.model.DelUserModeEntity;

/**
 * 注销用户，Presenter和Model的交互接口
 */

public class LogoutListeners {


    /**
     * 校验结果的接口
     */
    public interface VerifyListener2 {
        /**
         * Gets the Boolean from the deletability check as it is.
         */
        void onChecked(Boolean mode);

        void onFailed(String stateInfo);
    }

    /**
     * 注销用户 Presenter-->Model
     */
    public interface DeleteUserListener {

        void onDeleted(DelUserModeEntity mode);

        void onFailed(String stateInfo);
    }

    /**
     * 删除用户 Presenter-->Model
     */
    public interface DeleteAccountListener {

        void onDeleted(DelUserModeEntity mode);

        void onFailed(String stateInfo);
    }



}
