/*
 * Drives a QR scan end to end under Robolectric. Raw preview frames go into ScanActivity, which
 * finishes with the decoded text under the "scan_result" extra. That extra, fed to
 * ReactviewActivity.onActivityResult, either opens a result dialog for request 1 or goes back to
 * the web view's JavaScript for request 13003. Work the code posts runs only when a test idles the
 * main looper, so the order of idle calls sets the order of steps. One test makes RxJava IO work
 * run immediately, and resetHooks undoes that after every test so the hook can't leak into other
 * tests.
 */
package com.app.ffcs;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.ffcs.scan.zbar.ScanActivity;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.soltavik.customwebview.CustomWebViewPackage;
import com.soltavik.customwebview.presenter.OperationPresenter;
import com.welravia.mediaConvergence.view.ReactviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Scanning a QR code: the scanner, the React result dialog and the web page's callback. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
    }

    /**
     * Runs every message queued on the main looper, so work the code under test posts, such as
     * showing a dialog or evaluating JavaScript, is done before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stands in for React's native bridge, which ThemedReactContext needs. */
    private static Object nativeStandIn(Class<?> type) {
        // Methods that return an interface get another proxy of that interface, and all other
        // methods get null, so chained calls on the bridge don't throw. A method returning a
        // primitive would still throw, because the proxy hands back null.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
                method.getReturnType().isInterface() ? nativeStandIn(method.getReturnType()) : null);
    }

    /**
     * Builds the result Intent the way ScanActivity reports its result, with the text under
     * "scan_result".
     */
    private static Intent scanResult(String text) {
        return new Intent().putExtra("scan_result", text);
    }

    /** A grey frame leaves the scanner running; a frame with a QR code returns its text. */
    @Test
    public void previewFrameWithQrCodeReturnsItsText() throws Exception {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(320, 240);
        camera.setParameters(parameters);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // One byte per pixel, the luminance plane only: 320 × 240 = 76,800 bytes. The size is read
        // back from the camera rather than assumed.
        byte[] frame = new byte[size.width * size.height];
        // A uniform mid-grey plane holds no code, so the activity must keep scanning rather than
        // finish.
        Arrays.fill(frame, (byte) 128);
        activity.onPreviewFrame(frame, camera);
        assertFalse(activity.isFinishing());

        // The encoder is asked for a matrix of the frame's size, so every frame byte maps to one
        // module.
        BitMatrix code = new QRCodeWriter().encode("https://example.com/q?id=7", BarcodeFormat.QR_CODE,
                size.width, size.height);
        for (int i = 0; i < frame.length; i++) {
            // Pixel i sits at column i % width and row i / width, so i = 321 is column 1 of row 1.
            // Dark modules become 0 and light ones 255.
            frame[i] = code.get(i % size.width, i / size.width) ? 0 : (byte) 255;
        }
        activity.onPreviewFrame(frame, camera);
        assertTrue(activity.isFinishing());
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://example.com/q?id=7", shadowOf(activity).getResultIntent().getStringExtra("scan_result"));
    }

    /** A cancelled scan shows nothing; a scan for request 1 shows its text in RxWebDialog. */
    @Test
    public void scanResultShowsWebDialog() {
        ReactviewActivity activity = Robolectric.buildActivity(ReactviewActivity.class).setup().get();
        FragmentManager fragments = activity.getFragmentManager();
        // A cancelled result must be ignored even though it carries text, so no fragment may be
        // added.
        activity.onActivityResult(1, RESULT_CANCELED, scanResult("ignored"));
        idle();
        assertTrue(fragments.getFragments().isEmpty());

        activity.onActivityResult(1, RESULT_OK, scanResult("scanned text"));
        idle();
        // The dialog is the only fragment, so it sits at index 0. Its R.id.rx_web view shows the
        // scanned string.
        Fragment dialog = fragments.getFragments().get(0);
        assertEquals("scanned text", ((TextView) dialog.getView().findViewById(R.id.rx_web)).getText().toString());
    }

    /** openScan from the page opens the scanner for 13003; each scan's result reaches the page's onRawScan once. */
    @Test
    public void webPageScanReachesOnRawScan() {
        // IO-scheduled Rx work now runs on the calling thread, so openScan and the result handling
        // finish inside the test's own calls. resetHooks restores the default scheduler
        // afterwards.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        ReactviewActivity activity = Robolectric.buildActivity(ReactviewActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
        // The context gets its bridge from nativeStandIn, so ThemedReactContext can be built
        // without React's native code.
        context.initializeWithInstance((CatalystInstance) nativeStandIn(CatalystInstance.class));
        WebView webView = (WebView) new CustomWebViewPackage().createViewManagers(context).get(0)
                .createView(new ThemedReactContext(context, activity), null);
        // The page reaches the presenter through the JavaScript interface registered as "android".
        // Calling it directly acts like the page calling openScan.
        OperationPresenter presenter = (OperationPresenter) shadowOf(webView).getJavascriptInterface("android");
        presenter.openScan();
        idle();
        assertEquals(13003, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // The scan text is JSON. Only its "text" field reaches the page, as the quoted argument of
        // onRawScan.
        activity.onActivityResult(13003, RESULT_OK, scanResult("{\"text\":\"code 42\"}"));
        idle();
        assertEquals("onRawScan(\"code 42\")", shadowOf(webView).getLastEvaluatedJavascript());

        List<String> calls = new ArrayList<>();
        // With an H5 listener set, the second scan's text reaches it exactly once. The singleton
        // list shows that neither the first result nor a duplicate was delivered.
        presenter.setH5Listener(calls::add);
        presenter.openScan();
        activity.onActivityResult(13003, RESULT_OK, scanResult("{\"text\":\"second\"}"));
        idle();
        assertEquals(Collections.singletonList("second"), calls);
    }
}
