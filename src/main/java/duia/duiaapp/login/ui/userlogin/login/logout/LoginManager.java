/*
 * Drives login completion and logout as a process-wide singleton. login stores the entity and
 * sends a user with no mobile or no username to BindPhoneActivity; otherwise it asks
 * LoginPresenter for the student record. The presenter's callbacks chain that student lookup into
 * a VIP lookup, save the user through LoginDao and end in onAccountReady and finishLogin, which
 * post success events and broadcasts. setSwitchListener starts the token request whose answer
 * reaches onResult, which clears the session and web cookies. The context field is written only by
 * login and read by the later callbacks, so login must run first.
 */
package duia.duiaapp.login.ui.userlogin.login.logout;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.library.util.PreferenceHelper;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.UserPrefs;
import com.evdanix.tool_core.utils.DateTimeUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.a.LoginSettings2;
import duia.duiaapp.login.core.model.StudentIEntity;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.model.UserVipEntity;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.session.TongjiTracker;
import duia.duiaapp.login.ui.userinfo.view.DuiaAuthLoginActivity;
import duia.duiaapp.login.ui.userlogin.bind.view.BindPhoneActivity;
import duia.duiaapp.login.ui.userlogin.login.bean.Marker;
import duia.duiaapp.login.ui.userlogin.login.bean.StatusHolder;
import duia.duiaapp.login.ui.userlogin.login.db.LoginDao;
import duia.duiaapp.login.ui.userlogin.login.db.third.ThirdLoginWriter;
import duia.duiaapp.login.ui.userlogin.login.session.presenter.LoginPresenter;
import duia.duiaapp.login.ui.userlogin.login.view.LoginContracts;

public class LoginManager implements LoginContracts.UserInfoCallback {
    private LogoutListener logoutListener;
    private SwitchListener switchListener;
    private LoginPresenter loginPresenter;
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile LoginManager instance;
    /**
     * Set by login and reused by onUserInfo and onUserInfoWithVip, which get no context of their
     * own; it is null until login is first called.
     */
    Context context;

    private LoginManager() {
        // The presenter gets this object as its view, so every presenter result comes back to the
        // callbacks below.
        loginPresenter = new LoginPresenter(this);
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public void login(Context context, UserInfoEntity userInfo) {
        this.context = context;
        // Stored before the checks, so the bind-phone screen and the later callbacks see the same
        // entity.
        LoginUserInfoHelper.getInstance().setUserInfo(userInfo);
        // No mobile sends the user to bind a phone; isSetNick is added only when the username is
        // empty too, so that screen also asks for a nickname.
        if (TextUtils.isEmpty(userInfo.getMobile())) {
            Intent intent = new Intent(context, BindPhoneActivity.class);
            intent.putExtra("userId", userInfo.getId());
            if (TextUtils.isEmpty(userInfo.getUsername()))
                intent.putExtra("isSetNick", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        // A mobile but no username opens the same screen with jump set to 2 instead.
        if (TextUtils.isEmpty(userInfo.getUsername())) {
            Intent intent = new Intent(context, BindPhoneActivity.class);
            intent.putExtra("userId", userInfo.getId());
            intent.putExtra("jump", 2);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        // Only a user with both mobile and username reaches the student lookup, which continues in
        // onUserInfoWithStudent or onUserInfo.
        loginPresenter.loadStudentInfo(userInfo);
        UiCommonUtils.hideInputMethod(this.context);
    }

    @Override
    public void onUserInfo(UserInfoEntity user) {
        LoginDao.getInstance().clearUsers();
        LoginDao.getInstance().insertUserInfo(context, user);
        onAccountReady(context);
    }

    @Override
    public void onResult(boolean result) {
        // The session is cleared before any listener runs. The logout listener fires only for a
        // true result; setSwitchListener always passes false, so that flow reaches just the switch
        // listener.
        LoginUserInfoHelper.getInstance().clearUserInfo();
        if (result) {
            if (this.logoutListener != null) this.logoutListener.onLogout();
        }
        if (this.switchListener != null) this.switchListener.onSwitch();
        clearWebCookies();
    }

    private void clearWebCookies() {
        try {
            // Below API 21 a CookieSyncManager must exist before CookieManager is used, and its
            // sync call persists the removals; newer versions use flush instead.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(AppContext.getContext());
            }
            CookieManager cm = CookieManager.getInstance();
            cm.setAcceptCookie(true);
            if (Build.VERSION.SDK_INT < 21) {
                cm.removeSessionCookie();
            } else {
                cm.removeSessionCookies(null);
            }
            // All cookies are removed only when a cookie is still stored for the app's web domain
            // after the session cookies are gone.
            String cook = cm.getCookie(".evdanix.com");
            if (UiCommonUtils.isValidString(cook)) {
                cm.removeAllCookie();
            }
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.getInstance().sync();
            } else {
                cm.flush();
            }
            // Also deletes the WebView database files from app storage.
            AppContext.getContext().deleteDatabase("webview.db");
            AppContext.getContext().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
        }
    }

    public void setSwitchListener(SwitchListener mSwitchListener) {
        // When nobody is logged in, nothing is requested and the listener is not stored.
        if (LoginUserInfoHelper.getInstance().isLoggedIn()) {
            loginPresenter.loadToken(LoginUserInfoHelper.getInstance().getUserId(), false);
            this.switchListener = mSwitchListener;
        }
    }

    @Override
    public void onUserInfoWithStudent(UserInfoEntity userInfo, StudentIEntity studentEntity) {
        // A null entity or a student id of 0 counts as no student, and the VIP lookup is then made
        // with 0.
        if (studentEntity != null && studentEntity.getStudentId() != 0) {
            LoginUserInfoHelper.getInstance().getUserInfo().setStudentName(studentEntity.getName());
            LoginUserInfoHelper.getInstance().getUserInfo().setStudentId(studentEntity.getStudentId());
            loginPresenter.loadVipInfo(userInfo, studentEntity.getStudentId());
        } else {
            loginPresenter.loadVipInfo(userInfo, 0);
        }
    }

    @Override
    public void onUserInfoWithVip(UserInfoEntity userInfo, UserVipEntity vipEntity) {
        // A null VIP result stores an empty UserVipEntity and skips the database rewrite, but
        // login still completes.
        if (vipEntity != null) {
            LoginDao.getInstance().clearUsers();
            LoginUserInfoHelper.getInstance().setUserVip(vipEntity);
            // Saves the helper's user, not the userInfo parameter, so the student name and id set
            // in onUserInfoWithStudent are kept.
            LoginDao.getInstance().insertUserInfo(context, LoginUserInfoHelper.getInstance().getUserInfo());
            onAccountReady(context);
        } else {
            LoginUserInfoHelper.getInstance().setUserVip(new UserVipEntity());
            onAccountReady(context);
        }
    }

    private void saveUserToDb(Context applicationContext, UserInfoEntity userInfo) {
        try {
            ThirdLoginWriter.insertThirdLogin(applicationContext, userInfo.getUsername(), userInfo.getId(),
                    userInfo.getQqNum(), userInfo.getPicUrl(), userInfo.getPassword(),
                    userInfo.getMobile(), userInfo.getSex(), userInfo.getLoginToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * login flow end
     */
    public void onAccountReady(final Context context) {
        // Writes 0 for the current server date, formatted as yyyy.MM.dd, under the "duia_login"
        // name.
        PreferenceHelper.commitInt(context, "duia_login",
                DateTimeUtils.formatTimestamp(ServerTime.getCurrentTime(), "yyyy.MM.dd"), 0);
        UserPrefs.setUserInfoSid(LoginUserInfoHelper.getInstance().getUserInfo().getSid());
        LoginUserInfoHelper.getInstance().reset();
        EventBusHelper.post(new Marker());
        // With forceLogout set, finishLogin waits for checkLogin and runs from both its
        // not-logged-in and its login-failed callbacks.
        if (LoginSettings2.forceLogout) {
            LoginUserInfoHelper.getInstance().checkLogin(new LoginUserInfoHelper.LoginCheckCallback() {
                @Override
                public void onNotLoggedIn() {
                    finishLogin();
                }

                @Override
                public void onLoginFailed(int code) {
                    finishLogin();
                }
            });
        } else {
            finishLogin();
        }
    }

    private void finishLogin() {
        // The broadcast and toast come first; then the user is written through ThirdLoginWriter
        // and its mobile is kept as the password-login account.
        sendLoginBroadcast();
        ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_success));
        saveUserToDb(AppContext.getContext(), LoginUserInfoHelper.getInstance().getUserInfo());
        UserPrefs.setPWAccount(LoginUserInfoHelper.getInstance().getUserInfo().getMobile());
        launchAuthLoginIfNeeded(AppContext.getContext());
        EventBusHelper.post(new StatusHolder(1));
    }

    private void launchAuthLoginIfNeeded(Context context) {
        // The auth-login screen opens only when the tracker parameters hold a non-empty value for
        // this key.
        String url = TongjiTracker.getInstance().getParams().getString("DUIA_AUTH_LOGIN");
        if (!TextUtils.isEmpty(url)) {
            //跳转到鉴权登录页面
            Intent intent = new Intent(context, DuiaAuthLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * A local broadcast reaches only receivers in this process; the action is the package name
     * plus ".loginSuccess", with the tracker parameters under "scheme".
     */
    public static void sendLoginBroadcast() {
        Intent intent = new Intent();
        intent.putExtra("scheme", TongjiTracker.getInstance().getParams());
        intent.setAction(AppContext.getContext().getPackageName() + ".loginSuccess");
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }


    public interface LogoutListener {
        void onLogout();
    }

    public interface SwitchListener {
        void onSwitch();
    }
}
