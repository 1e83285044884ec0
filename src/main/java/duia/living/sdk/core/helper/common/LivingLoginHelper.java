/*
 * After a login finishes, either copies the user into the shared live data in LVDataTransfer or
 * closes the live screens, depending on whether the login started from the live room. Both
 * overloads map a location string to ifShowLoginSuccessLogic: 1 for "直播_资料", 2 for "直播_随堂考", and 3
 * for anything else. The first reads the origin and location from the intent's "scheme" bundle;
 * the second takes them as arguments.
 */
package duia.living.sdk.core.helper.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.LivingJumpAppUtils;

public class LivingLoginHelper {

    /**
     * 直播处理登陆成功后
     * @param isShowLoginPage
     * @param userId
     * @param userNIckName
     * @param userPicUrl
     */
    public static void livingToLoginSuccess(final Intent intent,boolean isShowLoginPage, int userId, String userNIckName, String userPicUrl) {
        // The intent must carry a "scheme" bundle extra. An empty or missing from_living value
        // closes the live activity instead of storing the user.
        if (TextUtils.isEmpty(intent.getBundleExtra("scheme").getString("from_living"))) {
            LivingJumpAppUtils.shutLivingActivity();
        } else {
            if (isShowLoginPage) {
                // Action 512 is set only when the login page was shown.
                LVDataTransfer.getInstance().getLvData().setAction(512);
            }

            String functionId;
            // A missing location becomes "", which maps to 3.
            if (intent.getBundleExtra("scheme").get("location") == null) {
                functionId = "";
            } else {
                functionId = intent.getBundleExtra("scheme").get("location").toString();
            }

            LVDataTransfer.getInstance().getLvData().username = userNIckName;
            LVDataTransfer.getInstance().getLvData().userID = userId;
            LVDataTransfer.getInstance().getLvData().picUrl = userPicUrl;
            if (StringUtils.subStrNull(functionId).equals("直播_资料")) {
                LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic = 1;
            } else if (StringUtils.subStrNull(functionId).equals("直播_随堂考")) {
                LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic = 2;
            } else {
                LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic = 3;
            }
        }

    }

    /**
     * 直播处理登陆成功后
     * @param isShowLoginPage
     * @param userId
     * @param userNIckName
     * @param userPicUrl
     */
    public static void livingToLoginSuccess(boolean isFormLiving, String functionId, boolean isShowLoginPage, int userId, String userNIckName, String userPicUrl) {
        if (isFormLiving) {
            if (isShowLoginPage) {
                LVDataTransfer.getInstance().getLvData().setAction(512);
            }

            LVDataTransfer.getInstance().getLvData().username = userNIckName;
            LVDataTransfer.getInstance().getLvData().userID = userId;
            LVDataTransfer.getInstance().getLvData().picUrl = userPicUrl;
            if (StringUtils.subStrNull(functionId).equals("直播_资料")) {
                LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic = 1;
            } else if (StringUtils.subStrNull(functionId).equals("直播_随堂考")) {
                LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic = 2;
            } else {
                LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic = 3;
            }
        } else {
            // When the login did not start from the live room, every activity in stackList is
            // finished.
            for (Activity activity : LVDataTransfer.getInstance().getForeverData().stackList) {
                activity.finish();
            }
        }
    }
}
