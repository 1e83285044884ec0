/*
 * Builds the content URI for the stored login user table, with an authority derived from the
 * running app's package name.
 */
package duia.duiaapp.login.ui.userlogin.login.db;

import android.net.Uri;
import android.provider.BaseColumns;

import com.evdanix.tool_core.helper.AppContext;

public class LoginContract {

    /**
     * Read once, when the class loads, from the context that AppContext returns at that moment.
     */
    public static final String authority = AppContext.getContext().getPackageName() + ".DuiaLoginContentProvider";

    public static final class UsersTable implements BaseColumns {

        public static final Uri contentUri = Uri.parse("content://" + authority + "/usersLogin");

    }

}
