/*
 * Lazily creates and caches one xUtils DbUtils handle for the WelcomeBanner.db database at schema
 * version 2. On an upgrade from version 1, the listener adds a params column to the WelcomeBanner
 * table if that table exists; a failure there is only printed.
 */
package com.example.welcome_banner;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

public class BannerDbManager {
    private static DbUtils dbUtils;

    public static DbUtils getDb(Context context) {
        if (dbUtils == null) {
            dbUtils = DbUtils.create(context, "WelcomeBanner.db", 2, new DbUtils.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                    try {
                        // Only the step from version 1 is handled; upgrades from any other old
                        // version change nothing.
                        if (oldVersion == 1) {
                            if (db.tableIsExist(WelcomeBanner.class)) {
                                String sql = "ALTER TABLE WelcomeBanner ADD params VARCHAR(200);";
                                db.execNonQuery(sql);
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return dbUtils;
    }
}
