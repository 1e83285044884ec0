/*
 * Saves, loads, lists and deletes LectureNotes rows through the DaoManager session, using one
 * lazily created instance and a Context per call. Unlike the download managers, none of these
 * calls catches exceptions.
 */
package com.evdanix.video.data;

import android.content.Context;

import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.bean.LectureNotesDao;

import java.util.ArrayList;
import java.util.List;

public class LectureNotesManager {

    private static LectureNotesManager instance;

    public static LectureNotesManager getInstance() {
        if (instance == null) {
            instance = new LectureNotesManager();
        }
        return instance;
    }

    /**
     * insertOrReplace() writes a new row or overwrites the row with the same primary key, so
     * saving an edited note replaces the old one.
     */
    public void saveNote(Context context, LectureNotes lectureNotes) {
        DaoManager.getInstance(context).getDaoSession().getLectureNotesDao()
                .insertOrReplace(lectureNotes);
    }

    public LectureNotes loadNoteById(Context context, long id) {
        ArrayList<LectureNotes> list = (ArrayList<LectureNotes>) DaoManager.getInstance(context).getDaoSession().getLectureNotesDao().queryBuilder()
                .where(LectureNotesDao.Properties.Id.eq(id))
                .list();

        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    /**
     * Returns the query result directly, without a null fallback. The cast relies on list()
     * producing an ArrayList.
     */
    public List<LectureNotes> getNotesByCourse(Context context, int courseId) {
        return (ArrayList<LectureNotes>) DaoManager.getInstance(context).getDaoSession().getLectureNotesDao().queryBuilder()
                .where(LectureNotesDao.Properties.CourseId.eq(courseId))
                .list();
    }

    public void deleteNote(Context context, LectureNotes lectureNotes) {
        DaoManager.getInstance(context).getDaoSession().getLectureNotesDao().delete(lectureNotes);
    }
}
