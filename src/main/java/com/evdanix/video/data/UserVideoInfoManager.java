/*
 * Reads and writes user video info through the shared DaoSession, treating the first row of an
 * unfiltered query as the current user.
 */
package com.evdanix.video.data;

import android.content.Context;

import com.evdanix.video.bean.UserVideoInfo;

import java.util.ArrayList;

public class UserVideoInfoManager {
    private static UserVideoInfoManager instance;

    public static UserVideoInfoManager getInstance() {
        if (null == instance)
            instance = new UserVideoInfoManager();
        return instance;
    }

    /**
     * Returns null when the table is empty; with several rows, the first one the query yields is
     * used.
     */
    public UserVideoInfo getUserVideoInfo(Context context) {
        ArrayList<UserVideoInfo> list = (ArrayList<UserVideoInfo>) DaoManager.getInstance(context).getDaoSession().getUserVideoInfoDao().queryBuilder().list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }


    /**
     * insertOrReplace overwrites a row with the same key instead of failing on it.
     */
    public void saveUserVideoInfo(Context context,UserVideoInfo userVideoInfo) {
        DaoManager.getInstance(context).getDaoSession().getUserVideoInfoDao().insertOrReplace(userVideoInfo);
    }
}
