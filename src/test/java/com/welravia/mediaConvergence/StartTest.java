/*
 * Checks what FFApplication and ReactviewActivity set up on start under Robolectric: the channel
 * id and JPush state, the TTS configuration strings, how a second brought-to-front instance exits,
 * the RxBus scan event that opens ScanActivity for request 13003, and CrashHandler's crash file.
 * Several checks read static state on JPushInterface, HciCloudSys, HciCloudTts and ShadowProcess
 * that the application and activity fill in as they start.
 */
package com.welravia.mediaConvergence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.app.ffcs.app.CrashHandler;
import com.app.ffcs.model.RNEvent;
import com.app.ffcs.rxjava.RxBus;
import com.app.ffcs.scan.zbar.ScanActivity;
import com.sinovoice.hcicloudsdk.api.HciCloudSys;
import com.sinovoice.hcicloudsdk.api.tts.HciCloudTts;
import com.welravia.mediaConvergence.app.FFApplication;
import com.welravia.mediaConvergence.view.ReactviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import cn.jpush.android.api.JPushInterface;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationStartsWithChannelAndPush() {
        // Robolectric creates the application before each test, so its channel id and JPush set-up
        // already exist.
        assertEquals("1024", FFApplication.getChannelId());
        assertTrue(JPushInterface.debugMode);
        assertNotNull(JPushInterface.context);
    }

    @Test
    public void activityStartInitialisesTts() {
        Robolectric.buildActivity(ReactviewActivity.class).setup();
        // Setting up the activity alone must pass these configuration strings to the TTS system
        // and engine.
        assertTrue(HciCloudSys.config.contains("appkey=YOUR_TTS_APP_KEY"));
        assertTrue(HciCloudTts.config.contains("initCapkeys=tts.cloud.wangjing"));
    }

    /** A second instance brought to front finishes at once and leaves the process running. */
    @Test
    public void broughtToFrontInstanceFinishesWithoutKillingTheProcess() {
        Intent again = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // The flag marks a duplicate launch. The activity finishes during create, and destroying
        // it must not kill the process.
        ReactviewActivity second = Robolectric.buildActivity(ReactviewActivity.class, again).create().destroy().get();
        assertTrue(second.isFinishing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // A normal instance, by contrast, kills its own process when destroyed.
        Robolectric.buildActivity(ReactviewActivity.class).setup().destroy();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void scanEventOpensScanner() {
        // The immediate IO scheduler applies only while the activity is set up, and the hook is
        // reset before the event is posted.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        ReactviewActivity activity = Robolectric.buildActivity(ReactviewActivity.class).setup().get();
        RxJavaHooks.reset();
        // The posted event makes the activity start ScanActivity for request 13003, which is
        // visible once the main looper runs.
        RxBus.getInstance().post(new RNEvent("EVENT_SCAN"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(13003, started.requestCode);
    }

    @Test
    public void uncaughtExceptionLeavesCrashFileAndReachesPreviousHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Throwable> previous = new AtomicReference<>();
        // Installed first so CrashHandler.init finds it as the previous default handler, to which
        // the exception must be passed on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.set(e));
        CrashHandler.getInstance().init(app);
        RuntimeException boom = new RuntimeException("boom");
        Thread thread = new Thread(() -> {
            throw boom;
        });
        thread.start();
        thread.join();
        assertSame(boom, previous.get());
        // The handler writes exactly one file under files/crash, and that file contains the
        // exception's message.
        File[] crashes = new File(app.getFilesDir(), "crash").listFiles();
        assertEquals(1, crashes.length);
        assertTrue(new String(java.nio.file.Files.readAllBytes(crashes[0].toPath())).contains("boom"));
    }
}
