/*
 * Opens the greenDAO schema and upgrades it one version at a time. onUpgrade visits each version
 * from just after oldVersion up to newVersion, applies the migration tied to that step and logs
 * the change through xlog.
 */
package com.evdanix.video.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.notice.utils.MigrationHelper;
import com.evdanix.video.bean.DaoMaster;
import com.evdanix.video.bean.UserVideoInfoDao;
import com.tencent.mars.xlog.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public class VideoOpenHelper extends DaoMaster.OpenHelper {

    public VideoOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("DBOpenHelper", "db version update from " + oldVersion + " to " + newVersion);
        // Each step runs in turn, so a jump across several versions runs every step in between.
        // Going from 0 to 3 migrates at i = 1 and again at i = 2, while i = 3 has no case.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            switch (i) {
                case 1:
                case 2:
                    // greenDAO passes its own Database wrapper, but MigrationHelper takes the raw
                    // SQLiteDatabase, which is unwrapped from StandardDatabase here.
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(), UserVideoInfoDao.class);
                    break;
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
        Log.e("DBOpenHelper", "db version onDowngrade from " + oldVersion + " to " + newVersion);
        if (oldVersion == 0) return;
        for (int i = oldVersion; i > newVersion; i--) {
            switch (i) {
            }
        }
    }
}
