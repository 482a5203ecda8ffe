/*
 * Measures and deletes cached data. Size is summed recursively over the internal and external
 * cache directories and formatted in 1024-based units; clearAllCache empties both directories but
 * keeps them; clearWebCache removes WebView folders and databases from the app's data directory;
 * cleaCache deletes only the .zip files at the top level of the internal cache.
 */
package com.app.ffcs.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存大小和清理
 */
public class CleanDataUtils {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir(), false);
        deleteDir(context.getExternalCacheDir(), false);
    }

    /**
     * 删除 WebView 的缓存和数据库
     */
    public static void clearWebCache(Context context) {
        File dataDir = context.getFilesDir().getParentFile();
        deleteDir(new File(dataDir, "app_webview"), true);
        deleteDir(new File(dataDir, "cache/WebView"), true);
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    /**
     * 删除下载插件留下的压缩包
     */
    public static void cleaCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".zip")) {
                    file.delete();
                }
            }
        }
    }

    private static long getFolderSize(File file) {
        // A null external cache directory or a missing path counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * self decides whether dir itself is removed after its contents; children are always removed,
     * so passing false keeps a cache directory in place.
     */
    private static void deleteDir(File dir, boolean self) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child, true);
            }
        }
        if (self) {
            dir.delete();
        }
    }

    /**
     * 格式化单位："0.0Byte"、"12.0KB"、"1.5MB"……
     */
    private static String getFormatSize(double size) {
        String[] units = {"Byte", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB; e.g. 1572864 bytes
        // gives 1.5MB, and sizes past TB stay in TB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(java.util.Locale.US, "%.1f%s", size, units[unit]);
    }
}
