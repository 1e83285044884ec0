/*
 * Looks up Course rows through the shared DaoManager session, by either Id or DicCode, and returns
 * the first match or null when nothing matches. One lazily created instance serves all callers,
 * and each lookup takes a Context only to reach DaoManager.
 */
package com.evdanix.video.data;

import android.content.Context;

import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.CourseDao;

import java.util.ArrayList;

public class CourseManager {

    private static CourseManager instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CourseManager getInstance() {
        if (instance == null) {
            instance = new CourseManager();
        }
        return instance;
    }

    public Course getCourseById(Context context, int id) {
        ArrayList<Course> courses = (ArrayList<Course>) DaoManager.getInstance(context).getDaoSession().getCourseDao().queryBuilder()
                .where(CourseDao.Properties.Id.eq(id))
                .list();
        if (courses != null && courses.size() > 0) {
            return courses.get(0);
        }
        return null;
    }

    public Course getCourseByDicCode(Context context, int diccode) {
        ArrayList<Course> courses = (ArrayList<Course>) DaoManager.getInstance(context).getDaoSession().getCourseDao().queryBuilder()
                .where(CourseDao.Properties.DicCode.eq(diccode))
                .list();
        if (courses != null && courses.size() > 0) {
            return courses.get(0);
        }
        return null;
    }
}
