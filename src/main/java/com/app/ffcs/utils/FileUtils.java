/*
 * Resolves a Uri to a filesystem path: a file-scheme Uri yields its own path, and any other Uri is
 * looked up through the content resolver's _data column, giving null when the query returns no
 * row.
 */
package com.app.ffcs.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class FileUtils {

    /**
     * file: 的路径，或 content: 通过 _data 列查到的路径
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        }
        return null;
    }
}
