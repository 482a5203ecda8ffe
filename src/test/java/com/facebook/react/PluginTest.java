/*
 * Tests plugin download and update against a local MockWebServer. CommModule.downloadPlugin hands
 * the work to DownloadPluginService, which fetches a zip, unpacks it under
 * files/plugins/<version>, records it in PluginStoreModel and makes it the React host's JS bundle.
 * PluginManager.updatePlugin queries the server and starts that service only when the reply's code
 * is 1. AppServer.fetchPost turns an HTTP error into RxNetException. Before each test the server
 * starts on a free loopback port and a plain Activity is set up as the context.
 */
package com.facebook.react;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.app.ffcs.http.RequestParams;
import com.app.ffcs.manager.PluginManager;
import com.app.ffcs.model.PluginStoreModel;
import com.app.ffcs.pkg.communication.CommModule;
import com.app.ffcs.rxjava.RxNetException;
import com.app.ffcs.server.AppServer;
import com.app.ffcs.service.DownloadPluginService;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import rx.observers.TestSubscriber;

/** Plugin download and update. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private final MockWebServer server = new MockWebServer();
    private Activity activity;
    private String url;

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        url = "http://127.0.0.1:" + server.getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** downloadPlugin unpacks the zip; the store and the React host name its bundle; cleaCache drops only the zip. */
    @Test
    public void downloadedPluginBecomesTheJsBundle() throws Exception {
        Buffer body = new Buffer();
        // The zip holds one entry, index.android.bundle, so the unpacked bundle's path is known in
        // advance.
        try (ZipOutputStream zip = new ZipOutputStream(body.outputStream())) {
            zip.putNextEntry(new ZipEntry("index.android.bundle"));
            zip.write("js".getBytes());
        }
        server.enqueue(new MockResponse().setBody(body));
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
        context.onHostResume(activity);
        CommModule module = new CommModule(context);
        // Robolectric records the service intent instead of running it. The service is therefore
        // built from that intent and started by hand with start id 1.
        module.downloadPlugin(url + "/p.zip", "2");
        ShadowService service = shadowOf(Robolectric.buildService(DownloadPluginService.class,
                shadowOf(activity).getNextStartedService()).create().startCommand(0, 1).get());
        // The download finishes after startCommand returns. The service stopping itself marks the
        // end, and the loop polls for that for about five seconds.
        for (int i = 0; i < 500 && !service.isStoppedBySelf(); i++) {
            Thread.sleep(10);
        }
        // Version "2" becomes the directory name under plugins.
        File bundle = new File(activity.getFilesDir(), "plugins/2/index.android.bundle");
        PluginStoreModel store = PluginStoreModel.getPluginStoreModel(activity);
        store.onCreate();
        assertEquals(bundle.getPath(), store.getLatelyPlugin().pluginName);
        ReactNativeHost host = ((ReactApplication) activity.getApplication()).getReactNativeHost();
        assertEquals(bundle.getPath(), host.getJSBundleFile());
        File cache = activity.getCacheDir();
        // The downloaded zip stays in the cache directory after unpacking. cleaCache removes it
        // but keeps the unpacked bundle.
        assertTrue(Arrays.toString(cache.list()).contains(".zip"));
        module.cleaCache();
        assertFalse(Arrays.toString(cache.list()).contains(".zip"));
        assertTrue(bundle.exists());
    }

    /** updatePlugin starts DownloadPluginService with the reply's url and version only for code 1. */
    @Test
    public void updateStartsDownloadOnlyForCodeOne() throws Exception {
        // The template takes the code and the version. The first reply has code 0 and version 2;
        // the second has code 1 and version 3.
        String reply = "{\"code\":%d,\"data\":{\"version\":%d,\"url\":\"http://h/p.zip\"}}";
        server.enqueue(new MockResponse().setBody(String.format(reply, 0, 2)));
        server.enqueue(new MockResponse().setBody(String.format(reply, 1, 3)));
        PluginManager.getInstance().updatePlugin(activity, url, "o");
        // The first update must query this endpoint, and its code 0 reply is consumed before the
        // second call.
        assertEquals("/api/v1/appPluginManage/non/queryByParam", server.takeRequest(5, SECONDS).getPath());
        PluginManager.getInstance().updatePlugin(activity, url, "o");
        Intent intent = null;
        // updatePlugin answers asynchronously, so this polls up to 500 times, 10 ms apart, idling
        // the main looper until a service intent appears.
        for (int i = 0; i < 500 && intent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedService();
        }
        assertEquals(DownloadPluginService.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://h/p.zip", intent.getStringExtra("url"));
        assertEquals(3, intent.getIntExtra("version", 0));
        // No second intent exists, so the code 0 reply started no service.
        assertNull(shadowOf(activity).getNextStartedService());
    }

    /** A 500 reply reaches the subscriber as RxNetException "内部服务器错误". */
    @Test
    public void serverErrorReachesSubscriber() {
        server.enqueue(new MockResponse().setResponseCode(500));
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        // The error is asserted right after subscribe, so it must already have arrived when
        // subscribe returns.
        AppServer.getInstance().fetchPost(url, new RequestParams()).subscribe(subscriber);
        subscriber.assertError(RxNetException.class);
        assertEquals("内部服务器错误", subscriber.getOnErrorEvents().get(0).getMessage());
    }
}
