/*
 * Creates and migrates the greenDAO schema for the text download database. onCreate drops and then
 * recreates the tables. onUpgrade and onDowngrade walk the versions one step at a time. For each
 * step they pass the DAO classes tied to it to MigrationHelper, which takes the raw
 * SQLiteDatabase.
 */
package com.evdanix.textdown.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.textdown.dao.DaoMaster;
import com.evdanix.textdown.dao.DownTaskEntityDao;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.dao.TextDownTaskInfoDao;
import com.evdanix.notice.utils.MigrationHelper;
import com.tencent.mars.xlog.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * @title: 数据库升级帮助类
 */

public class DbOpenHelper extends DaoMaster.OpenHelper {
    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }
    @Override
    public void onCreate(Database db) {
        // Tables are dropped first because they are then created with ifNotExists false, which
        // would fail on a table that already exists.
        DaoMaster.dropAllTables(db, true);
        // 创建完数据库后对数据库的操作
        DaoMaster.createAllTables(db, false);
        Log.e("LG","text MyOpenHelper.onCreate");
    }
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.e("LG","text db version update from " +oldVersion+" to "+newVersion);
        // Steps start one above oldVersion so each migration runs once. For example, upgrading
        // from 2 to 4 runs case 3 (DownTaskEntityDao) and then case 4 (TextDownBeanDao and
        // TextDownTaskInfoDao). Versions with no case are passed over.
        int i =oldVersion + 1;
        for (; i <= newVersion; i++) {
            switch (i) {
                case 2:
                    // The cast to StandardDatabase exposes the SQLiteDatabase that MigrationHelper
                    // takes; any other Database implementation would throw ClassCastException
                    // here.
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(), DownTaskEntityDao.class, TextDownBeanDao.class);
                    break;
                case 3:

                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(), DownTaskEntityDao.class);
                    break;
                case 4:
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(), TextDownBeanDao.class,TextDownTaskInfoDao.class);
                    break;
            }

        }



    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("LG","text db version onDowngrade from " +oldVersion+" to "+newVersion);
        // A database reporting version 0 is left as it is, with no migration.
        if (oldVersion==0){
            return;
        }
        // Walks downward while i is above newVersion, so going from 4 to 2 runs case 4 then case
        // 3, and the step numbered newVersion is not run.
        for (int i=oldVersion;i>newVersion;i--){
            switch (i) {
                case 2:
                    MigrationHelper.migrate(db, DownTaskEntityDao.class, TextDownBeanDao.class);
                    break;
                case 3:

                    MigrationHelper.migrate(db, DownTaskEntityDao.class);
                    break;
                case 4:
                    MigrationHelper.migrate(db, TextDownBeanDao.class,TextDownTaskInfoDao.class);
                    break;
            }

        }
    }
}
