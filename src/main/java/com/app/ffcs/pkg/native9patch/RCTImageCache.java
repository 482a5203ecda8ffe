/*
 * Process-wide map from string keys to integer drawable ids, reached through a lazily created
 * singleton. get returns null for an unknown key, and has and remove check the key before acting.
 */
package com.app.ffcs.pkg.native9patch;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;

/**
 * 图片缓存器
 */

public class RCTImageCache {
    /**
     * Volatile, so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile RCTImageCache sInstance = null;

    /**
     * Ids are held strongly, so an entry stays until remove. The map is not synchronized.
     */
    private HashMap<String, Integer> mCache = new HashMap<>();

    public static RCTImageCache getInstance() {
        if (null == sInstance) {
            synchronized (RCTImageCache.class) {
                if (null == sInstance) {
                    sInstance = new RCTImageCache();
                }
            }
        }
        return sInstance;
    }

    private RCTImageCache() {
    }

    /**
     * Storing under a key that is already present replaces the old id.
     */
    public void put(@NonNull String key, @NonNull Integer drawableId) {
        mCache.put(key, drawableId);
    }

    @Nullable
    public Integer get(@NonNull String key) {
        return mCache.get(key);
    }

    public boolean has(@NonNull String key) {
        return mCache.containsKey(key) && get(key) != null;
    }

    public void remove(@NonNull String key) {
        if (!mCache.containsKey(key)) {
            return;
        }
        mCache.remove(key);
    }
}
