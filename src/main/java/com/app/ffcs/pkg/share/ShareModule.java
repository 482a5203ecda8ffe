/*
 * Exposes a share method to JavaScript that sends a web link with title and description through
 * the Umeng share SDK. initActivity must be called first, because the share action is built and
 * launched on that Activity's UI thread. Each outcome is reported to the JavaScript callback as a
 * single string argument.
 */
package com.app.ffcs.pkg.share;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享组件：把网页链接分享到微信、朋友圈、QQ、微博
 */
public class ShareModule extends ReactContextBaseJavaModule {
    /**
     * Static, so every module instance shares it; it holds whichever Activity was passed to
     * initActivity last.
     */
    private static Activity mActivity;

    public ShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public static void initActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public String getName() {
        return "UMShareModule";
    }

    /**
     * @param platform WEIXIN、WEIXIN_CIRCLE、QQ 或 SINA
     * @param callback 回调 "success"、"cancel" 或错误信息
     */
    @ReactMethod
    public void share(String platform, String title, String text, String url, final Callback callback) {
        final SHARE_MEDIA media;
        try {
            // platform must exactly match a SHARE_MEDIA constant name such as "WEIXIN"; any other
            // string, or null, reports an error and returns before the Activity is used.
            media = SHARE_MEDIA.valueOf(platform);
        } catch (Exception e) {
            callback.invoke("不支持的分享平台:" + platform);
            return;
        }
        final UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        // The share UI has to be built on the UI thread, while React methods are called off it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ShareAction(mActivity).setPlatform(media).withMedia(web).setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        callback.invoke("success");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        callback.invoke(t.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        callback.invoke("cancel");
                    }
                }).share();
            }
        });
    }
}
