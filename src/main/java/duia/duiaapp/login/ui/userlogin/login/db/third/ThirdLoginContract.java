/*
 * Fixed content URI of the third-party login table, on a provider authority written directly into
 * the string.
 */
package duia.duiaapp.login.ui.userlogin.login.db.third;

import android.net.Uri;
import android.provider.BaseColumns;

public class ThirdLoginContract {

    public static final class ThirdUsersTable implements BaseColumns {

        public static final Uri contentUri = Uri.parse("content://com.evdanix.duiaapp.LoginContentProvider/usersThreeLogin");

    }

}
