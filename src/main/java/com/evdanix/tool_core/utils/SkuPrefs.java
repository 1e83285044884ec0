package com.evdanix.tool_core.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Resolves a content URI (a picked photo) to the file path the media store keeps for it.
 */
class SkuPrefs {

    /** The media store's file path for uri, or null when the provider has none. */
    static String getPath(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return column < 0 ? null : cursor.getString(column);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
