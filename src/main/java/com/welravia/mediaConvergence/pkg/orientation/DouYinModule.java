/*
 * React Native module that lets JavaScript start Douyin authorization and drive device features
 * through the current activity: a warning sound, the flashlight, the phone dialer and window
 * brightness. Instance fields keep state between calls: playId links playSound to pauseSound, and
 * screenBrightness and screenRaised let setScreenNomal restore what setScreen replaced. Only
 * onLoadSound and playSound report back, through their callbacks.
 */
package com.welravia.mediaConvergence.pkg.orientation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welravia.mediaConvergence.R;
import com.welravia.mediaConvergence.pkg.orientation.SosUtil.FlashUtils;
import com.welravia.mediaConvergence.pkg.orientation.SosUtil.SoundPoolUilt;

/**
 * describe: 抖音授权登录，以及声音、手电筒、拨打电话、屏幕亮度等原生操作
 */
public class DouYinModule extends ReactContextBaseJavaModule {

    /**
     * 构造器
     */
    public DouYinModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 重写父类方法
     */
    @Override
    public String getName() {
        // JavaScript reaches these methods under this module name.
        return "DouYinModule";
    }

    /**
     * 自定义方法 方法上需要添加注解{@link ReactMethod}, 否则无法在js端被调用。
     */
    @ReactMethod
    public void authDYLogin() {
        // Builds an authorization request for the "user_info" scope with a fixed state value and
        // hands it to the Douyin SDK; nothing is sent back to JavaScript from here.
        Activity mActivity = getCurrentActivity();
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(mActivity);
        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info";
        request.state = "ww";
        douYinOpenApi.authorize(request);
    }


    /********************声音操作 ********************************/
    int playId;

    @ReactMethod
    public void onLoadSound(String name, Callback callback) {
        Activity activity = getCurrentActivity();
        // The bundled R.raw.warn resource is loaded under the name JavaScript passes, and that
        // same name is echoed back through the callback.
        SoundPoolUilt.getInstance().loadR(activity, name, R.raw.warn);
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // 当前多媒体的最大音量
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 当前多媒体的音量
        int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Media volume is set to index 6 with no flags, so no volume UI appears; the earlier
        // volume is only logged and is never restored.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        Log.e("加载资源", "" + currVolume);
        callback.invoke(name);
    }

    @ReactMethod
    public void playSound(Callback callback) {
        // Plays by the fixed key "warn", whatever name onLoadSound received, and keeps the
        // returned id in playId for pauseSound.
        playId = SoundPoolUilt.getInstance().play("warn", 1.0f, 1.0f, 1, -1, 1);
        Log.e("播放========", "" + playId);
        callback.invoke("播放=======");
    }

    @ReactMethod
    public void pauseSound() {
        // Pauses the id from the most recent playSound; before any play, the field is still 0.
        SoundPoolUilt.getInstance().pause(playId);
    }

    @ReactMethod
    public void releaseSound() {
        SoundPoolUilt.getInstance().release();
    }

    /********************** 手电筒************************************/
    @ReactMethod
    public void initFlash() {
        Activity activity = getCurrentActivity();
        FlashUtils.initFlashUtils(activity);
    }

    @ReactMethod
    public void openFlash() {
        FlashUtils.open();
    }

    @ReactMethod
    public void closeFlash() {
        FlashUtils.close();
    }

    /********************* 拨打电话*************************************/
    @ReactMethod
    public void callTel(String tel) {
        Activity activity = getCurrentActivity();
        // From API 23 on, CALL_PHONE is checked at run time. If it is missing, the permission is
        // requested with code 101 and the method returns without dialing, so JavaScript must call
        // again after the user grants it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_CODE_CONTACT = 101;
            String[] permissions = {Manifest.permission.CALL_PHONE};
            //验证是否许可权限
            for (String str : permissions) {
                if (activity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    activity.requestPermissions(permissions, REQUEST_CODE_CONTACT);
                    return;
                }
            }
        }
        //打开拨号界面
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in; for tel "12345" the URI is
        // "tel:12345", and the user still presses call.
        Uri data = Uri.parse("tel:" + tel);
        intent.setData(data);
        activity.startActivity(intent);
    }


    /**
     * Holds the brightness that setScreen found before raising it; window brightness is a fraction
     * from 0 to 1.
     */
    float screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
    boolean screenRaised;

    @ReactMethod
    public void setScreen() {
        Activity activity = getCurrentActivity();
        Window localWindow = activity.getWindow();
        // The current brightness is saved for setScreenNomal. A value of -1 means the window
        // follows the system setting. A second setScreen keeps the value saved by the first.
        if (!screenRaised) {
            screenBrightness = localWindow.getAttributes().screenBrightness;
            screenRaised = true;
        }

        // Window attributes are changed on the UI thread, while React methods run off it, so the
        // change is posted with runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //这里操作UI，亮度调到 250/255
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // 250 × (1/255) ≈ 0.980, close to full brightness on the 0–1 scale.
                lp.screenBrightness = 250 * (1f / 255f);
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    @ReactMethod
    public void setScreenNomal() {
        Activity activity = getCurrentActivity();
        // Clearing the flag means the next setScreen saves the brightness as it is at that time.
        screenRaised = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //这里操作UI，恢复原亮度
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // Restores the value saved by setScreen. If setScreen never ran, the window follows
                // the system setting.
                lp.screenBrightness = screenBrightness;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

}
