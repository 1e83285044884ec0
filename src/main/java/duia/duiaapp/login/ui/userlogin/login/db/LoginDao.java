/*
 * Stores and reads the logged-in user's profile for the login module. Inserts and reads go through
 * the app's content resolver at LoginContract's URI. Clearing and updates open the SQLite database
 * directly, through the LoginDbHelper that getInstance creates once. Reading builds one
 * UserInfoEntity from the rows, and the VIP details are kept as a JSON string that Gson turns back
 * into an object. Each direct write opens the writable database and closes it again when it is
 * done.
 */
package duia.duiaapp.login.ui.userlogin.login.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evdanix.tool_core.helper.AppContext;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.model.UserVipEntity;

public class LoginDao {

    /**
     * Volatile, so other threads see the fully set-up instance that is published after the
     * double-checked lock.
     */
    private static volatile LoginDao instance = null;
    /**
     * Set only inside getInstance, because the constructor is private.
     */
    private        LoginDbHelper    dbHelper;

    private LoginDao() {
    }

    public static LoginDao getInstance() {
        // 防止多线程下可能会两次初始化的情况
        if (instance == null) {
            synchronized (LoginDao.class) {
                if (instance == null) {
                    // The helper is attached before the instance is assigned, so no thread can see
                    // a dao whose dbHelper is still null.
                    LoginDao dao = new LoginDao();
                    dao.dbHelper = new LoginDbHelper(AppContext.getContext(), "loginProvider.db");
                    instance = dao;
                }
            }
        }
        return instance;
    }

    public LoginDbHelper getDbHelper() {
        return dbHelper;
    }

    // 登录数据库具体操作
    /**
     * 数据库中添加一个用户
     *
     * @param context          上下文
     * @param userInfoEntity 用户实体
     */
    public void insertUserInfo(Context context, UserInfoEntity userInfoEntity) {
        // Calls toString on the entity, so a null entity fails here before any insert is made.
        Log.i("PublicLoginInitDataUtils", "登录数据库具体操作2：insertAuthorityMsg:" + userInfoEntity.toString());
        // 加入用户信息
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", userInfoEntity.getUsername());
        contentValues.put("userId", userInfoEntity.getId());
        contentValues.put("qqNumber", userInfoEntity.getQqNum());
        contentValues.put("password", userInfoEntity.getPassword());
        contentValues.put("sex", userInfoEntity.getSex());
        contentValues.put("picUrl", userInfoEntity.getPicUrl());
        contentValues.put("registDate", userInfoEntity.getRegistDate());
        contentValues.put("VIP", userInfoEntity.getVip());
        contentValues.put("profession", userInfoEntity.getProfession());
        contentValues.put("userAddress", userInfoEntity.getUserAddress());
        contentValues.put("studentId", userInfoEntity.getStudentId());
        contentValues.put("studentName", userInfoEntity.getStudentName());
        contentValues.put("email", userInfoEntity.getEmail());
        contentValues.put("birthday", userInfoEntity.getBirthday());
        contentValues.put("adminId", userInfoEntity.getAdminId());
        contentValues.put("mobile", userInfoEntity.getMobile());
        // Stored under user_type, the same column name that queryUserInfo reads back.
        contentValues.put("user_type", userInfoEntity.getType());
        contentValues.put("login_token", userInfoEntity.getLoginToken());
        // When there is no VIP object, the vipEntity column is simply not put in the values.
        if(userInfoEntity.getUserVipEntity() != null){
            String jsonStr = new Gson().toJson(userInfoEntity.getUserVipEntity());
            contentValues.put("vipEntity", jsonStr);
        }
        // The insert goes through the content resolver rather than dbHelper, so the row lands
        // wherever the provider at contentUri stores it.
        context.getContentResolver().insert(LoginContract.UsersTable.contentUri, contentValues);
    }

    /**
     * 清除数据库里所有用户
     */
    public void clearUsers() {
        // Deletes every row of usersLogin in the helper's database and then closes it; the next
        // direct call reopens it.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "DELETE FROM usersLogin";
        db.execSQL(sql);
        db.close();
    }

    /**
     * Returns a fresh entity, never null. Each row overwrites the same fields, so when there are
     * several rows the last one read wins.
     */
    public static UserInfoEntity queryUserInfo(Context context) {
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        // Stays 0 when the cursor has no rows, or when the query throws before the first row is
        // read.
        userInfoEntity.setId(0);

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(LoginContract.UsersTable.contentUri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Integer.parseInt throws on a null or non-numeric userId, and the catch below
                    // then returns whatever fields were already set.
                    userInfoEntity.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("userId"))));
                    userInfoEntity.setUsername(cursor.getString(cursor.getColumnIndex("name")));
                    userInfoEntity.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
                    // registDate is kept as text and parsed to a long; a null value throws and
                    // ends the read, as with the other parsed fields.
                    userInfoEntity.setRegistDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("registDate"))));
                    userInfoEntity.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                    userInfoEntity.setLoginToken(cursor.getString(cursor.getColumnIndex("login_token")));
                    userInfoEntity.setPicUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
                    userInfoEntity.setQqNum(cursor.getString(cursor.getColumnIndex("qqNumber")));
                    userInfoEntity.setSex(cursor.getString(cursor.getColumnIndex("sex")));
                    userInfoEntity.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                    // VIP and studentId are read as strings and parsed, so they fail the same way
                    // on null or non-numeric text.
                    userInfoEntity.setVip(Integer.parseInt(cursor.getString(cursor.getColumnIndex("VIP"))));
                    userInfoEntity.setUserAddress(cursor.getString(cursor.getColumnIndex("userAddress")));
                    userInfoEntity.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
                    userInfoEntity.setStudentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("studentId"))));
                    userInfoEntity.setStudentName(cursor.getString(cursor.getColumnIndex("studentName")));
                    userInfoEntity.setAdminId(cursor.getInt(cursor.getColumnIndex("adminId")));
                    // If user_type is missing, getColumnIndex returns -1 and column index 0 is
                    // used instead. For example, a table without user_type gives the int of the
                    // cursor's first column.
                    userInfoEntity.setType( cursor.getInt(cursor.getColumnIndex("user_type") == -1 ? 0 : cursor.getColumnIndex("user_type")));

                    String vipEntityStr = cursor.getString(cursor.getColumnIndex("vipEntity"));
                    // Null or empty JSON skips Gson, which leaves the VIP entity unset.
                    if(!TextUtils.isEmpty(vipEntityStr)){
                        UserVipEntity userVipEntity = new Gson().fromJson(vipEntityStr, UserVipEntity.class);
                        userInfoEntity.setUserVipEntity(userVipEntity);
                    }

                    // Uses the same fallback to column 0 when profession is absent.
                    userInfoEntity.setProfession(cursor.getString(cursor.getColumnIndex("profession") == -1 ? 0 : cursor.getColumnIndex("profession")));
                }
                // Closed here on the normal path; the catch closes it when reading fails.
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userInfoEntity;
    }

    // 更新用户vip
    public void updateVipEntity(String vipEntityJson, int id) {
        // Unlike insert and query, this write opens dbHelper's database directly instead of going
        // through the content resolver.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("vipEntity", vipEntityJson);
        // Changes only the rows whose userId equals id; if none match, nothing changes.
        db.update("usersLogin", cv, "userId= ?", new String[]{id + ""});
        db.close();
    }

    public void updateUser(ContentValues contentValues, int currentUserId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Applies the caller's column values to the rows whose userId matches currentUserId, and
        // then closes the database.
        db.update("usersLogin", contentValues, "userId= ?", new String[]{currentUserId + ""});
        db.close();
    }
}
