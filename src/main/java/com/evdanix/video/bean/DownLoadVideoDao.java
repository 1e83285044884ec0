/*
 * Maps DownLoadVideo objects to the 25-column DOWN_LOAD_VIDEO SQLite table for greenDAO's
 * AbstractDao, which calls these hooks to insert, load and refresh rows. A field's position is
 * shared by its Property ordinal, its column in createTable and its cursor offset in both
 * readEntity methods. Statement parameters run one higher: lectureOrder is ordinal 24, cursor
 * column offset+24 and parameter 25. TEXT columns may hold NULL and map to null Strings, while
 * every numeric column and the boolean column is NOT NULL. DUIA_ID is UNIQUE, so at most one row
 * exists per duiaId value.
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
 * DAO for table "DOWN_LOAD_VIDEO".
*/
public class DownLoadVideoDao extends AbstractDao<DownLoadVideo, Long> {

    /**
     * The quoted table name in createTable and dropTable is spelled out separately rather than
     * built from this constant, so renaming the table means changing all three strings.
     */
    public static final String TABLENAME = "DOWN_LOAD_VIDEO";

    /**
     * Properties of entity DownLoadVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name; only
         * Id is the key, and its column is _id.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property DuiaId = new Property(1, long.class, "duiaId", false, "DUIA_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property SkuId = new Property(3, int.class, "skuId", false, "SKU_ID");
        public final static Property ChapterId = new Property(4, long.class, "chapterId", false, "CHAPTER_ID");
        public final static Property MyChapterId = new Property(5, int.class, "myChapterId", false, "MY_CHAPTER_ID");
        public final static Property ChapterName = new Property(6, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property DiccodeId = new Property(7, int.class, "diccodeId", false, "DICCODE_ID");
        public final static Property CourseId = new Property(8, int.class, "courseId", false, "COURSE_ID");
        public final static Property VideoSize = new Property(9, String.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property VideoPath = new Property(10, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property LecturePath = new Property(11, String.class, "lecturePath", false, "LECTURE_PATH");
        public final static Property DownloadState = new Property(12, String.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property UserId = new Property(13, int.class, "userId", false, "USER_ID");
        /**
         * Declared boolean here although the column is INTEGER; the bind code writes 1 or 0, and
         * the read code tests for != 0.
         */
        public final static Property IsSavedSD = new Property(14, boolean.class, "isSavedSD", false, "IS_SAVED_SD");
        public final static Property FilePath = new Property(15, String.class, "filePath", false, "FILE_PATH");
        public final static Property CoursePicPath = new Property(16, String.class, "coursePicPath", false, "COURSE_PIC_PATH");
        public final static Property Uu = new Property(17, String.class, "uu", false, "UU");
        public final static Property Vu = new Property(18, String.class, "vu", false, "VU");
        public final static Property DiccodeName = new Property(19, String.class, "diccodeName", false, "DICCODE_NAME");
        public final static Property VideoLength = new Property(20, String.class, "videoLength", false, "VIDEO_LENGTH");
        public final static Property StudyNum = new Property(21, int.class, "studyNum", false, "STUDY_NUM");
        public final static Property VideoType = new Property(22, int.class, "videoType", false, "VIDEO_TYPE");
        /**
         * A long property read with getLong, so a length beyond the int range survives the round
         * trip, unlike the int columns, which are read with getInt.
         */
        public final static Property FileLength = new Property(23, long.class, "fileLength", false, "FILE_LENGTH");
        public final static Property LectureOrder = new Property(24, int.class, "lectureOrder", false, "LECTURE_ORDER");
    }


    public DownLoadVideoDao(DaoConfig config) {
        super(config);
    }
    
    public DownLoadVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS on request, so running it against an existing table is a no-op rather
        // than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Property ordinal order. The UNIQUE constraint on DUIA_ID makes an
        // insert with an existing duiaId fail with a constraint error. The NOT NULL numeric
        // columns always get a value because their fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_LOAD_VIDEO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"DUIA_ID\" INTEGER NOT NULL UNIQUE ," + // 1: duiaId
                "\"TITLE\" TEXT," + // 2: title
                "\"SKU_ID\" INTEGER NOT NULL ," + // 3: skuId
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 4: chapterId
                "\"MY_CHAPTER_ID\" INTEGER NOT NULL ," + // 5: myChapterId
                "\"CHAPTER_NAME\" TEXT," + // 6: chapterName
                "\"DICCODE_ID\" INTEGER NOT NULL ," + // 7: diccodeId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 8: courseId
                "\"VIDEO_SIZE\" TEXT," + // 9: videoSize
                "\"VIDEO_PATH\" TEXT," + // 10: videoPath
                "\"LECTURE_PATH\" TEXT," + // 11: lecturePath
                "\"DOWNLOAD_STATE\" TEXT," + // 12: downloadState
                "\"USER_ID\" INTEGER NOT NULL ," + // 13: userId
                "\"IS_SAVED_SD\" INTEGER NOT NULL ," + // 14: isSavedSD
                "\"FILE_PATH\" TEXT," + // 15: filePath
                "\"COURSE_PIC_PATH\" TEXT," + // 16: coursePicPath
                "\"UU\" TEXT," + // 17: uu
                "\"VU\" TEXT," + // 18: vu
                "\"DICCODE_NAME\" TEXT," + // 19: diccodeName
                "\"VIDEO_LENGTH\" TEXT," + // 20: videoLength
                "\"STUDY_NUM\" INTEGER NOT NULL ," + // 21: studyNum
                "\"VIDEO_TYPE\" INTEGER NOT NULL ," + // 22: videoType
                "\"FILE_LENGTH\" INTEGER NOT NULL ," + // 23: fileLength
                "\"LECTURE_ORDER\" INTEGER NOT NULL );"); // 24: lectureOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false a missing table makes execSQL throw; with true the missing table is
        // ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_LOAD_VIDEO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownLoadVideo entity) {
        // Clearing is needed because null Strings are not bound below. A cleared parameter counts
        // as NULL, so a title or path left from a previous use of this statement cannot slip into
        // the new row.
        stmt.clearBindings();
 
        // The primitive id is bound every time, 0 included, so SQLite takes it as the row id of
        // the INTEGER PRIMARY KEY column instead of picking its own.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getDuiaId());
 
        // Each TEXT column follows this pattern: it is bound only when non-null and otherwise
        // keeps the cleared NULL. A null title leaves parameter 3 as NULL.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        // int values are widened to long for binding, and reading them back with getInt returns
        // them unchanged.
        stmt.bindLong(4, entity.getSkuId());
        stmt.bindLong(5, entity.getChapterId());
        stmt.bindLong(6, entity.getMyChapterId());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(7, chapterName);
        }
        stmt.bindLong(8, entity.getDiccodeId());
        stmt.bindLong(9, entity.getCourseId());
 
        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(10, videoSize);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(11, videoPath);
        }
 
        String lecturePath = entity.getLecturePath();
        if (lecturePath != null) {
            stmt.bindString(12, lecturePath);
        }
 
        String downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindString(13, downloadState);
        }
        stmt.bindLong(14, entity.getUserId());
        // The boolean becomes 1 or 0 in IS_SAVED_SD.
        stmt.bindLong(15, entity.getIsSavedSD() ? 1L: 0L);
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(16, filePath);
        }
 
        String coursePicPath = entity.getCoursePicPath();
        if (coursePicPath != null) {
            stmt.bindString(17, coursePicPath);
        }
 
        String uu = entity.getUu();
        if (uu != null) {
            stmt.bindString(18, uu);
        }
 
        String vu = entity.getVu();
        if (vu != null) {
            stmt.bindString(19, vu);
        }
 
        String diccodeName = entity.getDiccodeName();
        if (diccodeName != null) {
            stmt.bindString(20, diccodeName);
        }
 
        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(21, videoLength);
        }
        // Parameters 22 to 25 take ordinals 21 to 24, with fileLength bound as a full long.
        stmt.bindLong(22, entity.getStudyNum());
        stmt.bindLong(23, entity.getVideoType());
        stmt.bindLong(24, entity.getFileLength());
        stmt.bindLong(25, entity.getLectureOrder());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownLoadVideo entity) {
        // A copy of the DatabaseStatement overload for a plain Android SQLiteStatement; any change
        // to parameter numbers must be made in both.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getDuiaId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getSkuId());
        stmt.bindLong(5, entity.getChapterId());
        stmt.bindLong(6, entity.getMyChapterId());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(7, chapterName);
        }
        stmt.bindLong(8, entity.getDiccodeId());
        stmt.bindLong(9, entity.getCourseId());
 
        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(10, videoSize);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(11, videoPath);
        }
 
        String lecturePath = entity.getLecturePath();
        if (lecturePath != null) {
            stmt.bindString(12, lecturePath);
        }
 
        String downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindString(13, downloadState);
        }
        stmt.bindLong(14, entity.getUserId());
        stmt.bindLong(15, entity.getIsSavedSD() ? 1L: 0L);
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(16, filePath);
        }
 
        String coursePicPath = entity.getCoursePicPath();
        if (coursePicPath != null) {
            stmt.bindString(17, coursePicPath);
        }
 
        String uu = entity.getUu();
        if (uu != null) {
            stmt.bindString(18, uu);
        }
 
        String vu = entity.getVu();
        if (vu != null) {
            stmt.bindString(19, vu);
        }
 
        String diccodeName = entity.getDiccodeName();
        if (diccodeName != null) {
            stmt.bindString(20, diccodeName);
        }
 
        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(21, videoLength);
        }
        stmt.bindLong(22, entity.getStudyNum());
        stmt.bindLong(23, entity.getVideoType());
        stmt.bindLong(24, entity.getFileLength());
        stmt.bindLong(25, entity.getLectureOrder());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset shifts every read. With offset 3, meaning these columns follow three others in
        // the cursor, the id comes from column 3 and lectureOrder from column 27.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownLoadVideo readEntity(Cursor cursor, int offset) {
        // Builds a new instance by passing every column to the 25-argument constructor in ordinal
        // order. TEXT columns go through isNull so NULL becomes null, and isSavedSD is true for
        // any nonzero stored value.
        DownLoadVideo entity = new DownLoadVideo( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // duiaId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.getInt(offset + 3), // skuId
            cursor.getLong(offset + 4), // chapterId
            cursor.getInt(offset + 5), // myChapterId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chapterName
            cursor.getInt(offset + 7), // diccodeId
            cursor.getInt(offset + 8), // courseId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // videoSize
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // videoPath
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lecturePath
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // downloadState
            cursor.getInt(offset + 13), // userId
            cursor.getShort(offset + 14) != 0, // isSavedSD
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // filePath
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // coursePicPath
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // uu
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // vu
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // diccodeName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // videoLength
            cursor.getInt(offset + 21), // studyNum
            cursor.getInt(offset + 22), // videoType
            cursor.getLong(offset + 23), // fileLength
            cursor.getInt(offset + 24) // lectureOrder
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownLoadVideo entity, int offset) {
        // Reads the same columns at the same offsets as the constructing overload, but writes them
        // through setters into an existing instance, so every field, stale ones included, is
        // overwritten.
        entity.setId(cursor.getLong(offset + 0));
        entity.setDuiaId(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSkuId(cursor.getInt(offset + 3));
        entity.setChapterId(cursor.getLong(offset + 4));
        entity.setMyChapterId(cursor.getInt(offset + 5));
        entity.setChapterName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDiccodeId(cursor.getInt(offset + 7));
        entity.setCourseId(cursor.getInt(offset + 8));
        entity.setVideoSize(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideoPath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLecturePath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDownloadState(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUserId(cursor.getInt(offset + 13));
        // getShort(...) != 0 turns the stored 1 or 0 back into the flag.
        entity.setIsSavedSD(cursor.getShort(offset + 14) != 0);
        entity.setFilePath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCoursePicPath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUu(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVu(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDiccodeName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVideoLength(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setStudyNum(cursor.getInt(offset + 21));
        entity.setVideoType(cursor.getInt(offset + 22));
        // fileLength needs getLong because getInt would cut off values above the int range.
        entity.setFileLength(cursor.getLong(offset + 23));
        entity.setLectureOrder(cursor.getInt(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DownLoadVideo entity, long rowId) {
        // rowId is what SQLite reports for the insert. Since the id was bound explicitly, rowId is
        // that same value (id 12 yields 12), and it is stored back into the entity and returned as
        // the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownLoadVideo entity) {
        // A null entity yields a null key; otherwise the primitive id is boxed and is never null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownLoadVideo entity) {
        // Throws UnsupportedOperationException on every call, whatever the entity, because the
        // primitive key always holds some value and leaves no absent-key state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true marks the entity as refreshable in place, which the three-argument
        // readEntity does.
        return true;
    }
    
}
