package com.app.ffcs.pkg.native9patch;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 图片缓存器，内部使用弱引用(WeakReference)
 */

public class RCTImageCache {
    /**
     * Lazily created singleton using double-checked locking. volatile keeps other threads from
     * seeing a partly built instance.
     */
    private static volatile RCTImageCache sInstance = null;

    /**
     * Values are held weakly, so an entry can return null after collection while its key stays in
     * the map. The map is not synchronized.
     */
    private HashMap<String, WeakReference<Integer>> mCache = new HashMap<>();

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

    public void put(@NonNull String key, @NonNull Integer drawableId) {
        mCache.put(key, new WeakReference<>(drawableId));
    }

    @Nullable
    public Integer get(@NonNull String key) {
        WeakReference<Integer> ref = mCache.get(key);
        return ref == null ? null : ref.get();
    }

    public boolean has(@NonNull String key) {
        // Also checks the referent, so a collected entry reads as absent.
        return mCache.containsKey(key) && get(key) != null;
    }

    public void remove(@NonNull String key) {
        if (!mCache.containsKey(key)) {
            return;
        }
        mCache.remove(key);
    }
}
