// Stands in for xUtils 2.6 (com.lidroid.xutils, not served): a SQLite database whose tables map @Table classes, their @Column fields one column each.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private SQLiteDatabase database;

    private DbUtils() {
    }

    /**
     * Each call opens a fresh instance in this stub, while xUtils hands back one cached instance
     * per database name.
     */
    public static DbUtils create(Context context, String dbName, int dbVersion, final DbUpgradeListener listener) {
        final DbUtils dbUtils = new DbUtils();
        dbUtils.database = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, dbVersion) {
            public void onCreate(SQLiteDatabase db) {
            }

            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                dbUtils.database = db;
                if (listener != null) listener.onUpgrade(dbUtils, oldVersion, newVersion);
            }
        }.getWritableDatabase();
        return dbUtils;
    }

    private static String tableName(Class<?> entityType) {
        Table table = entityType.getAnnotation(Table.class);
        return table != null ? table.name() : entityType.getName().replace('.', '_');
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        try (Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{tableName(entityType)})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** The first row the selector matches, or null, also when the table was never made. */
    public Object findFirst(Selector selector) throws DbException {
        Class<?> entityType = selector.getEntityType();
        if (!tableIsExist(entityType)) return null;
        String sql = "SELECT * FROM \"" + tableName(entityType) + "\"" + (selector.getWhere().isEmpty() ? "" : " WHERE " + selector.getWhere()) + " LIMIT 1";
        try (Cursor cursor = database.rawQuery(sql, selector.getArgs())) {
            if (!cursor.moveToFirst()) return null;
            Object entity = entityType.getDeclaredConstructor().newInstance();
            for (Field field : entityType.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                int index = column == null ? -1 : cursor.getColumnIndex(column.column());
                if (index < 0 || cursor.isNull(index)) continue;
                field.setAccessible(true);
                Class<?> type = field.getType();
                // Only int, long, boolean, double and String fields are filled here, and a column
                // of another type, such as float or Date, stays at its default, whereas xUtils
                // converts those too.
                if (type == int.class || type == Integer.class) field.set(entity, cursor.getInt(index));
                else if (type == long.class || type == Long.class) field.set(entity, cursor.getLong(index));
                else if (type == boolean.class || type == Boolean.class) field.set(entity, cursor.getInt(index) != 0);
                else if (type == double.class || type == Double.class) field.set(entity, cursor.getDouble(index));
                else if (type == String.class) field.set(entity, cursor.getString(index));
            }
            return entity;
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
    }
}
