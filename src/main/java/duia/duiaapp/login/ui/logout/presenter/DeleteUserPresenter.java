/*
 * Presenter for account deletion that inherits the deletion model, so it sends the requests itself
 * and turns each callback into a call on a LogoutListeners interface. Each constructor stores only
 * one of the two listener fields and leaves the other null. removeAccount reports to the
 * DeleteUserListener, and removeAccountWithVerify reports to the DeleteAccountListener. An
 * instance must therefore be built with the listener that matches the method it will call.
 * checkDeletable instead takes its listener with each call.
 */
package duia.duiaapp.login.ui.logout.presenter;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.core.model.DelUserModeEntity;
import duia.duiaapp.login.ui.logout.model.DeleteUserModel;

public class DeleteUserPresenter extends DeleteUserModel {

    /**
     * Sets only userListener; accountListener stays null, so only removeAccount has someone to
     * report to.
     */
    public DeleteUserPresenter(LogoutListeners.DeleteUserListener deleteUserListener) {
        this.userListener = deleteUserListener;
    }

    /**
     * Sets only accountListener; userListener stays null, so only removeAccountWithVerify has
     * someone to report to.
     */
    public DeleteUserPresenter(LogoutListeners.DeleteAccountListener deleteAccountListener) {
        this.accountListener = deleteAccountListener;
    }

    //region common

    public void checkDeletable(long ssxUserId, LogoutListeners.VerifyListener2 listener) {
        checkAccountDeletable(ssxUserId, new MVPModelCallbacks<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // The listener may be null; each callback checks it first, so the check can run
                // with no one listening.
                if (listener != null) listener.onChecked(aBoolean);
            }

            @Override
            public void onException(BaseModel exceptionModel) {
                // The server's message is not passed on: both the exception path and the error
                // path send an empty string, so the listener cannot tell them apart.
                if (listener != null) listener.onFailed("");
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) listener.onFailed("");
            }
        });
    }

    //endregion

    //region without verify

    // listener
    LogoutListeners.DeleteUserListener userListener;

    public void removeAccount(long ssxUserId) {
        deleteAccount(ssxUserId, new MVPModelCallbacks<DelUserModeEntity>() {

            @Override
            public void onSuccess(DelUserModeEntity delUserModeEntity) {
                // Unlike checkDeletable, there is no null check here, so userListener must have
                // been set through the DeleteUserListener constructor.
                userListener.onDeleted(delUserModeEntity);
            }

            @Override
            public void onException(BaseModel exceptionModel) {
                // A server-side failure forwards the response's state info, while a thrown error
                // below forwards the throwable's toString.
                userListener.onFailed(exceptionModel.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                userListener.onFailed(e.toString());
            }
        });
    }

    //endregion

    //region with verify

    // listener
    LogoutListeners.DeleteAccountListener accountListener;

    public void removeAccountWithVerify(long ssxUserId, String phone, String code, int deviceCode) {
        deleteAccountWithVerify(ssxUserId, phone, code, deviceCode, new MVPModelCallbacks<DelUserModeEntity>() {

            @Override
            public void onSuccess(DelUserModeEntity delUserModeEntity) {
                // Needs accountListener, which only the DeleteAccountListener constructor sets;
                // failures are reported the same way as in removeAccount.
                accountListener.onDeleted(delUserModeEntity);
            }

            @Override
            public void onException(BaseModel exceptionModel) {
                accountListener.onFailed(exceptionModel.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                accountListener.onFailed(e.toString());
            }
        });
    }

    //endregion
}
