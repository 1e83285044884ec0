/*
 * Groups the login screens' callback contracts as nested interfaces, so a screen and the code that
 * drives it share one set of method names. Eight of the ten interfaces extend MvpView;
 * ChangeBindListener and ActionCallback are plain listeners with no base type. User data is passed
 * as UserInfoEntity, sometimes paired with student or VIP data. Several interfaces also have
 * getters that let the caller read input such as an account, password, code, phone or token back
 * from the view.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import com.evdanix.tool_core.base.contract.MvpView;

import duia.duiaapp.login.core.model.StudentIEntity;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.model.UserVipEntity;

public class LoginContracts {
    /**
     * Declares no methods of its own, so an implementer only has to satisfy MvpView.
     */
    public interface LoginView extends MvpView {
    }

    public interface UserInfoCallback extends MvpView {
        void onUserInfo(UserInfoEntity data);

        /**
         * Same user data as onUserInfo, delivered together with the matching student record in one
         * call.
         */
        void onUserInfoWithStudent(UserInfoEntity data, StudentIEntity student);

        void onUserInfoWithVip(UserInfoEntity data, UserVipEntity vip);

        void onResult(boolean success);
    }

    /**
     * Progress is reported as a current value and a maximum, so the receiver can compute a ratio.
     */
    public interface ProgressView extends MvpView {
        void onProgress(int progress, int max);

        void onUserLoaded(UserInfoEntity entity);

        void onRetry();
    }

    /**
     * Pairs output methods with getters, so the driving code can read the source and code strings
     * back from the view.
     */
    public interface BindView extends MvpView {
        void showUserInfo(UserInfoEntity entity);

        void setStatus(int status);

        String getSource();

        void onSubmit();

        String getCode();

        void onCancel();
    }

    /**
     * Like LoginView, adds nothing beyond MvpView.
     */
    public interface MarkerView extends MvpView {
    }

    /**
     * Does not extend MvpView, so any class can receive these five no-argument step callbacks.
     */
    public interface ChangeBindListener {

        void onStepOne();

        void onStepTwo();

        void onStepThree();

        void onStepFour();

        void onStepFive();
    }

    public interface WeChatView extends MvpView {

        int getStage();

        void onSwitch(int from, int to);

        void onAccountSwitched(int type, UserInfoEntity entity);

        void onLoginSuccess(UserInfoEntity entity);

        String getPhone();

        void onBindSuccess(UserInfoEntity entity);

        void onSkip();

        void onBack();

        void onFinish();
    }

    public interface QuickLoginView extends MvpView {
        /**
         * Reports the result code, user entity, token and account together in a single call.
         */
        void onQuickLogin(int ret, UserInfoEntity entity, String token, String account);

        void onQuickUserLoaded(UserInfoEntity entity);

        String getQuickToken();

        String getQuickAccount();

        void onQuickDone();

        String getQuickNick();

        String getQuickAvatar();
    }

    /**
     * A plain listener with three no-argument outcomes, independent of MvpView.
     */
    public interface ActionCallback {
        void onConfirm();

        void onDecline();

        void onDismiss();
    }

    public interface AccountView extends MvpView {
        void onAccountChanged(int from, int to);

        void onAccountLoaded(UserInfoEntity entity);

        /**
         * Hands the account and password to the view as plain strings.
         */
        void onAccountCredentials(String account, String password);

        void onAccountError(int from, int to);

        String getAccountName();

        String getAccountPassword();

        void onAccountDone();
    }
}
