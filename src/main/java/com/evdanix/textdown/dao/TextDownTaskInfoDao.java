/*
 * Maps TextDownTaskInfo objects to rows of the SQLite table TEXT_DOWN_TASK_INFO through greenDAO's
 * AbstractDao, which calls these hooks when it saves, loads and keys entities. Writes go through
 * bindValues, which puts each field into the statement parameter one past its property ordinal.
 * Reads go through readEntity, which takes each field from the cursor column at the same ordinal,
 * counted from a caller-given offset. The Properties ordinals, the column list in createTable, the
 * bind positions and the cursor offsets all follow one 23-column order, so adding or moving a
 * column means changing every one of them together. Inserts that leave the id null get the
 * generated row id written back into the entity.
 */
package com.evdanix.textdown.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEXT_DOWN_TASK_INFO".
 */
public class TextDownTaskInfoDao extends AbstractDao<TextDownTaskInfo, Long> {

    /**
     * The same table name is written out again, quoted, inside the SQL in createTable and
     * dropTable, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "TEXT_DOWN_TASK_INFO";

    /**
     * Properties of entity TextDownTaskInfo.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, a primary-key flag and the
         * column name; only Id sets the flag, and it maps to the "_id" column rather than an
         * upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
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
        public final static Property CurrentReadPageNum = new Property(13, int.class, "currentReadPageNum", false, "CURRENT_READ_PAGE_NUM");
        public final static Property Title = new Property(14, String.class, "title", false, "TITLE");
        public final static Property ChiefEditor = new Property(15, String.class, "chiefEditor", false, "CHIEF_EDITOR");
        public final static Property CoverUrl = new Property(16, String.class, "coverUrl", false, "COVER_URL");
        public final static Property CountLength = new Property(17, long.class, "countLength", false, "COUNT_LENGTH");
        public final static Property ReadLength = new Property(18, long.class, "readLength", false, "READ_LENGTH");
        public final static Property StateInte = new Property(19, int.class, "stateInte", false, "STATE_INTE");
        /**
         * Long here, like Id, is boxed and therefore nullable, which matches the SKU_ID column
         * having no NOT NULL; the primitive long and int properties map to NOT NULL columns.
         */
        public final static Property SkuId = new Property(20, Long.class, "skuId", false, "SKU_ID");
        public final static Property SkuName = new Property(21, String.class, "skuName", false, "SKU_NAME");
        public final static Property CustomJson = new Property(22, String.class, "customJson", false, "CUSTOM_JSON");
    }


    public TextDownTaskInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session-taking form hands the DaoSession to AbstractDao alongside the config; neither
     * constructor adds any state of its own.
     */
    public TextDownTaskInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS
        // \"TEXT_DOWN_TASK_INFO\"", and running it on a database that already has the table does
        // nothing; with false the same call fails when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in Properties ordinal order, and only the primitive-typed fields
        // are NOT NULL. With AUTOINCREMENT, SQLite does not hand out a row id that was used
        // before, even after that row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"TEXT_DOWN_TASK_INFO\" (" +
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
                "\"CURRENT_READ_PAGE_NUM\" INTEGER NOT NULL ," + // 13: currentReadPageNum
                "\"TITLE\" TEXT," + // 14: title
                "\"CHIEF_EDITOR\" TEXT," + // 15: chiefEditor
                "\"COVER_URL\" TEXT," + // 16: coverUrl
                "\"COUNT_LENGTH\" INTEGER NOT NULL ," + // 17: countLength
                "\"READ_LENGTH\" INTEGER NOT NULL ," + // 18: readLength
                "\"STATE_INTE\" INTEGER NOT NULL ," + // 19: stateInte
                "\"SKU_ID\" INTEGER," + // 20: skuId
                "\"SKU_NAME\" TEXT," + // 21: skuName
                "\"CUSTOM_JSON\" TEXT);"); // 22: customJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this becomes DROP TABLE "TEXT_DOWN_TASK_INFO", which fails if the
        // table is absent; true adds IF EXISTS so the drop is skipped quietly instead.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXT_DOWN_TASK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TextDownTaskInfo entity) {
        // Null fields are skipped below rather than bound, so clearing first is what turns them
        // into SQL NULL; without it a reused statement would keep the previous entity's value in
        // that slot.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next row id;
        // updateKeyAfterInsert then copies it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields cannot be null, so they are bound without a check; the int values are
        // widened to long by bindLong.
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getClasstype());
        stmt.bindLong(4, entity.getClassId());
 
        String classname = entity.getClassname();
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
        // Bind position is always property ordinal plus one because SQL parameters count from 1,
        // for example DownType with ordinal 7 goes to position 8.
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
 
        String filepath = entity.getFilepath();
        if (filepath != null) {
            stmt.bindString(13, filepath);
        }
        stmt.bindLong(14, entity.getCurrentReadPageNum());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(15, title);
        }
 
        String chiefEditor = entity.getChiefEditor();
        if (chiefEditor != null) {
            stmt.bindString(16, chiefEditor);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(17, coverUrl);
        }
        stmt.bindLong(18, entity.getCountLength());
        stmt.bindLong(19, entity.getReadLength());
        stmt.bindLong(20, entity.getStateInte());
 
        // skuId and id are the only boxed numeric fields, so they are the only numbers that need a
        // null check before binding.
        Long skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindLong(21, skuId);
        }
 
        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(22, skuName);
        }
 
        String customJson = entity.getCustomJson();
        if (customJson != null) {
            // Position 23 is the last of the 23 columns; a new column would continue at 24 in both
            // bindValues overloads.
            stmt.bindString(23, customJson);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for a plain Android SQLiteStatement;
     * the two bodies have to be kept identical, or rows would come out different depending on
     * which statement type AbstractDao uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TextDownTaskInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getClasstype());
        stmt.bindLong(4, entity.getClassId());
 
        String classname = entity.getClassname();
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
 
        String filepath = entity.getFilepath();
        if (filepath != null) {
            stmt.bindString(13, filepath);
        }
        stmt.bindLong(14, entity.getCurrentReadPageNum());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(15, title);
        }
 
        String chiefEditor = entity.getChiefEditor();
        if (chiefEditor != null) {
            stmt.bindString(16, chiefEditor);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(17, coverUrl);
        }
        stmt.bindLong(18, entity.getCountLength());
        stmt.bindLong(19, entity.getReadLength());
        stmt.bindLong(20, entity.getStateInte());
 
        Long skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindLong(21, skuId);
        }
 
        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(22, skuName);
        }
 
        String customJson = entity.getCustomJson();
        if (customJson != null) {
            stmt.bindString(23, customJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a cursor whose entity columns start later than
        // column 0, as in a joined query; a NULL _id comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TextDownTaskInfo readEntity(Cursor cursor, int offset) {
        // The arguments follow the TextDownTaskInfo constructor's parameter order, which is also
        // the column order. Nullable columns are checked with isNull so NULL becomes null, while
        // NOT NULL columns are read directly; with offset 5, for example, courseId comes from
        // column 6.
        TextDownTaskInfo entity = new TextDownTaskInfo(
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
            cursor.getInt(offset + 13), // currentReadPageNum
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // title
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // chiefEditor
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // coverUrl
            cursor.getLong(offset + 17), // countLength
            cursor.getLong(offset + 18), // readLength
            cursor.getInt(offset + 19), // stateInte
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // skuId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // skuName
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // customJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TextDownTaskInfo entity, int offset) {
        // Fills an existing instance through its setters instead of building a new one, reading
        // the same columns and offsets as the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getLong(offset + 1));
        entity.setClasstype(cursor.getInt(offset + 2));
        entity.setClassId(cursor.getInt(offset + 3));
        entity.setClassname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClassImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownType(cursor.getInt(offset + 7));
        entity.setChapterName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChapterOrder(cursor.getInt(offset + 9));
        entity.setCourseName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCourseOrder(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFilepath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCurrentReadPageNum(cursor.getInt(offset + 13));
        entity.setTitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setChiefEditor(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCoverUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCountLength(cursor.getLong(offset + 17));
        entity.setReadLength(cursor.getLong(offset + 18));
        entity.setStateInte(cursor.getInt(offset + 19));
        entity.setSkuId(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setSkuName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCustomJson(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TextDownTaskInfo entity, long rowId) {
        // Storing the generated row id makes later updates and deletes of this object find its
        // row; inserting into an empty table with a null id gives rowId 1, so the entity's id
        // becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TextDownTaskInfo entity) {
        // A null entity yields a null key instead of an exception; otherwise the key is simply the
        // id, null until it is set or generated by an insert.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(TextDownTaskInfo entity) {
        // True only once an id is present, so an entity created with a null id reports false until
        // it has been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type can be changed in place,
        // which the write-back in updateKeyAfterInsert and the setter-based readEntity rely on.
        return true;
    }
    
}
