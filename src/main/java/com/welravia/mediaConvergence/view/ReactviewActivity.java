/*
 * Hosts the React Native "BSTKit" component and passes QR scans between the JS side and native
 * code. onCreate sets up TTS from API 20, registers the activity for sharing and subscribes to
 * RNEvent on the RxBus. An EVENT_SCAN event starts a scan with request code 13003.
 * onActivityResult posts the scanned text back as a WebEvent for that code, or opens it in a web
 * dialog for request code 1. onDestroy drops the subscription and may kill the process.
 */
package com.welravia.mediaConvergence.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import com.app.ffcs.manager.MultiFuncManager;
import com.app.ffcs.model.RNEvent;
import com.app.ffcs.model.WebEvent;
import com.app.ffcs.pkg.share.ShareModule;
import com.app.ffcs.pkg.share.UMManager;
import com.app.ffcs.rxjava.RxBus;
import com.app.ffcs.rxview.RxWebDialog;
import com.app.ffcs.tts.TTSInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.welravia.mediaConvergence.app.FFApplication;
import com.welravia.mediaConvergence.preloadreact.PreLoadReactActivity;

import javax.annotation.Nullable;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReactviewActivity extends PreLoadReactActivity {
    ReactContext mReactContext;


    @Nullable
    @Override
    protected String getMainComponentName() {
        return "BSTKit";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An instance started only to bring an existing task to the front closes before any TTS,
        // share or RxBus setup.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            TTSInstance.getInstance().setContext(getApplicationContext());
            TTSInstance.getInstance().initSDK();
        }

        ShareModule.initActivity(this);
        doSubscribe();
    }

    private void doSubscribe() {
        // observeOn moves delivery to the main thread. Ops other than EVENT_SCAN are ignored, and
        // an error ends the subscription silently.
        Subscription subscription = RxBus.getInstance().toObservable(RNEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RNEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RNEvent event) {
                        if ("EVENT_SCAN".equals(event.getOp())) {
                            MultiFuncManager.getInstance().openScan(ReactviewActivity.this, 13003);
                        }
                    }
                });
        RxBus.getInstance().addSubscription(this, subscription);
    }


    /**
     * Caches the current React context from the application's host. It stays null if the bridge
     * has no context yet, and the next call tries again.
     */
    final void getReactContext() {
        if (mReactContext == null) {
            mReactContext = FFApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        }
    }


    /**
     * reactContext must be non-null. The event reaches JS listeners of DeviceEventEmitter under
     * eventName.
     */
    final void sendEvent(ReactContext reactContext, String eventName, @android.support.annotation.Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public Resources getResources() {
        // Each call overwrites the configuration with defaults, so layout uses font scale 1
        // whatever the system setting is.
        Resources resources = super.getResources();
        // 重置为默认配置
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy keeps bus events from reaching a destroyed
        // activity.
        RxBus.getInstance().unSubscribe(this);
        super.onDestroy();
        // An instance that finished at once in onCreate leaves the process to the one it kept.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The share manager sees every result before the OK check, including cancelled ones.
        UMManager.getInstance().onActivityResult(this,requestCode, resultCode,data);

        try {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            // Null data or missing extras throw here, and the empty catch below drops the result.
            Bundle bundle = data.getExtras();
            String qrText = bundle.getString("scan_result");
            // Request code 13003 is the one the EVENT_SCAN handler uses, and its text goes back on
            // the RxBus under "content".
            if (requestCode == 1) {
                RxWebDialog rxWebDialog = new RxWebDialog();
                rxWebDialog.setUrl(qrText);
                rxWebDialog.show(getFragmentManager(), null);
            } else if (requestCode == 13003) {
                WebEvent event = new WebEvent("EVENT_SCAN_CALLBACK");
                event.put("content", qrText);
                RxBus.getInstance().post(event);
            }
        } catch (Exception e) {

        }
    }
}
