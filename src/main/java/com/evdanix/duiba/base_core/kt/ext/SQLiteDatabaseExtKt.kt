/*
 * Checks whether a named table exists by counting its entries in sqlite_master, and closes the
 * cursor whatever the outcome.
 */
package com.evdanix.duiba.base_core.kt.ext

import android.database.sqlite.SQLiteDatabase

/**
 * 检查某表是否存在
 *
 */
fun SQLiteDatabase.tableExist(tableName: String): Boolean {
    var cursor = this.rawQuery("SELECT COUNT(*) AS c FROM sqlite_master WHERE type='table' AND name=?", arrayOf(tableName))
    cursor?.let {
        try {
            if (it.moveToNext()) {
                // COUNT yields one row, and any value above zero means the table was found.
                return it.getInt(0) > 0
            }
        } finally {
            cursor.close()
        }
    }
    return false
}
