/*
 * Keeps the application context and, on init, makes sure a video-cache folder exists in the app's
 * cache directory; CleanDataUtils.clearAllCache empties that directory too.
 */
package com.app.ffcs.manager;

import android.content.Context;

import java.io.File;

/**
 * 视频缓存管理：缓存目录在应用 cache 目录下
 */
public class VideoCacheManager {
    private static VideoCacheManager one;
    private Context mContext;

    public static VideoCacheManager getInstance() {
        if (one == null) {
            one = new VideoCacheManager();
        }
        return one;
    }

    private VideoCacheManager() {

    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        new File(mContext.getCacheDir(), "video-cache").mkdirs();
    }
}
