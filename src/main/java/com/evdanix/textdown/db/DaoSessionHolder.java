/*
 * Lazily opens the "Courseware.db" database through DbOpenHelper on the first getInstance call and
 * keeps a single greenDAO session for the whole process. The static session is assigned before the
 * instance, so getSession returns it once getInstance has run.
 */
package com.evdanix.textdown.db;

import com.evdanix.textdown.dao.DaoMaster;
import com.evdanix.textdown.dao.DaoSession;
import com.evdanix.tool_core.helper.AppContext;

import org.greenrobot.greendao.database.Database;

/**
 * DaoSession 管理类
 */
public class DaoSessionHolder {
    private static volatile DaoSessionHolder instance;
    private static DaoSession session;

    private DaoSessionHolder() {

    }
    public static DaoSessionHolder getInstance() {
        if (instance == null) {
            synchronized (DaoSessionHolder.class) {
                // The second check inside the lock stops two racing threads from each opening the
                // database.
                if(instance == null) {
                    DbOpenHelper helper = new DbOpenHelper(AppContext.getContext(), "Courseware.db");
                    Database db = helper.getWritableDb();
                    session = new DaoMaster(db).newSession();
                    instance = new DaoSessionHolder();
                }
            }

        }
        return instance;
    }

    public DaoSession getSession(){
        return session;
    }
}
