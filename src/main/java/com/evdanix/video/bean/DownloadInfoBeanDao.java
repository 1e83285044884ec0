/*
 * Maps DownloadInfoBean to the SQLite table DOWNLOAD_INFO_BEAN through greenDAO's AbstractDao,
 * with id as the Long primary key. The ordinals 0 to 22 in Properties give each column's position
 * in createTable, in the cursor reads and in the constructor call. The bindValues methods bind the
 * same columns at index ordinal + 1, because statement parameters are 1-based. On insert, a null
 * id leaves the key parameter NULL, AUTOINCREMENT picks the row id, and updateKeyAfterInsert
 * writes it back into the bean. Adding or reordering a column means changing Properties,
 * createTable, both bindValues and both readEntity methods together.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DownloadInfoBeanDao extends AbstractDao<DownloadInfoBean, Long> {

    /**
     * Quoted by createTable and dropTable, so the table name is used exactly as written.
     */
    public static final String TABLENAME = "DOWNLOAD_INFO_BEAN";


    /**
     * Each ordinal is the column's offset in a row; only Id passes true, marking it as the primary
     * key, and the last argument is the SQL column name used in createTable.
     */
    public static class Properties {
        /**
         * Declared as Long so that null can mean the bean has no row yet; the column is named _id
         * rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property DownloadUrl = new Property(1, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public static final Property VideoSize = new Property(2, String.class, "videoSize", false, "VIDEO_SIZE");
        public static final Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public static final Property FileSavePath = new Property(4, String.class, "fileSavePath", false, "FILE_SAVE_PATH");
        public static final Property VideoId = new Property(5, String.class, "videoId", false, "VIDEO_ID");
        public static final Property CountLength = new Property(6, long.class, "countLength", false, "COUNT_LENGTH");
        public static final Property ReadLength = new Property(7, long.class, "readLength", false, "READ_LENGTH");
        public static final Property VideoSubject = new Property(8, String.class, "videoSubject", false, "VIDEO_SUBJECT");
        public static final Property Progress = new Property(9, long.class, "progress", false, "PROGRESS");
        public static final Property FileLength = new Property(10, long.class, "fileLength", false, "FILE_LENGTH");
        public static final Property AutoResume = new Property(11, boolean.class, "autoResume", false, "AUTO_RESUME");
        public static final Property AutoRename = new Property(12, boolean.class, "autoRename", false, "AUTO_RENAME");
        public static final Property SkuId = new Property(13, int.class, "skuId", false, "SKU_ID");
        public static final Property DiccodeId = new Property(14, int.class, "diccodeId", false, "DICCODE_ID");
        public static final Property DiccodeName = new Property(15, String.class, "diccodeName", false, "DICCODE_NAME");
        public static final Property Picpath = new Property(16, String.class, "picpath", false, "PICPATH");
        public static final Property CourseId = new Property(17, int.class, "courseId", false, "COURSE_ID");
        public static final Property BakUrl = new Property(18, String.class, "bakUrl", false, "BAK_URL");
        public static final Property IsSwitchNode = new Property(19, int.class, "isSwitchNode", false, "IS_SWITCH_NODE");
        public static final Property CurrentNode = new Property(20, int.class, "currentNode", false, "CURRENT_NODE");
        public static final Property VideoType = new Property(21, int.class, "videoType", false, "VIDEO_TYPE");
        public static final Property StateInte = new Property(22, int.class, "stateInte", false, "STATE_INTE");
    }

    public DownloadInfoBeanDao(DaoConfig config) {
        super(config);
    }

    public DownloadInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建一张表
     *
     * @param db
     * @param ifNotExists
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does nothing
        // instead of failing with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // String fields become nullable TEXT columns, while the primitive fields, including the
        // two booleans stored as 0 or 1, become INTEGER NOT NULL, which is why readEntity reads
        // those columns without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DOWNLOAD_URL\" TEXT," + // 1: downloadUrl
                "\"VIDEO_SIZE\" TEXT," + // 2: videoSize
                "\"FILE_NAME\" TEXT," + // 3: fileName
                "\"FILE_SAVE_PATH\" TEXT," + // 4: fileSavePath
                "\"VIDEO_ID\" TEXT," + // 5: videoId
                "\"COUNT_LENGTH\" INTEGER NOT NULL ," + // 6: countLength
                "\"READ_LENGTH\" INTEGER NOT NULL ," + // 7: readLength
                "\"VIDEO_SUBJECT\" TEXT," + // 8: videoSubject
                "\"PROGRESS\" INTEGER NOT NULL ," + // 9: progress
                "\"FILE_LENGTH\" INTEGER NOT NULL ," + // 10: fileLength
                "\"AUTO_RESUME\" INTEGER NOT NULL ," + // 11: autoResume
                "\"AUTO_RENAME\" INTEGER NOT NULL ," + // 12: autoRename
                "\"SKU_ID\" INTEGER NOT NULL ," + // 13: skuId
                "\"DICCODE_ID\" INTEGER NOT NULL ," + // 14: diccodeId
                "\"DICCODE_NAME\" TEXT," + // 15: diccodeName
                "\"PICPATH\" TEXT," + // 16: picpath
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 17: courseId
                "\"BAK_URL\" TEXT," + // 18: bakUrl
                "\"IS_SWITCH_NODE\" INTEGER NOT NULL ," + // 19: isSwitchNode
                "\"CURRENT_NODE\" INTEGER NOT NULL ," + // 20: currentNode
                "\"VIDEO_TYPE\" INTEGER NOT NULL ," + // 21: videoType
                "\"STATE_INTE\" INTEGER NOT NULL );"); // 22: stateInte
    }

    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists = true produces DROP TABLE IF EXISTS "DOWNLOAD_INFO_BEAN".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfoBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // value.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(2, downloadUrl);
        }

        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(3, videoSize);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }

        String fileSavePath = entity.getFileSavePath();
        if (fileSavePath != null) {
            stmt.bindString(5, fileSavePath);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(6, videoId);
        }
        stmt.bindLong(7, entity.getCountLength());
        stmt.bindLong(8, entity.getReadLength());

        String videoSubject = entity.getVideoSubject();
        if (videoSubject != null) {
            stmt.bindString(9, videoSubject);
        }
        stmt.bindLong(10, entity.getProgress());
        stmt.bindLong(11, entity.getFileLength());
        // Booleans are written as 1 or 0, and readEntity turns them back with getShort(...) != 0.
        stmt.bindLong(12, entity.getAutoResume() ? 1L : 0L);
        stmt.bindLong(13, entity.getAutoRename() ? 1L : 0L);
        stmt.bindLong(14, entity.getSkuId());
        stmt.bindLong(15, entity.getDiccodeId());

        String diccodeName = entity.getDiccodeName();
        if (diccodeName != null) {
            stmt.bindString(16, diccodeName);
        }

        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(17, picpath);
        }
        stmt.bindLong(18, entity.getCourseId());

        String bakUrl = entity.getBakUrl();
        if (bakUrl != null) {
            stmt.bindString(19, bakUrl);
        }
        stmt.bindLong(20, entity.getIsSwitchNode());
        stmt.bindLong(21, entity.getCurrentNode());
        stmt.bindLong(22, entity.getVideoType());
        // Index 23 is the last column, stateInte at ordinal 22; selected and listener are never
        // bound.
        stmt.bindLong(23, entity.getStateInte());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadInfoBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(2, downloadUrl);
        }

        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(3, videoSize);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }

        String fileSavePath = entity.getFileSavePath();
        if (fileSavePath != null) {
            stmt.bindString(5, fileSavePath);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(6, videoId);
        }
        stmt.bindLong(7, entity.getCountLength());
        stmt.bindLong(8, entity.getReadLength());

        String videoSubject = entity.getVideoSubject();
        if (videoSubject != null) {
            stmt.bindString(9, videoSubject);
        }
        stmt.bindLong(10, entity.getProgress());
        stmt.bindLong(11, entity.getFileLength());
        stmt.bindLong(12, entity.getAutoResume() ? 1L : 0L);
        stmt.bindLong(13, entity.getAutoRename() ? 1L : 0L);
        stmt.bindLong(14, entity.getSkuId());
        stmt.bindLong(15, entity.getDiccodeId());

        String diccodeName = entity.getDiccodeName();
        if (diccodeName != null) {
            stmt.bindString(16, diccodeName);
        }

        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(17, picpath);
        }
        stmt.bindLong(18, entity.getCourseId());

        String bakUrl = entity.getBakUrl();
        if (bakUrl != null) {
            stmt.bindString(19, bakUrl);
        }
        stmt.bindLong(20, entity.getIsSwitchNode());
        stmt.bindLong(21, entity.getCurrentNode());
        stmt.bindLong(22, entity.getVideoType());
        stmt.bindLong(23, entity.getStateInte());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's column 0 sits in the cursor row; a NULL key is returned as
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownloadInfoBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's positional order; nullable TEXT columns go through
        // isNull so NULL stays null, and NOT NULL columns are read directly. selected and listener
        // keep their defaults, 0 and null.
        DownloadInfoBean entity = new DownloadInfoBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // downloadUrl
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoSize
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileSavePath
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // videoId
                cursor.getLong(offset + 6), // countLength
                cursor.getLong(offset + 7), // readLength
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // videoSubject
                cursor.getLong(offset + 9), // progress
                cursor.getLong(offset + 10), // fileLength
                cursor.getShort(offset + 11) != 0, // autoResume
                cursor.getShort(offset + 12) != 0, // autoRename
                cursor.getInt(offset + 13), // skuId
                cursor.getInt(offset + 14), // diccodeId
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // diccodeName
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // picpath
                cursor.getInt(offset + 17), // courseId
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // bakUrl
                cursor.getInt(offset + 19), // isSwitchNode
                cursor.getInt(offset + 20), // currentNode
                cursor.getInt(offset + 21), // videoType
                cursor.getInt(offset + 22)  // stateInte

        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadInfoBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownloadUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoSize(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileSavePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideoId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCountLength(cursor.getLong(offset + 6));
        entity.setReadLength(cursor.getLong(offset + 7));
        entity.setVideoSubject(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProgress(cursor.getLong(offset + 9));
        entity.setFileLength(cursor.getLong(offset + 10));
        entity.setAutoResume(cursor.getShort(offset + 11) != 0);
        entity.setAutoRename(cursor.getShort(offset + 12) != 0);
        entity.setSkuId(cursor.getInt(offset + 13));
        entity.setDiccodeId(cursor.getInt(offset + 14));
        entity.setDiccodeName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPicpath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCourseId(cursor.getInt(offset + 17));
        entity.setBakUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsSwitchNode(cursor.getInt(offset + 19));
        entity.setCurrentNode(cursor.getInt(offset + 20));
        entity.setVideoType(cursor.getInt(offset + 21));
        entity.setStateInte(cursor.getInt(offset + 22));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadInfoBean entity, long rowId) {
        // rowId is the key SQLite assigned; for example, inserting a bean with a null id that
        // lands as row 7 sets its id to 7, and from then on equals and hashCode use 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadInfoBean entity) {
        // Accepts a null entity and returns null for it, where hasKey below dereferences its
        // argument directly.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadInfoBean entity) {
        // True once the bean has an id, whether it was read from the table or assigned by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because every column has a setter, which the in-place readEntity and
        // updateKeyAfterInsert rely on.
        return true;
    }
}
