/*
 * Maps UploadBean objects to rows of the UPLOAD_BEAN SQLite table through greenDAO's AbstractDao,
 * keyed by lectureId, which is stored in the "_id" column. The Properties ordinals, the column
 * order in createTable, the bind positions (ordinal plus one) and the cursor offsets in readKey
 * and readEntity all follow one 17-column layout, so adding, removing or reordering a column means
 * changing all of them together. Writes go through the two bindValues overloads, and reads go
 * through readKey and the two readEntity overloads. After an insert, updateKeyAfterInsert copies
 * the row id back into the entity's lectureId.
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
 * DAO for table "UPLOAD_BEAN".
*/
public class UploadBeanDao extends AbstractDao<UploadBean, Long> {

    /**
     * Table name exposed as a constant; createTable and dropTable spell the same quoted name in
     * their SQL, so renaming the table means editing all three.
     */
    public static final String TABLENAME = "UPLOAD_BEAN";

    /**
     * Properties of entity UploadBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal is the cursor offset readEntity reads, and ordinal plus one is the
         * position bindValues binds.
         */
        public final static Property UserId = new Property(0, int.class, "userId", false, "USER_ID");
        public final static Property Progress = new Property(1, String.class, "progress", false, "PROGRESS");
        public final static Property AppType = new Property(2, int.class, "appType", false, "APP_TYPE");
        public final static Property TimeProgress = new Property(3, String.class, "timeProgress", false, "TIME_PROGRESS");
        /**
         * The only property flagged as primary key: lectureId lives in column "_id" at ordinal 4,
         * which is why readKey reads offset + 4 and bindValues binds it at position 5.
         */
        public final static Property LectureId = new Property(4, long.class, "lectureId", true, "_id");
        public final static Property CourseId = new Property(5, int.class, "courseId", false, "COURSE_ID");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property IsUpdate = new Property(7, int.class, "isUpdate", false, "IS_UPDATE");
        public final static Property IsFinish = new Property(8, int.class, "isFinish", false, "IS_FINISH");
        public final static Property WatchDate = new Property(9, String.class, "watchDate", false, "WATCH_DATE");
        public final static Property LectureName = new Property(10, String.class, "lectureName", false, "LECTURE_NAME");
        public final static Property VideoLength = new Property(11, String.class, "videoLength", false, "VIDEO_LENGTH");
        public final static Property Title = new Property(12, String.class, "title", false, "TITLE");
        public final static Property ChapterName = new Property(13, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterOrder = new Property(14, int.class, "chapterOrder", false, "CHAPTER_ORDER");
        public final static Property LectureOrder = new Property(15, int.class, "lectureOrder", false, "LECTURE_ORDER");
        public final static Property SkuId = new Property(16, int.class, "skuId", false, "SKU_ID");
    }


    public UploadBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Like the one-argument constructor, this only forwards to AbstractDao, here with the
     * DaoSession as well, and adds no state of its own.
     */
    public UploadBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One flag governs both statements: when true, "IF NOT EXISTS " goes into both the CREATE
        // TABLE and the CREATE UNIQUE INDEX, so running this on an existing schema succeeds; when
        // false, either statement fails if its object already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. "_id" is INTEGER PRIMARY KEY,
        // which in SQLite makes it the rowid alias; the int and long fields are NOT NULL, while
        // the TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_BEAN\" (" + //
                "\"USER_ID\" INTEGER NOT NULL ," + // 0: userId
                "\"PROGRESS\" TEXT," + // 1: progress
                "\"APP_TYPE\" INTEGER NOT NULL ," + // 2: appType
                "\"TIME_PROGRESS\" TEXT," + // 3: timeProgress
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 4: lectureId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 5: courseId
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 6: updateTime
                "\"IS_UPDATE\" INTEGER NOT NULL ," + // 7: isUpdate
                "\"IS_FINISH\" INTEGER NOT NULL ," + // 8: isFinish
                "\"WATCH_DATE\" TEXT," + // 9: watchDate
                "\"LECTURE_NAME\" TEXT," + // 10: lectureName
                "\"VIDEO_LENGTH\" TEXT," + // 11: videoLength
                "\"TITLE\" TEXT," + // 12: title
                "\"CHAPTER_NAME\" TEXT," + // 13: chapterName
                "\"CHAPTER_ORDER\" INTEGER NOT NULL ," + // 14: chapterOrder
                "\"LECTURE_ORDER\" INTEGER NOT NULL ," + // 15: lectureOrder
                "\"SKU_ID\" INTEGER NOT NULL );"); // 16: skuId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_UPLOAD_BEAN__id_DESC_USER_ID_DESC ON \"UPLOAD_BEAN\"" +
                " (\"_id\" DESC,\"USER_ID\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this becomes DROP TABLE IF EXISTS "UPLOAD_BEAN", which succeeds when
        // the table is absent; with false, a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadBean entity) {
        // Clearing comes first because a String field that is null is simply not bound; without
        // this step a reused statement would keep the previous entity's value at that position
        // instead of writing NULL.
        stmt.clearBindings();
        // Bind position is ordinal plus one, e.g. userId (ordinal 0) goes to 1 and skuId (ordinal
        // 16) goes to 17; numeric fields are always bound, TEXT fields only when non-null.
        stmt.bindLong(1, entity.getUserId());
 
        String progress = entity.getProgress();
        if (progress != null) {
            stmt.bindString(2, progress);
        }
        stmt.bindLong(3, entity.getAppType());
 
        String timeProgress = entity.getTimeProgress();
        if (timeProgress != null) {
            stmt.bindString(4, timeProgress);
        }
        // lectureId is bound like any other column, so the "_id" value written comes from the
        // entity.
        stmt.bindLong(5, entity.getLectureId());
        stmt.bindLong(6, entity.getCourseId());
        stmt.bindLong(7, entity.getUpdateTime());
        stmt.bindLong(8, entity.getIsUpdate());
        stmt.bindLong(9, entity.getIsFinish());
 
        String watchDate = entity.getWatchDate();
        if (watchDate != null) {
            stmt.bindString(10, watchDate);
        }
 
        String lectureName = entity.getLectureName();
        if (lectureName != null) {
            stmt.bindString(11, lectureName);
        }
 
        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(12, videoLength);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(13, title);
        }
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(14, chapterName);
        }
        stmt.bindLong(15, entity.getChapterOrder());
        stmt.bindLong(16, entity.getLectureOrder());
        stmt.bindLong(17, entity.getSkuId());
    }

    /**
     * Same binding sequence as the DatabaseStatement overload, but for Android's SQLiteStatement;
     * both must stay identical, or rows written through one path would differ from rows written
     * through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
 
        String progress = entity.getProgress();
        if (progress != null) {
            stmt.bindString(2, progress);
        }
        stmt.bindLong(3, entity.getAppType());
 
        String timeProgress = entity.getTimeProgress();
        if (timeProgress != null) {
            stmt.bindString(4, timeProgress);
        }
        stmt.bindLong(5, entity.getLectureId());
        stmt.bindLong(6, entity.getCourseId());
        stmt.bindLong(7, entity.getUpdateTime());
        stmt.bindLong(8, entity.getIsUpdate());
        stmt.bindLong(9, entity.getIsFinish());
 
        String watchDate = entity.getWatchDate();
        if (watchDate != null) {
            stmt.bindString(10, watchDate);
        }
 
        String lectureName = entity.getLectureName();
        if (lectureName != null) {
            stmt.bindString(11, lectureName);
        }
 
        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(12, videoLength);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(13, title);
        }
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(14, chapterName);
        }
        stmt.bindLong(15, entity.getChapterOrder());
        stmt.bindLong(16, entity.getLectureOrder());
        stmt.bindLong(17, entity.getSkuId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the fifth column of the row window that starts at offset; with offset 0 this
        // reads column 4, "_id".
        return cursor.getLong(offset + 4);
    }    

    /** @inheritdoc */
    @Override
    public UploadBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing values to UploadBean's constructor in column order. TEXT
        // columns are checked with isNull so that SQL NULL becomes Java null; integer columns are
        // read directly because createTable declares them NOT NULL.
        UploadBean entity = new UploadBean( //
            cursor.getInt(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // progress
            cursor.getInt(offset + 2), // appType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // timeProgress
            cursor.getLong(offset + 4), // lectureId
            cursor.getInt(offset + 5), // courseId
            cursor.getLong(offset + 6), // updateTime
            cursor.getInt(offset + 7), // isUpdate
            cursor.getInt(offset + 8), // isFinish
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // watchDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lectureName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // videoLength
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // title
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // chapterName
            cursor.getInt(offset + 14), // chapterOrder
            cursor.getInt(offset + 15), // lectureOrder
            cursor.getInt(offset + 16) // skuId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UploadBean entity, int offset) {
        // Refills an existing instance in place, using the same offsets and null handling as the
        // constructor-based readEntity, and overwrites every field including the key.
        entity.setUserId(cursor.getInt(offset + 0));
        entity.setProgress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppType(cursor.getInt(offset + 2));
        entity.setTimeProgress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLectureId(cursor.getLong(offset + 4));
        entity.setCourseId(cursor.getInt(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
        entity.setIsUpdate(cursor.getInt(offset + 7));
        entity.setIsFinish(cursor.getInt(offset + 8));
        entity.setWatchDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLectureName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVideoLength(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTitle(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setChapterName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setChapterOrder(cursor.getInt(offset + 14));
        entity.setLectureOrder(cursor.getInt(offset + 15));
        entity.setSkuId(cursor.getInt(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UploadBean entity, long rowId) {
        // Because "_id" is INTEGER PRIMARY KEY it aliases SQLite's rowid, so the returned row id
        // is the stored lectureId: inserting an entity with lectureId 42 gives rowId 42, and the
        // setter stores 42 again.
        entity.setLectureId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UploadBean entity) {
        // A null entity yields a null key; any other entity yields its lectureId boxed as a Long.
        if(entity != null) {
            return entity.getLectureId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UploadBean entity) {
        // Every call throws UnsupportedOperationException with the message shown, so this DAO
        // offers getKey, not hasKey, for looking at an UploadBean's key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to run update operations for UploadBean.
        return true;
    }
    
}
