/*
 * Creates the notice database schema from DaoMaster and applies upgrades one version step at a
 * time. Step 2 drops and recreates every table, discarding old rows, while step 3 migrates the
 * JpushMessageEntity table through MigrationHelper so its rows carry over.
 */
package com.evdanix.notice.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.notice.dao.DaoMaster;
import com.evdanix.notice.dao.JpushMessageEntityDao;
import com.tencent.mars.xlog.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public class NoticeDbHelper extends DaoMaster.OpenHelper {
    public NoticeDbHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate(Database db) {
        // Dropping with ifExists first lets the creation run without ifNotExists on a database
        // that may already hold the tables.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        Log.d("LG", "DbUpHelper,onCreate");
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Each version step runs in order; upgrading from 1 to 3 runs step 2 and then step 3.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            switch (i) {
                case 2:
                    //新版本新建所有表,旧版数据丢弃
                    onCreate(db);
                    break;
                case 3:
                    StandardDatabase standardDatabase = (StandardDatabase) db;
                    MigrationHelper.migrate(standardDatabase.getSQLiteDatabase(), JpushMessageEntityDao.class);
                    //新版本新建所有表,旧版数据转移
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }
}
