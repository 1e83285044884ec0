/*
 * Maps Chapters objects to rows of the CHAPTERS SQLite table for greenDAO's AbstractDao, which
 * calls the methods here when it writes and reads rows. A single column order is shared by the
 * Properties ordinals, the columns in createTable, the 1-based bind indexes in bindValues and the
 * cursor offsets in readEntity and readKey, so a row written by bindValues is read back field for
 * field. After an insert, the row id is copied back into the entity as its _id key. A column that
 * is added or moved must be changed in all of these places together.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long, but Chapters holds a primitive long id, so every non-null entity always
 * has a key.
 */
public class ChaptersDao extends AbstractDao<Chapters, Long> {

    public static final String TABLENAME = "CHAPTERS";

    /**
     * Properties of entity Chapters.
     */
    public static class Properties {
        /**
         * A property's index is its column position: readEntity reads it at offset plus this
         * index, and bindValues binds it at this index plus one. For example, CourseId at 1 is
         * read from offset + 1 and bound at 2.
         */
        public final static Property DicCodeId = new Property(0, int.class, "dicCodeId", false, "DIC_CODE_ID");
        public final static Property CourseId = new Property(1, int.class, "courseId", false, "COURSE_ID");
        public final static Property ChapterOrder = new Property(2, int.class, "chapterOrder", false, "CHAPTER_ORDER");
        public final static Property ChapterName = new Property(3, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property LectureNum = new Property(4, String.class, "lectureNum", false, "LECTURE_NUM");
        public final static Property ChapterDesc = new Property(5, String.class, "chapterDesc", false, "CHAPTER_DESC");
        public final static Property Questions = new Property(6, String.class, "questions", false, "QUESTIONS");
        public final static Property Id = new Property(7, long.class, "id", true, "_id");
    }


    public ChaptersDao(DaoConfig config) {
        super(config);
    }
    
    public ChaptersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three int columns are NOT NULL and the four text columns allow NULL, which matches
        // the fields that bindValues checks for null. Because _id is INTEGER PRIMARY KEY, SQLite
        // treats it as the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTERS\" (" + //
                "\"DIC_CODE_ID\" INTEGER NOT NULL ," + // 0: dicCodeId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 1: courseId
                "\"CHAPTER_ORDER\" INTEGER NOT NULL ," + // 2: chapterOrder
                "\"CHAPTER_NAME\" TEXT," + // 3: chapterName
                "\"LECTURE_NUM\" TEXT," + // 4: lectureNum
                "\"CHAPTER_DESC\" TEXT," + // 5: chapterDesc
                "\"QUESTIONS\" TEXT," + // 6: questions
                "\"_id\" INTEGER PRIMARY KEY NOT NULL );"); // 7: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTERS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chapters entity) {
        // Sets every parameter to NULL first. A string skipped below because it is null is then
        // stored as NULL, not as a value left over from an earlier use of the same statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDicCodeId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getChapterOrder());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }
 
        String lectureNum = entity.getLectureNum();
        if (lectureNum != null) {
            stmt.bindString(5, lectureNum);
        }
 
        String chapterDesc = entity.getChapterDesc();
        if (chapterDesc != null) {
            stmt.bindString(6, chapterDesc);
        }
 
        String questions = entity.getQuestions();
        if (questions != null) {
            stmt.bindString(7, questions);
        }
        // The primitive id is always bound, so an entity whose id is 0 is stored with _id 0 and is
        // not given a new row id.
        stmt.bindLong(8, entity.getId());
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but on Android's SQLiteStatement.
     * The two must stay identical, or a row's contents would depend on which path wrote it.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Chapters entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDicCodeId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getChapterOrder());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }
 
        String lectureNum = entity.getLectureNum();
        if (lectureNum != null) {
            stmt.bindString(5, lectureNum);
        }
 
        String chapterDesc = entity.getChapterDesc();
        if (chapterDesc != null) {
            stmt.bindString(6, chapterDesc);
        }
 
        String questions = entity.getQuestions();
        if (questions != null) {
            stmt.bindString(7, questions);
        }
        stmt.bindLong(8, entity.getId());
    }

    /**
     * Copies the row id that SQLite reports after the insert into the entity. Since _id is the row
     * id, this equals the id bound above.
     */
    @Override
    protected final Long updateKeyAfterInsert(Chapters entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Boxes the primitive id, so an unsaved entity reports 0 rather than null; null is returned
     * only for a null entity.
     */
    @Override
    public Long getKey(Chapters entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
 
    }

    @Override    
    public boolean hasKey(Chapters entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new Chapters from the columns that start at offset, so a query may place these
     * columns after others. NULL text columns become null strings.
     */
    @Override
    public Chapters readEntity(Cursor cursor, int offset) {
        Chapters entity = new Chapters( //
            cursor.getInt(offset + 0), // dicCodeId
            cursor.getInt(offset + 1), // courseId
            cursor.getInt(offset + 2), // chapterOrder
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapterName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lectureNum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // chapterDesc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // questions
            cursor.getLong(offset + 7) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Chapters entity, int offset) {
        entity.setDicCodeId(cursor.getInt(offset + 0));
        entity.setCourseId(cursor.getInt(offset + 1));
        entity.setChapterOrder(cursor.getInt(offset + 2));
        entity.setChapterName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLectureNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChapterDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQuestions(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setId(cursor.getLong(offset + 7));
     }
    
    /**
     * Reads only _id, the eighth column; with offset 0 it reads cursor column 7.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 7);
    }    
}
