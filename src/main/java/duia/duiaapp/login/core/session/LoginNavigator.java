package duia.duiaapp.login.core.session;

import android.content.Intent;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.EventBusHelper;

import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.facecheck.StartFaceCheckActivity;
import duia.duiaapp.login.ui.userlogin.login.event.FaceZixunEvent;

/**
 * Moves a login that the back end answered with a face-check state (-5 first face entry, -6 new
 * device) to the face check, and leaves the face check for support.
 */
public class LoginNavigator {
    private static final LoginNavigator instance = new LoginNavigator();

    public static LoginNavigator getInstance() {
        return instance;
    }

    /** Holds the user the login returned and opens the face check with the login state as type. */
    public void startFaceCheck(int type, UserInfoEntity userInfo) {
        LoginUserInfoHelper.getInstance().setUserInfo(userInfo);
        Intent intent = new Intent(AppContext.getContext(), StartFaceCheckActivity.class);
        intent.putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /** The user turns to support instead: the face-check screens close. */
    public void onLoginSuccess() {
        EventBusHelper.post(new FaceZixunEvent());
    }
}
