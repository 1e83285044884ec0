/*
 * Opens the notice database once through NoticeDbHelper and keeps one greenDAO session for the
 * process; getInstance must run before getDaoSession returns a session.
 */
package com.evdanix.notice.utils;

import android.content.Context;

import com.evdanix.notice.dao.DaoMaster;
import com.evdanix.notice.dao.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * @ClassName DaoSessionHolder
 */

public class DaoSessionHolder {
    private static volatile DaoSessionHolder instance;

    private static DaoSession daoSession;

    private DaoSessionHolder() {
    }

    public static DaoSessionHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (DaoSessionHolder.class) {
                instance = new DaoSessionHolder();
                // The context is used only when the holder is first created, and later calls
                // ignore it.
                NoticeDbHelper dbHelper = new NoticeDbHelper(context, "duia_notice.db");
                Database db = dbHelper.getWritableDb();
                daoSession = new DaoMaster(db).newSession();
            }
        }
        return instance;
    }


    public DaoSession getDaoSession() {
        return daoSession;
    }
}
