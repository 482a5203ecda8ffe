// Stand-in for Umeng's share SDK (served by no registry here): keeps each platform's app id and key.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    static final Map<SHARE_MEDIA, String[]> keys = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String id, String key) {
        keys.put(SHARE_MEDIA.WEIXIN, new String[]{id, key});
        keys.put(SHARE_MEDIA.WEIXIN_CIRCLE, new String[]{id, key});
    }

    public static void setQQZone(String id, String key) {
        keys.put(SHARE_MEDIA.QQ, new String[]{id, key});
    }

    public static void setSinaWeibo(String id, String key) {
        keys.put(SHARE_MEDIA.SINA, new String[]{id, key});
    }
}
