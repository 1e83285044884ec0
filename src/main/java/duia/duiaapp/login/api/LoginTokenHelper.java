/*
 * Sends the stored user's id, together with a login token or a password and the terminal, to two
 * form endpoints. Both answers go through the same observer class. verifyLoginToken checks the
 * token that is already stored. fetchLoginToken asks for a new token with the password and writes
 * it back into LoginUserInfoHelper before the caller hears of it. Both read the user from the
 * LoginUserInfoHelper singleton at call time.
 */
package duia.duiaapp.login.api;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.core.a.AppConfig;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Checks the signed-in user's login token with the back end, or fetches a new one when the user
 * has none. A valid token reaches the callback's onNotLoggedIn (where its callers go on), a refused one
 * its onLoginFailed with the back end's state.
 */
public class LoginTokenHelper {

    /**
     * ServiceGenerator resolves this Retrofit interface. Both endpoints post form fields and
     * answer with a BaseModel that wraps a String token.
     */
    interface LoginTokenApi {
        @FormUrlEncoded
        @POST("users/checkLoginToken")
        Observable<BaseModel<String>> checkLoginToken(@Field("userId") int userId, @Field("loginToken") String loginToken,
                                                      @Field("appType") int appType);

        @FormUrlEncoded
        @POST("users/getLoginToken")
        Observable<BaseModel<String>> getLoginToken(@Field("userId") int userId, @Field("passWord") String password,
                                                    @Field("appType") int appType);
    }

    public static void verifyLoginToken(final LoginUserInfoHelper.LoginCheckCallback callback) {
        LoginUserInfoHelper helper = LoginUserInfoHelper.getInstance();
        // Reads the id and token from the helper at call time, so they must be stored before this
        // runs. The observer does not save the token in the answer.
        ServiceGenerator.getService(LoginTokenApi.class)
                .checkLoginToken(helper.getUserId(), helper.getLoginToken2(), AppConfig.getTerminal())
                .compose(RxSchedulers.<String>compose())
                .subscribe(new TokenObserver(callback, false));
    }

    public static void fetchLoginToken(final LoginUserInfoHelper.LoginCheckCallback callback) {
        LoginUserInfoHelper helper = LoginUserInfoHelper.getInstance();
        // Same request shape, but it sends the stored password instead of a token, and its
        // observer saves the returned token.
        ServiceGenerator.getService(LoginTokenApi.class)
                .getLoginToken(helper.getUserId(), helper.getPassword2(), AppConfig.getTerminal())
                .compose(RxSchedulers.<String>compose())
                .subscribe(new TokenObserver(callback, true));
    }

    private static class TokenObserver extends BaseObserver<String> {
        private final LoginUserInfoHelper.LoginCheckCallback callback;
        private final boolean storeToken;

        TokenObserver(LoginUserInfoHelper.LoginCheckCallback callback, boolean storeToken) {
            this.callback = callback;
            this.storeToken = storeToken;
        }

        @Override
        protected void onSuccess(String loginToken) {
            // Only the fetch path stores: the new token is set on the helper and commitChanges is
            // called before the caller is notified.
            if (storeToken) {
                LoginUserInfoHelper.getInstance().setLoginToken2(loginToken);
                LoginUserInfoHelper.getInstance().commitChanges();
            }
            if (callback != null) {
                callback.onNotLoggedIn();
            }
        }

        @Override
        protected void onException(BaseModel baseModel) {
            // The base class handles the failure first, then the caller gets the back end's state
            // code. A null callback is allowed on both paths.
            super.onException(baseModel);
            if (callback != null) {
                callback.onLoginFailed(baseModel.getState());
            }
        }
    }
}
