/*
 * Exposes the usersLogin table of the login database to other components through a
 * ContentProvider. A static UriMatcher sorts URIs into the whole table (code 1) or one row by
 * numeric id (code 2), and getType and query switch on that code. insert and query each fetch a
 * writable database from the LoginDao singleton on every call, so onCreate opens nothing. insert
 * notifies observers of the new row's URI, and query registers its cursor for change notifications
 * on the requested URI. delete and update leave the table untouched and report zero rows.
 */
package duia.duiaapp.login.ui.userlogin.login.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.ui.userlogin.login.db.LoginContract;
import duia.duiaapp.login.ui.userlogin.login.db.LoginDao;

import java.util.HashMap;

/**
 * @描述: 登录注册 数据库相关类
 */
public class LoginContentProvider extends ContentProvider {
    /**
     * Shared by getType and query. The # wildcard matches only a numeric segment, so code 2 always
     * carries a digit-only id as the second path segment.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Maps each column a caller may request to itself. Once set on the query builder, any
     * requested column that is not a key here makes the query throw IllegalArgumentException, and
     * a null projection selects every value in the map.
     */
    public static HashMap<String, String> projectionMap = new HashMap<>();

    static {
        uriMatcher.addURI(LoginContract.authority, "usersLogin", 1);
        uriMatcher.addURI(LoginContract.authority, "usersLogin/#", 2);

        //同时将这相串数据库列名放到projectionMap中，投影变换
        projectionMap.put("_id", "_id");
        projectionMap.put("mobile", "mobile");
        projectionMap.put("userId", "userId");
        projectionMap.put("password", "password");
        projectionMap.put("picUrl", "picUrl");
        projectionMap.put("qqNumber", "qqNumber");
        projectionMap.put("sex", "sex");
        projectionMap.put("name", "name");
        projectionMap.put("email", "email");
        projectionMap.put("registDate", "registDate");
        projectionMap.put("VIP", "VIP");
        projectionMap.put("profession", "profession");
        projectionMap.put("userAddress", "userAddress");
        projectionMap.put("birthday", "birthday");
        projectionMap.put("studentId", "studentId");
        projectionMap.put("studentName", "studentName");
        projectionMap.put("adminId", "adminId");
        projectionMap.put("vipEntity", "vipEntity");
        projectionMap.put("user_type", "user_type");
        projectionMap.put("login_token", "login_token");
    }

    @Override
    public String getType(Uri uri) {
        //返回指定Uri的MIME类型
        Log.i("LoginContentProvider", "内容提供者：getType" + uri.toString());
        // Code 1 names a set of rows and code 2 a single row, which the dir and item MIME prefixes
        // express; any other URI is rejected.
        switch (uriMatcher.match(uri)) {
            case 1: {
                return "vnd.android.cursor.dir/vnd.loginProvider.usersLogin";
            }
            case 2: {
                return "vnd.android.cursor.item/vnd.loginProvider.usersLogin";
            }
            default: {
                throw new IllegalArgumentException("Unknown URI" + uri);
            }
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.i("LoginContentProvider", "内容提供者：delete" + uri.toString());
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Log.i("LoginContentProvider", "内容提供者：update" + uri.toString());
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        //向Uri中插入一条数据，并返回对应的Uri
        Log.i("LoginContentProvider", "内容提供者：insert" + uri.toString());
        SQLiteDatabase db = LoginDao.getInstance().getDbHelper().getWritableDatabase();
        // The table name is fixed, so the incoming URI is not matched and serves only for logging
        // and the error text. SQLiteDatabase.insert returns -1 on failure, which fails the check
        // below.
        long rowId = db.insert("usersLogin", null, values);
        if (rowId > 0) {
            // The result is built on the contract's content URI rather than the incoming one: row
            // id 12 gives that URI with /12 appended, and observers of it are told about the new
            // row.
            Uri rowUri = ContentUris.withAppendedId(LoginContract.UsersTable.contentUri, rowId);
            getContext().getContentResolver().notifyChange(rowUri, null);
            return rowUri;
        }
        throw new SQLException("Failed to insert row into" + uri);
    }

    @Override
    public boolean onCreate() {
        //创建ContentProvider时调用
        Log.i("LoginContentProvider", "内容提供者：onCreate");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        //查询数据
        Log.i("LoginContentProvider", "内容提供者：query" + uri.toString());
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case 1: {
                qb.setTables("usersLogin");
                qb.setProjectionMap(projectionMap);
                break;
            }
            case 2: {
                qb.setTables("usersLogin");
                qb.setProjectionMap(projectionMap);
                // For a URI ending in usersLogin/7 the path segments are usersLogin and 7, so this
                // adds _id=7, which is ANDed with any selection the caller passes.
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            default: {
                break;
            }
        }
        if (TextUtils.isEmpty(sortOrder)) {

        }
        SQLiteDatabase db = LoginDao.getInstance().getDbHelper().getWritableDatabase();
        // groupBy and having are not used; a null or empty sortOrder leaves the rows unordered.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the requested URI, so a change notified on that URI can prompt the
        // holder of the cursor to requery.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

}
