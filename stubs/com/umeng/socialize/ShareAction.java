// Stand-in for Umeng's share SDK (served by no registry here). It answers as the SDK does on a device
// that lacks the platform's app or key; where the app is there, it hands it the link.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        String app = platform == SHARE_MEDIA.QQ ? "com.tencent.mobileqq"
                : platform == SHARE_MEDIA.SINA ? "com.sina.weibo" : "com.tencent.mm";
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(app);
        if (!PlatformConfig.keys.containsKey(platform)) {
            listener.onError(platform, new Throwable(platform + " has no app key"));
        } else if (launch == null || web == null) {
            listener.onError(platform, new Throwable(platform + " app is not installed"));
        } else {
            activity.startActivity(launch.putExtra(Intent.EXTRA_TEXT, web.url));
            listener.onResult(platform);
        }
    }
}
