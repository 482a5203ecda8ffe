/*
 * Hosts a React root view in a plain Activity. Lifecycle callbacks, activity results, key events,
 * back presses, new intents and permission calls are forwarded to a ReactActivityDelegate held in
 * a private subclass. Each input handler gives the delegate the first chance and falls back to the
 * Activity's own behaviour only when the delegate reports the event unhandled. Lifecycle calls run
 * super before the delegate.
 */
package com.welravia.mediaConvergence.preloadreact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import javax.annotation.Nullable;

/**
 * 承载 React 根视图的 Activity，把生命周期等转给 ReactActivityDelegate，同 ReactActivity
 */
public abstract class PreLoadReactActivity extends Activity
        implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    /**
     * Built during field initialisation, so getMainComponentName runs before any subclass
     * constructor body or subclass field initialiser. An implementation must not read such state,
     * because it is still unset.
     */
    private final Delegate mDelegate = new Delegate(this, getMainComponentName());

    @Nullable
    protected abstract String getMainComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDelegate.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key the delegate consumes never reaches the Activity; otherwise the Activity's default
        // handling decides.
        return mDelegate.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mDelegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return mDelegate.onKeyLongPress(keyCode, event) || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The delegate returns false when React does not take the press, and only then does the
        // default back handling run.
        if (!mDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React calls this when JavaScript lets a back press through. It goes straight to super so
        // the press is not handed to the delegate again, which would loop.
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!mDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // The listener goes to the delegate, and the results arrive through
        // onRequestPermissionsResult below, which also forwards to it.
        mDelegate.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * ReactActivityDelegate 的生命周期方法是 protected，这里重写后本类才能调用
     */
    private static class Delegate extends ReactActivityDelegate {
        Delegate(Activity activity, @Nullable String mainComponentName) {
            super(activity, mainComponentName);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void onResume() {
            super.onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
        }
    }
}
