/*
 * Opens the database file videodata1.0.db through VideoOpenHelper on the first getInstance call
 * and keeps one DaoSession in a static field. getDaoSession hands that session out to all callers.
 */
package com.evdanix.video.data;

import android.content.Context;

import com.evdanix.video.bean.DaoMaster;
import com.evdanix.video.bean.DaoSession;

import org.greenrobot.greendao.database.Database;

public class DaoManager {

    private static volatile DaoManager instance=null;
    private static DaoSession daoSession;

    //获取单例
    public static DaoManager getInstance(Context context) {
        // The null check and the setup both run under the class lock, so concurrent first calls
        // still build a single session. Only the first call's Context opens the database.
        synchronized (DaoManager.class) {
            if (instance == null) {
                synchronized (DaoManager.class) {
                    instance = new DaoManager();
                    VideoOpenHelper helper = new VideoOpenHelper(context, "videodata1.0.db");
                    Database db = helper.getWritableDb();
                    daoSession = new DaoMaster(db).newSession();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

}
