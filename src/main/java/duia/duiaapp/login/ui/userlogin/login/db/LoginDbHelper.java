/*
 * Creates and upgrades the usersLogin table of the login database. A new database is created with
 * the base columns and then run through onUpgrade from version 1 to version 2. As a result, fresh
 * installs and upgraded ones both end up with the login_token column. The shorter constructors
 * default to a null cursor factory and to schema version 2.
 */
package duia.duiaapp.login.ui.userlogin.login.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LoginDbHelper extends SQLiteOpenHelper {

    public LoginDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public LoginDbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public LoginDbHelper(Context context, String name) {
        // Version 2 is the schema that has login_token; SQLiteOpenHelper calls onUpgrade when an
        // existing file has a lower version.
        this(context, name, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            Log.i("PublicLoginDataHelper", "登录数据库操作：onCreate");
            int version = 1;
            // This create statement is the version 1 schema, with no login_token column.
            String sql_createTable = "create table if not exists usersLogin(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, name varchar(120), userId INTEGER, mobile varchar(120), password text, qqNumber varchar(29), email varchar(100), vipEntity text, picUrl varchar(120), registDate varchar(29), VIP INTEGER, user_type INTEGER, profession varchar(29), userAddress varchar(120), birthday varchar(100), studentId varchar(120), studentName varchar(100), adminId varchar(120), sex varchar(29))";
            db.execSQL(sql_createTable);
            // Replaying the upgrade from 1 adds the later columns in the same way an upgraded
            // database received them.
            onUpgrade(db, version, 2);
        } catch (Throwable e) {
            Log.e("PublicLoginDataHelper", "登录数据库操作：onCreate error:" + e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("PublicLoginDataHelper", "登录数据库操作：onUpgrade " + "旧版本：" + oldVersion + "新版本：" + newVersion);
        // Runs every version from oldVersion up to and including newVersion. For example, going
        // from 1 to 2 visits 1 and 2 and adds login_token once, at step 2.
        for (int i = oldVersion; i < newVersion + 1; i++) {
            if (i == 2) {
                addLoginTokenColumn(db);//版本2 新加的
            }
        }

    }

    /******************************************* 版本升级所作操作额方法写在下面 **************************************************************/
    /**
     * 新加login_token字段
     *
     * @param db
     */
    private void addLoginTokenColumn(SQLiteDatabase db) {
        // Existing rows get null in the new nullable text column.
        db.execSQL("ALTER TABLE usersLogin ADD COLUMN login_token text ");
    }

}
