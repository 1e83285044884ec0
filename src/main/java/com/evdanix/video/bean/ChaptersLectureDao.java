/*
 * Maps ChaptersLecture objects to rows of the CHAPTERS_LECTURE SQLite table for greenDAO's
 * AbstractDao. A single column order links the Properties ordinals, the columns in createTable,
 * the 1-based bind indexes, and the cursor offsets in both readEntity methods and in readKey, so
 * each write can be read back field for field. The boolean isDownloadFinish is stored as an
 * integer, 1 or 0, and the _id key is copied back into the entity after an insert. A column that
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
 * The key type is Long, but ChaptersLecture holds a primitive long id, so a non-null entity never
 * lacks a key.
 */
public class ChaptersLectureDao extends AbstractDao<ChaptersLecture, Long> {

    /**
     * createTable and dropTable write this name as a literal, so renaming the table means changing
     * all three.
     */
    public static final String TABLENAME = "CHAPTERS_LECTURE";

    /**
     * Properties of entity ChaptersLecture.
     */
    public static class Properties {
        /**
         * A property's index is its cursor offset and one less than its bind index. For example,
         * PptUrl at 5 is read from offset + 5 and bound at 6.
         */
        public final static Property DicCodeId = new Property(0, int.class, "dicCodeId", false, "DIC_CODE_ID");
        public final static Property Lectures = new Property(1, String.class, "lectures", false, "LECTURES");
        public final static Property CourseId = new Property(2, int.class, "courseId", false, "COURSE_ID");
        public final static Property ChapterOrder = new Property(3, int.class, "chapterOrder", false, "CHAPTER_ORDER");
        public final static Property ChapterName = new Property(4, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property PptUrl = new Property(5, String.class, "pptUrl", false, "PPT_URL");
        public final static Property LectureNum = new Property(6, String.class, "lectureNum", false, "LECTURE_NUM");
        public final static Property ChapterDesc = new Property(7, String.class, "chapterDesc", false, "CHAPTER_DESC");
        public final static Property Questions = new Property(8, String.class, "questions", false, "QUESTIONS");
        /**
         * Declared as boolean but kept in an INTEGER NOT NULL column; bindValues and readEntity do
         * the conversion.
         */
        public final static Property IsDownloadFinish = new Property(9, boolean.class, "isDownloadFinish", false, "IS_DOWNLOAD_FINISH");
        /**
         * The only primary-key property and the last of eleven columns, which is why readKey uses
         * offset + 10 and bindValues uses index 11.
         */
        public final static Property Id = new Property(10, long.class, "id", true, "_id");
    }


    public ChaptersLectureDao(DaoConfig config) {
        super(config);
    }
    
    public ChaptersLectureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, a repeated call does nothing instead of failing because the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The two ints and the boolean are NOT NULL, while the six text columns allow NULL,
        // matching the fields that bindValues checks for null. Because _id is INTEGER PRIMARY KEY,
        // SQLite treats it as the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTERS_LECTURE\" (" + //
                "\"DIC_CODE_ID\" INTEGER NOT NULL ," + // 0: dicCodeId
                "\"LECTURES\" TEXT," + // 1: lectures
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 2: courseId
                "\"CHAPTER_ORDER\" INTEGER NOT NULL ," + // 3: chapterOrder
                "\"CHAPTER_NAME\" TEXT," + // 4: chapterName
                "\"PPT_URL\" TEXT," + // 5: pptUrl
                "\"LECTURE_NUM\" TEXT," + // 6: lectureNum
                "\"CHAPTER_DESC\" TEXT," + // 7: chapterDesc
                "\"QUESTIONS\" TEXT," + // 8: questions
                "\"IS_DOWNLOAD_FINISH\" INTEGER NOT NULL ," + // 9: isDownloadFinish
                "\"_id\" INTEGER PRIMARY KEY NOT NULL );"); // 10: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTERS_LECTURE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChaptersLecture entity) {
        // Resets every parameter to NULL, so a skipped null string is stored as NULL and does not
        // keep a value from an earlier use of this statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDicCodeId());
 
        String lectures = entity.getLectures();
        if (lectures != null) {
            stmt.bindString(2, lectures);
        }
        // Indexes keep counting past skipped strings: courseId is always parameter 3, even when
        // lectures at 2 stays NULL.
        stmt.bindLong(3, entity.getCourseId());
        stmt.bindLong(4, entity.getChapterOrder());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(5, chapterName);
        }
 
        String pptUrl = entity.getPptUrl();
        if (pptUrl != null) {
            stmt.bindString(6, pptUrl);
        }
 
        String lectureNum = entity.getLectureNum();
        if (lectureNum != null) {
            stmt.bindString(7, lectureNum);
        }
 
        String chapterDesc = entity.getChapterDesc();
        if (chapterDesc != null) {
            stmt.bindString(8, chapterDesc);
        }
 
        String questions = entity.getQuestions();
        if (questions != null) {
            stmt.bindString(9, questions);
        }
        // SQLite has no boolean type, so true is written as 1 and false as 0.
        stmt.bindLong(10, entity.getIsDownloadFinish() ? 1L: 0L);
        // The primitive id is always bound, so an id of 0 is stored as _id 0 and no new row id is
        // assigned.
        stmt.bindLong(11, entity.getId());
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but on Android's SQLiteStatement.
     * Both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChaptersLecture entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDicCodeId());
 
        String lectures = entity.getLectures();
        if (lectures != null) {
            stmt.bindString(2, lectures);
        }
        stmt.bindLong(3, entity.getCourseId());
        stmt.bindLong(4, entity.getChapterOrder());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(5, chapterName);
        }
 
        String pptUrl = entity.getPptUrl();
        if (pptUrl != null) {
            stmt.bindString(6, pptUrl);
        }
 
        String lectureNum = entity.getLectureNum();
        if (lectureNum != null) {
            stmt.bindString(7, lectureNum);
        }
 
        String chapterDesc = entity.getChapterDesc();
        if (chapterDesc != null) {
            stmt.bindString(8, chapterDesc);
        }
 
        String questions = entity.getQuestions();
        if (questions != null) {
            stmt.bindString(9, questions);
        }
        stmt.bindLong(10, entity.getIsDownloadFinish() ? 1L: 0L);
        stmt.bindLong(11, entity.getId());
    }

    /**
     * Writes the row id from the insert back into the entity; since _id is the row id, it matches
     * the bound id.
     */
    @Override
    protected final Long updateKeyAfterInsert(ChaptersLecture entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * For a non-null entity this is never null, because an unsaved entity reports the default id
     * 0.
     */
    @Override
    public Long getKey(ChaptersLecture entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
 
    }

    @Override    
    public boolean hasKey(ChaptersLecture entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public ChaptersLecture readEntity(Cursor cursor, int offset) {
        // Passes the values by position in the constructor's parameter order. NULL text becomes
        // null, and any non-zero stored flag reads as true, so the 1 written by bindValues becomes
        // true and 0 becomes false.
        ChaptersLecture entity = new ChaptersLecture( //
            cursor.getInt(offset + 0), // dicCodeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lectures
            cursor.getInt(offset + 2), // courseId
            cursor.getInt(offset + 3), // chapterOrder
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapterName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pptUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lectureNum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chapterDesc
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // questions
            cursor.getShort(offset + 9) != 0, // isDownloadFinish
            cursor.getLong(offset + 10) // id
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, using the same offsets as the
     * method above, instead of creating a new object.
     */
    @Override
    public void readEntity(Cursor cursor, ChaptersLecture entity, int offset) {
        entity.setDicCodeId(cursor.getInt(offset + 0));
        entity.setLectures(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourseId(cursor.getInt(offset + 2));
        entity.setChapterOrder(cursor.getInt(offset + 3));
        entity.setChapterName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPptUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLectureNum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChapterDesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setQuestions(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsDownloadFinish(cursor.getShort(offset + 9) != 0);
        entity.setId(cursor.getLong(offset + 10));
     }
    
    /**
     * Reads only _id, the eleventh column; with offset 0 this is cursor column 10.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 10);
    }    
}
