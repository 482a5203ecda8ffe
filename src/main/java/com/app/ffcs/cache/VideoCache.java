/*
 * Keeps one process-wide, insertion-ordered map of string keys to string values for video entries.
 * It can be filled in bulk from a JSON object string or one key at a time. All methods are static
 * and share the same map, so getInstance is not needed to use it.
 */
package com.app.ffcs.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoCache {

    private static VideoCache one ;
    private static Map<String, String> mVideoCache = new LinkedHashMap<>();

    public static VideoCache getInstance(){
        if(one == null){
            one = new VideoCache();
        }
        return one;
    }

    private VideoCache(){

    }

    /**
     * Each top-level key becomes an entry holding its value read as a string, and an existing key
     * is overwritten. Any failure is only logged, and entries put before the failure stay in the
     * map.
     */
    public static void setVideoCache(String infos){
        try {
            JSONObject jsonObject = new JSONObject(infos);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);
                mVideoCache.put(key, value);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setOneKey(String key ,String value){
        mVideoCache.put(key ,value);
    }

    /**
     * Returns the map field itself, so changes made by callers alter the cache.
     */
    public static Map<String ,String > getVideoCache(){
        return mVideoCache;
    }

    public static void clearCache(){
        mVideoCache.clear();
    }

}
