package com.example.welcome_banner;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class BannerQuery {
    /**
     * Returns the first stored banner whose beginTime is at or before now and whose endTime is at
     * or after now. It returns null when none matches or the query fails. Example: beginTime 1000,
     * endTime 5000 and now 3000 match.
     */
    public static WelcomeBanner findCurrentBanner(Context context) {
        DbUtils db = BannerDbManager.getDb(context);
        try {
            Selector s = Selector.from(WelcomeBanner.class).where("beginTime", "<=", System.currentTimeMillis()).and("endTime", ">=", System.currentTimeMillis());
            return (WelcomeBanner) db.findFirst(s);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }
}
