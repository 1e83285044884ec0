/*
 * Maps TextDownBean objects to rows of the SQLite table TEXT_DOWN_BEAN through greenDAO's
 * AbstractDao, keyed by a Long id. Four things must agree on one column order: the Properties
 * ordinals, the column list in createTable, the 1-based bind indexes in both bindValues overloads
 * (ordinal + 1), and the cursor positions in readEntity and readKey (offset + ordinal). Writes go
 * entity → getters → statement bindings, and reads go cursor → constructor or setters → entity.
 * After an insert, the generated row id is copied back into the entity, so later key lookups see
 * it.
 */
package com.evdanix.textdown.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.textdown.TextDownBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEXT_DOWN_BEAN".
 */
public class TextDownBeanDao extends AbstractDao<TextDownBean, Long> {

    /**
     * The SQL strings in createTable and dropTable spell out this table name themselves, so
     * renaming the table means editing those literals as well as this constant.
     */
    public static final String TABLENAME = "TEXT_DOWN_BEAN";

    /**
     * Properties of entity TextDownBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and maps to the column "_id". It is a boxed Long, so an
         * entity can hold null before it has been inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties with primitive types (long, int) match NOT NULL INTEGER columns. Properties
         * with String or Long types match nullable columns and are null-checked on every read and
         * write.
         */
        public final static Property CourseId = new Property(1, long.class, "courseId", false, "COURSE_ID");
        public final static Property Classtype = new Property(2, int.class, "classtype", false, "CLASSTYPE");
        public final static Property ClassId = new Property(3, int.class, "classId", false, "CLASS_ID");
        public final static Property Classname = new Property(4, String.class, "classname", false, "CLASSNAME");
        public final static Property ClassImg = new Property(5, String.class, "classImg", false, "CLASS_IMG");
        public final static Property DownUrl = new Property(6, String.class, "downUrl", false, "DOWN_URL");
        public final static Property DownType = new Property(7, int.class, "downType", false, "DOWN_TYPE");
        public final static Property ChapterName = new Property(8, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterOrder = new Property(9, int.class, "chapterOrder", false, "CHAPTER_ORDER");
        public final static Property CourseName = new Property(10, String.class, "courseName", false, "COURSE_NAME");
        public final static Property CourseOrder = new Property(11, String.class, "courseOrder", false, "COURSE_ORDER");
        public final static Property Filepath = new Property(12, String.class, "filepath", false, "FILEPATH");
        public final static Property MaxReadPageNum = new Property(13, int.class, "maxReadPageNum", false, "MAX_READ_PAGE_NUM");
        public final static Property LastReadPageNum = new Property(14, int.class, "lastReadPageNum", false, "LAST_READ_PAGE_NUM");
        public final static Property TotalPageNum = new Property(15, int.class, "totalPageNum", false, "TOTAL_PAGE_NUM");
        public final static Property Title = new Property(16, String.class, "title", false, "TITLE");
        public final static Property ChiefEditor = new Property(17, String.class, "chiefEditor", false, "CHIEF_EDITOR");
        public final static Property CoverUrl = new Property(18, String.class, "coverUrl", false, "COVER_URL");
        public final static Property OnCheck = new Property(19, int.class, "onCheck", false, "ON_CHECK");
        public final static Property DownState = new Property(20, int.class, "downState", false, "DOWN_STATE");
        public final static Property PackId = new Property(21, int.class, "packId", false, "PACK_ID");
        /**
         * Together with ReadLength and SkuId, this is one of three boxed Long properties whose
         * INTEGER columns allow NULL, unlike the int and long columns above.
         */
        public final static Property CountLength = new Property(22, Long.class, "countLength", false, "COUNT_LENGTH");
        public final static Property ReadLength = new Property(23, Long.class, "readLength", false, "READ_LENGTH");
        public final static Property SkuId = new Property(24, Long.class, "skuId", false, "SKU_ID");
        public final static Property SkuName = new Property(25, String.class, "skuName", false, "SKU_NAME");
        public final static Property CustomJson = new Property(26, String.class, "customJson", false, "CUSTOM_JSON");
    }


    /**
     * Builds the DAO from a DaoConfig alone, without a session.
     */
    public TextDownBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is handed to AbstractDao together with the config.
     */
    public TextDownBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " matters: with ifNotExists true the statement
        // starts CREATE TABLE IF NOT EXISTS "TEXT_DOWN_BEAN" (, and with false it starts CREATE
        // TABLE "TEXT_DOWN_BEAN" (.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns are listed in property-ordinal order, and AUTOINCREMENT on _id lets SQLite
        // assign the key when an insert leaves it NULL. Adding or reordering a column here needs
        // matching changes in Properties, both bindValues methods and both readEntity methods.
        db.execSQL("CREATE TABLE " + constraint + "\"TEXT_DOWN_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 1: courseId
                "\"CLASSTYPE\" INTEGER NOT NULL ," + // 2: classtype
                "\"CLASS_ID\" INTEGER NOT NULL ," + // 3: classId
                "\"CLASSNAME\" TEXT," + // 4: classname
                "\"CLASS_IMG\" TEXT," + // 5: classImg
                "\"DOWN_URL\" TEXT," + // 6: downUrl
                "\"DOWN_TYPE\" INTEGER NOT NULL ," + // 7: downType
                "\"CHAPTER_NAME\" TEXT," + // 8: chapterName
                "\"CHAPTER_ORDER\" INTEGER NOT NULL ," + // 9: chapterOrder
                "\"COURSE_NAME\" TEXT," + // 10: courseName
                "\"COURSE_ORDER\" TEXT," + // 11: courseOrder
                "\"FILEPATH\" TEXT," + // 12: filepath
                "\"MAX_READ_PAGE_NUM\" INTEGER NOT NULL ," + // 13: maxReadPageNum
                "\"LAST_READ_PAGE_NUM\" INTEGER NOT NULL ," + // 14: lastReadPageNum
                "\"TOTAL_PAGE_NUM\" INTEGER NOT NULL ," + // 15: totalPageNum
                "\"TITLE\" TEXT," + // 16: title
                "\"CHIEF_EDITOR\" TEXT," + // 17: chiefEditor
                "\"COVER_URL\" TEXT," + // 18: coverUrl
                "\"ON_CHECK\" INTEGER NOT NULL ," + // 19: onCheck
                "\"DOWN_STATE\" INTEGER NOT NULL ," + // 20: downState
                "\"PACK_ID\" INTEGER NOT NULL ," + // 21: packId
                "\"COUNT_LENGTH\" INTEGER," + // 22: countLength
                "\"READ_LENGTH\" INTEGER," + // 23: readLength
                "\"SKU_ID\" INTEGER," + // 24: skuId
                "\"SKU_NAME\" TEXT," + // 25: skuName
                "\"CUSTOM_JSON\" TEXT);"); // 26: customJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "TEXT_DOWN_BEAN", and with false it
        // yields DROP TABLE "TEXT_DOWN_BEAN".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXT_DOWN_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TextDownBean entity) {
        // Clearing first is what makes the skipped null bindings below come out as NULL. Without
        // it, a reused statement would keep the value bound for the previous entity at that index.
        stmt.clearBindings();
 
        // A null id is left unbound, so the insert stores NULL in _id and SQLite generates the row
        // id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound. The bind index is the property ordinal plus one, e.g.
        // CourseId has ordinal 1 and bind index 2.
        stmt.bindLong(2, entity.getCourseId());
        // The property and column are named "classtype"/CLASSTYPE, while the accessor is
        // getClassType. The value is written by position, not by name.
        stmt.bindLong(3, entity.getClassType());
        stmt.bindLong(4, entity.getClassId());
 
        // String fields are bound only when non-null; otherwise the cleared slot writes NULL into
        // the TEXT column.
        String classname = entity.getClassName();
        if (classname != null) {
            stmt.bindString(5, classname);
        }
 
        String classImg = entity.getClassImg();
        if (classImg != null) {
            stmt.bindString(6, classImg);
        }
 
        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(7, downUrl);
        }
        // int values widen to long for bindLong and are read back with getInt, so they round-trip
        // unchanged.
        stmt.bindLong(8, entity.getDownType());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(9, chapterName);
        }
        stmt.bindLong(10, entity.getChapterOrder());
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(11, courseName);
        }
 
        String courseOrder = entity.getCourseOrder();
        if (courseOrder != null) {
            stmt.bindString(12, courseOrder);
        }
 
        // The FILEPATH column is filled from getFilePath, at index 13 for ordinal 12.
        String filepath = entity.getFilePath();
        if (filepath != null) {
            stmt.bindString(13, filepath);
        }
        stmt.bindLong(14, entity.getMaxReadPageNum());
        stmt.bindLong(15, entity.getLastReadPageNum());
        stmt.bindLong(16, entity.getTotalPageNum());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(17, title);
        }
 
        String chiefEditor = entity.getChiefEditor();
        if (chiefEditor != null) {
            stmt.bindString(18, chiefEditor);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(19, coverUrl);
        }
        // These three NOT NULL int columns (ON_CHECK, DOWN_STATE, PACK_ID) take bind indexes 20 to
        // 22.
        stmt.bindLong(20, entity.getOnCheck());
        stmt.bindLong(21, entity.getDownState());
        stmt.bindLong(22, entity.getPackId());
 
        // The Long is unboxed only after the null check. A null countLength leaves COUNT_LENGTH as
        // NULL instead of throwing on unboxing.
        Long countLength = entity.getCountLength();
        if (countLength != null) {
            stmt.bindLong(23, countLength);
        }
 
        Long readLength = entity.getReadLength();
        if (readLength != null) {
            stmt.bindLong(24, readLength);
        }
 
        Long skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindLong(25, skuId);
        }
 
        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(26, skuName);
        }
 
        // Index 27 is the last slot and matches the 27th column, CUSTOM_JSON, ordinal 26.
        String customJson = entity.getCustomJson();
        if (customJson != null) {
            stmt.bindString(27, customJson);
        }
    }

    /**
     * This overload binds through Android's SQLiteStatement instead of greenDAO's
     * DatabaseStatement. Its bindings are identical, so both methods must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TextDownBean entity) {
        // Cleared for the same reason as in the DatabaseStatement overload: null fields below rely
        // on an empty slot meaning NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getClassType());
        stmt.bindLong(4, entity.getClassId());
 
        String classname = entity.getClassName();
        if (classname != null) {
            stmt.bindString(5, classname);
        }
 
        String classImg = entity.getClassImg();
        if (classImg != null) {
            stmt.bindString(6, classImg);
        }
 
        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(7, downUrl);
        }
        stmt.bindLong(8, entity.getDownType());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(9, chapterName);
        }
        stmt.bindLong(10, entity.getChapterOrder());
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(11, courseName);
        }
 
        String courseOrder = entity.getCourseOrder();
        if (courseOrder != null) {
            stmt.bindString(12, courseOrder);
        }
 
        String filepath = entity.getFilePath();
        if (filepath != null) {
            stmt.bindString(13, filepath);
        }
        stmt.bindLong(14, entity.getMaxReadPageNum());
        stmt.bindLong(15, entity.getLastReadPageNum());
        stmt.bindLong(16, entity.getTotalPageNum());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(17, title);
        }
 
        String chiefEditor = entity.getChiefEditor();
        if (chiefEditor != null) {
            stmt.bindString(18, chiefEditor);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(19, coverUrl);
        }
        stmt.bindLong(20, entity.getOnCheck());
        stmt.bindLong(21, entity.getDownState());
        stmt.bindLong(22, entity.getPackId());
 
        Long countLength = entity.getCountLength();
        if (countLength != null) {
            stmt.bindLong(23, countLength);
        }
 
        Long readLength = entity.getReadLength();
        if (readLength != null) {
            stmt.bindLong(24, readLength);
        }
 
        Long skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindLong(25, skuId);
        }
 
        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(26, skuName);
        }
 
        String customJson = entity.getCustomJson();
        if (customJson != null) {
            stmt.bindString(27, customJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column, so the key sits at offset +
        // 0. A NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TextDownBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the ordinal order of Properties. Each nullable column is tested with
        // isNull before reading, so NULL becomes Java null rather than whatever getLong or
        // getString returns for a NULL cell. The NOT NULL columns are read directly.
        TextDownBean entity = new TextDownBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // courseId
            cursor.getInt(offset + 2), // classtype
            cursor.getInt(offset + 3), // classId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // classname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // classImg
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // downUrl
            cursor.getInt(offset + 7), // downType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chapterName
            cursor.getInt(offset + 9), // chapterOrder
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // courseName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // courseOrder
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // filepath
            cursor.getInt(offset + 13), // maxReadPageNum
            cursor.getInt(offset + 14), // lastReadPageNum
            cursor.getInt(offset + 15), // totalPageNum
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // title
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // chiefEditor
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // coverUrl
            cursor.getInt(offset + 19), // onCheck
            cursor.getInt(offset + 20), // downState
            cursor.getInt(offset + 21), // packId
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // countLength
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // readLength
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // skuId
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // skuName
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // customJson
        );
        // A new entity is returned on each call. The overload below fills an existing entity
        // instead.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TextDownBean entity, int offset) {
        // Overwrites every field of the given entity using the same offset + ordinal mapping as
        // the constructor version, including setting id to null if the _id cell is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getLong(offset + 1));
        // The CLASSTYPE value at ordinal 2 goes to setClassType.
        entity.setClassType(cursor.getInt(offset + 2));
        entity.setClassId(cursor.getInt(offset + 3));
        entity.setClassName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClassImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownType(cursor.getInt(offset + 7));
        entity.setChapterName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChapterOrder(cursor.getInt(offset + 9));
        entity.setCourseName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCourseOrder(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // FILEPATH, at ordinal 12, is stored through setFilePath.
        entity.setFilePath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMaxReadPageNum(cursor.getInt(offset + 13));
        entity.setLastReadPageNum(cursor.getInt(offset + 14));
        entity.setTotalPageNum(cursor.getInt(offset + 15));
        entity.setTitle(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setChiefEditor(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCoverUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setOnCheck(cursor.getInt(offset + 19));
        entity.setDownState(cursor.getInt(offset + 20));
        entity.setPackId(cursor.getInt(offset + 21));
        // The three nullable Long fields are null-checked the same way as the strings, so a NULL
        // cell gives a null Long rather than 0.
        entity.setCountLength(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setReadLength(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setSkuId(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setSkuName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // CUSTOM_JSON at offset + 26 is the last column this mapping reads.
        entity.setCustomJson(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TextDownBean entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity and returns it as the key. For
        // example, an insert that receives rowId 42 leaves entity.getId() equal to 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TextDownBean entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(TextDownBean entity) {
        // True once the entity carries an id, e.g. after updateKeyAfterInsert. The entity is
        // dereferenced directly, so it must be non-null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated in place.
        return true;
    }
    
}
