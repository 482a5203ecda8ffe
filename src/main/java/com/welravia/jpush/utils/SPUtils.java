/*
 * Writes one string under the given key to the private jpush_user preferences file, saved
 * asynchronously by apply().
 */
package com.welravia.jpush.utils;

import android.content.Context;

/**
 * 共享首选项
 */
public class SPUtils {
    public static final String FILE_NAME = "jpush_user";

    public static void saveUseId(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
