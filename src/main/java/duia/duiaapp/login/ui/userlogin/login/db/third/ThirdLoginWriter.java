/*
 * Inserts one third-party login record through the content resolver at ThirdLoginContract's URI.
 */
package duia.duiaapp.login.ui.userlogin.login.db.third;

import android.content.ContentValues;
import android.content.Context;

public class ThirdLoginWriter {

    private static volatile ThirdLoginWriter instance = null;

    /**
     * Maps the arguments onto the provider's columns: oi goes into qqNumber, token into password,
     * mobile into phoneNumber and userUrl into photoUrl. These column names differ from LoginDao's
     * picUrl and mobile.
     */
    public static void insertThirdLogin(Context context, String userName, int id, String oi, String userUrl, String token, String mobile, String sex, String login_token) {
        // 加入用户信息
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", userName);
        contentValues.put("userId", id);
        contentValues.put("qqNumber", oi);
        contentValues.put("photoUrl", userUrl);
        contentValues.put("password", token);
        contentValues.put("phoneNumber", mobile);
        contentValues.put("sex", sex);
        contentValues.put("login_token", login_token);
        // The returned row URI is discarded, so the caller cannot tell whether a row was added.
        context.getContentResolver().insert(ThirdLoginContract.ThirdUsersTable.contentUri, contentValues);
    }
}
