/*
 * Exercises the device-facing calls of CommModule and DouYinModule under Robolectric, with a
 * resumed ReactviewActivity as the module context's current activity. Work the modules post to the
 * main looper is drained with idle() before the window, torch or sound pool is checked. Other
 * tests check callbacks, started intents, permission requests, written files and SDK log output.
 */
package com.app.ffcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraManager;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.app.ffcs.pkg.communication.CommModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.welravia.mediaConvergence.R;
import com.welravia.mediaConvergence.pkg.orientation.DouYinModule;
import com.welravia.mediaConvergence.pkg.orientation.SosUtil.SoundPoolUilt;
import com.welravia.mediaConvergence.view.ReactviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Device features of CommModule and DouYinModule on a context resumed with ReactviewActivity. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFeaturesTest {
    private ReactviewActivity activity;
    private CommModule comm;
    private DouYinModule douYin;
    /**
     * A one-slot array lets callback lambdas store their answer; each test reads only what its own
     * calls stored.
     */
    private final Object[] result = new Object[1];

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume. onHostResume then makes it
        // the context's current activity, which the modules look up when they need one.
        activity = Robolectric.buildActivity(ReactviewActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);
        comm = new CommModule(context);
        douYin = new DouYinModule(context);
    }

    private void idle() {
        // Runs every task queued on the main looper, so work a module posted there has happened
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void themGrayAddsAHardwareLayerAndThemSofRemovesIt() {
        View decor = activity.getWindow().getDecorView();
        comm.themGray();
        idle();
        assertEquals(View.LAYER_TYPE_HARDWARE, decor.getLayerType());
        comm.themSof();
        idle();
        assertEquals(View.LAYER_TYPE_NONE, decor.getLayerType());
    }

    @Test
    public void tintDrawableSavesThePngInThePicturesFolder() throws Exception {
        // The callback may arrive on another thread, so the latch waits up to five seconds for it
        // before anything is checked.
        CountDownLatch done = new CountDownLatch(1);
        comm.tintDrawable("placeholder", "#FF0000", "tinted", args -> {
            result[0] = args[0];
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The callback must name the absolute path of <name>.png in the app's external Pictures
        // folder, and the file must decode as a bitmap 24 pixels wide.
        File png = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "tinted.png");
        assertEquals(png.getAbsolutePath(), result[0]);
        assertEquals(24, BitmapFactory.decodeFile(png.getPath()).getWidth());
    }

    @Test
    public void imageToUriNamesTheDrawable() {
        comm.imageToUri("placeholder", args -> result[0] = args[0]);
        assertEquals("android.resource://com.welravia.mediaConvergence/drawable/placeholder", result[0]);
    }

    @Test
    public void getMetaReturnsTheManifestValue() {
        comm.getMeta("UMENG_CHANNEL", args -> result[0] = args[0]);
        assertEquals("qg1024", result[0]);
    }

    @Test
    public void cacheSizeCountsBothCacheDirsAndClearAllCacheEmptiesThem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Each cache directory gets one 6144-byte file, so the total is 12288 bytes, reported as
        // 12288 / 1024 = 12.0 with the KB unit.
        for (File dir : new File[] {app.getCacheDir(), app.getExternalCacheDir()}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "f"))) {
                out.write(new byte[6144]);
            }
        }
        comm.getTotalCacheSize(args -> result[0] = args[0]);
        assertEquals("12.0KB", result[0]);
        comm.clearAllCache();
        comm.getTotalCacheSize(args -> result[0] = args[0]);
        // After clearAllCache the same query finds nothing and reports zero in bytes.
        assertEquals("0.0Byte", result[0]);
    }

    @Test
    public void miniProgramStopsAtWeChatsCheckWithoutWeChat() {
        // No target app is installed under Robolectric, so the SDK refuses the request. The test
        // finds that refusal under the SDK's log tag and checks that no activity was started.
        comm.MiniProgram("wx0123456789abcdef", "gh_0123456789ab", "pages/index");
        idle();
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.startsWith("sendReq failed")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void soundPlaysOnceItsLoadCompletes() {
        // The callback answers with the sound name at once, before the sample has loaded.
        douYin.onLoadSound("warn", args -> result[0] = args[0]);
        assertEquals("warn", result[0]);
        SoundPool pool = ReflectionHelpers.getField(SoundPoolUilt.getInstance(), "mSoundPool");
        ShadowSoundPool shadowPool = shadowOf(pool);
        // Loading completes only when the shadow pool is told so, and playback is tried once
        // idle() has delivered that load callback.
        shadowPool.notifyResourceLoaded(R.raw.warn, true);
        idle();
        douYin.playSound(args -> { });
        assertTrue(shadowPool.wasResourcePlayed(R.raw.warn));
        // After release, loading again must build a new SoundPool inside the shared SoundPoolUilt
        // instance, and playback must work on that new pool.
        douYin.releaseSound();
        douYin.onLoadSound("warn", args -> { });
        SoundPool fresh = ReflectionHelpers.getField(SoundPoolUilt.getInstance(), "mSoundPool");
        assertNotSame(pool, fresh);
        shadowOf(fresh).notifyResourceLoaded(R.raw.warn, true);
        idle();
        douYin.playSound(args -> { });
        assertTrue(shadowOf(fresh).wasResourcePlayed(R.raw.warn));
    }

    @Test
    public void flashTurnsTheTorchOfCameraZeroOnAndOff() {
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        // A camera with id 0 is registered before initFlash; the torch state is then read back by
        // that id.
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        douYin.initFlash();
        douYin.openFlash();
        assertTrue(shadowOf(manager).getTorchMode("0"));
        douYin.closeFlash();
        assertFalse(shadowOf(manager).getTorchMode("0"));
    }

    @Test
    public void callTelAsksForThePermissionThenDials() {
        douYin.callTel("10086");
        // Without CALL_PHONE, the first call only asks for it. The permission request is started
        // as an activity and no dial intent follows it.
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        douYin.callTel("10086");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void setScreenRaisesBrightnessAndSetScreenNomalRestoresIt() {
        float before = activity.getWindow().getAttributes().screenBrightness;
        douYin.setScreen();
        idle();
        // setScreen sets the window brightness to 250 of 255, and setScreenNomal must restore
        // exactly the value read before.
        assertEquals(250f / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        douYin.setScreenNomal();
        idle();
        assertEquals(before, activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void authDYLoginSendsScopeAndStateToDouYin() {
        // An activity and intent filter for the authorize action are registered so the request can
        // resolve. The started intent must target that package and carry the scope and state
        // extras.
        ComponentName douYinApp = new ComponentName("com.ss.android.ugc.aweme", "Auth");
        IntentFilter filter = new IntentFilter("com.ss.android.ugc.aweme.authorize");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(douYinApp);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(douYinApp, filter);
        douYin.authDYLogin();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ss.android.ugc.aweme", request.getPackage());
        assertEquals("user_info", request.getStringExtra("scope"));
        assertEquals("ww", request.getStringExtra("state"));
    }
}
