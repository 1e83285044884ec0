package com.evdanix.video;

import android.app.Application;

import com.evdanix.common.UserFacade;
import com.evdanix.frame_impl.api.UserApi;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.video.net.ServiceFactory;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.robolectric.RuntimeEnvironment;

import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import server.StandInServer;
import server.State;

/**
 * What the tests of the video part (video, textdown) and of clockin and opencourse share: the
 * stand-in started with the request signature and image loader the app's start sets up, a user
 * signed in as a finished login leaves it or as the app's start reports the user to the video
 * part, and fresh video services.
 */
public final class VideoTestSupport {

    private VideoTestSupport() {
    }

    public static StandInServer start() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SignatureUtils.init(app, 1, "0A1B2C3D4E5F");
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app);
        return server;
    }

    /** A user of the stand-in, signed in as a finished login leaves it (LoginUserInfoHelper). */
    public static State.User signIn(StandInServer server, String phone, String name) {
        State.User user = server.state.addUser(phone, name, "abc12345");
        UserInfoEntity info = new UserInfoEntity();
        info.setId((int) user.id);
        info.setMobile(user.phone);
        LoginUserInfoHelper.getInstance().setUserInfo(info);
        return user;
    }

    /** The signed-in user as the app's start reports it to the video part (UserFacade). */
    public static void signIn(final long userId, final String name, final String password, final String mobile, final boolean vip) {
        UserFacade.setListener(new UserApi() {
            public boolean isLogin() { return true; }
            public boolean isSkuVip() { return vip; }
            public boolean isSkuVip(long skuId) { return vip; }
            public long getUserId() { return userId; }
            public String getUserName() { return name; }
            public long getStudentId() { return userId; }
            public String getStudentName() { return name; }
            public String getPicUrl() { return ""; }
            public String getPassword() { return password; }
            public String getMobile() { return mobile; }
        }, false);
    }

    public static void signIn(long userId, boolean vip) {
        signIn(userId, "u" + userId, "", "1380000" + userId, vip);
    }

    /** ServiceFactory's services live on across tests: fresh ones hold no connection pooled to an earlier test's stand-in. */
    public static void dropServices() {
        ServiceFactory.retrofit = null;
        ServiceFactory.duiaService = ServiceFactory.ketangService = ServiceFactory.videoService = ServiceFactory.tuService = ServiceFactory.ruhangService = ServiceFactory.configService = null;
    }
}
