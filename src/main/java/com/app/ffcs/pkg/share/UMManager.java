/*
 * Passes the Weixin, QQ and Sina Weibo ids and keys to Umeng's PlatformConfig, and forwards
 * activity results to UMShareAPI so the SDK receives results of shares that went through another
 * app. onActivityResult must be called from the hosting Activity's own onActivityResult.
 */
package com.app.ffcs.pkg.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

/**
 * 友盟分享管理
 */
public class UMManager {
    private static UMManager one;

    public static UMManager getInstance() {
        if (one == null) {
            one = new UMManager();
        }
        return one;
    }

    private UMManager() {

    }

    public void init(Application application, String wxId, String wxKey, String qqId, String qqKey,
                     String wbId, String wbKey) {
        PlatformConfig.setWeixin(wxId, wxKey);
        PlatformConfig.setQQZone(qqId, qqKey);
        PlatformConfig.setSinaWeibo(wbId, wbKey);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
