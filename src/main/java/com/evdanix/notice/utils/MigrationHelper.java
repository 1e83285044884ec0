/*
 * Handles each DAO class in turn. DaoConfig gives the table name, and the DAO's static
 * createTable, called by reflection, builds the current form; a table that doesn't exist yet is
 * just created. Every statement runs straight on the SQLiteDatabase, and no transaction is opened
 * here.
 */
package com.evdanix.notice.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Moves the rows of each DAO's table into the table's current form: copies them aside, recreates the
 * table and copies back the columns both forms share; NOT NULL columns the old form lacks start at 0.
 */
public class MigrationHelper {

    @SafeVarargs
    public static void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        StandardDatabase database = new StandardDatabase(db);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(database, daoClass);
            String table = config.tablename;
            String temp = table + "_TEMP";
            if (!tableExists(db, table)) {
                createTable(daoClass, database);
                continue;
            }
            // A leftover _TEMP table from an interrupted run would make the CREATE fail, so it is
            // dropped first.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            // CREATE TABLE AS copies rows and column names but no keys or constraints, which is
            // enough for a holding copy.
            db.execSQL("CREATE TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
            // Old column names are read from the copy, because the original is dropped right
            // after.
            List<String> oldColumns = columns(db, temp);
            db.execSQL("DROP TABLE \"" + table + "\"");
            // createTable is passed true, which is greenDAO's ifNotExists flag.
            createTable(daoClass, database);
            List<String> targets = new ArrayList<>();
            List<String> values = new ArrayList<>();
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
                while (cursor.moveToNext()) {
                    String column = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    boolean notNull = cursor.getInt(cursor.getColumnIndexOrThrow("notnull")) != 0;
                    // Example: the old columns are _id and NAME; the new ones are _id, NAME, AGE
                    // INTEGER NOT NULL and NOTE. The targets are _id, NAME and AGE, with values
                    // _id, NAME and 0. NOTE is nullable and new, so it gets its default.
                    if (oldColumns.contains(column) || notNull) {
                        targets.add("\"" + column + "\"");
                        // a NOT NULL column the old form lacks starts at 0
                        values.add(oldColumns.contains(column) ? "\"" + column + "\"" : "0");
                    }
                }
            }
            // With no shared or NOT NULL column there is nothing to copy, and the rows are lost
            // once the copy is dropped.
            if (!targets.isEmpty()) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + TextUtils.join(",", targets) + ") SELECT "
                        + TextUtils.join(",", values) + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static void createTable(Class<? extends AbstractDao<?, ?>> daoClass, StandardDatabase database) {
        try {
            daoClass.getMethod("createTable", org.greenrobot.greendao.database.Database.class, boolean.class)
                    .invoke(null, database, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean tableExists(SQLiteDatabase db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
            // moveToFirst is true only when sqlite_master lists a table with exactly that name.
            return cursor.moveToFirst();
        }
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        // LIMIT 0 returns no rows but still reports the column names.
        try (Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null)) {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        }
    }
}
