/*
 * Checks CommModule.postMultipart against a local MockWebServer. upload writes two small files
 * into the cache directory and passes their file URIs, with two plain fields, as a JSON "params"
 * string. It then waits for the callback and reads the request the server recorded. Each test
 * enqueues one response, so one request is expected per test. The server starts on a free loopback
 * port before each test and shuts down after it.
 */
package com.app.ffcs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.app.ffcs.pkg.communication.CommModule;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** CommModule.postMultipart uploads. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Collects the first argument of every callback. upload polls this list to know the request
     * has finished.
     */
    private final List<Object> replies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * type decides how the files are sent; code is the HTTP status the mock server answers with.
     */
    private RecordedRequest upload(String type, int code) throws Exception {
        server.enqueue(new MockResponse().setResponseCode(code).setBody("ok"));
        JSONArray files = new JSONArray();
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // Each file's content is its name upper-cased, so the body shows which file went into
            // which part.
            Files.write(file.toPath(), name.toUpperCase().getBytes());
            files.put(Uri.fromFile(file).toString());
        }
        String params = new JSONObject().put("f1", "v1").put("f2", "v2").put("files", files).toString();
        new CommModule(new ReactApplicationContext(RuntimeEnvironment.getApplication())).postMultipart(
                JavaOnlyMap.of("params", params, "url", "http://127.0.0.1:" + server.getPort() + "/up",
                        "token", "tk", "type", type, "fileKey", "pics"), args -> replies.add(args[0]));
        // The callback can arrive after postMultipart returns. This loop sleeps and idles the main
        // looper up to 500 × 10 ms, about five seconds, and stops as soon as a reply is in.
        for (int i = 0; i < 500 && replies.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Waits up to five seconds for the recorded request and returns null if none came.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    /** Fields, both images under fileKey and the token header go up; the callback gets the body. */
    @Test
    public void uploadsFieldsAndImagesWithToken() throws Exception {
        RecordedRequest request = upload("image", 200);
        // The callback received the response body "ok" exactly once.
        assertEquals("[ok]", replies.toString());
        assertEquals("tk", request.getHeader("token"));
        String body = request.getBody().readUtf8();
        // Each field is a form part by name. Each image is a part named after fileKey ("pics")
        // with its own file name, the image/jpeg type and its content.
        for (String part : new String[] {"name=\"f1\"", "v1", "name=\"f2\"", "v2", "image/jpeg",
                "name=\"pics\"; filename=\"a.jpg\"", "A.JPG", "name=\"pics\"; filename=\"b.jpg\"", "B.JPG"}) {
            assertTrue(part, body.contains(part));
        }
    }

    /** Type "video" sends only the first file, as video/mp4. */
    @Test
    public void videoSendsOnlyTheFirstFile() throws Exception {
        String body = upload("video", 200).getBody().readUtf8();
        // The first file keeps its name but is typed video/mp4. The CRLF shows that the type line
        // directly follows the disposition header.
        assertTrue(body.contains("name=\"pics\"; filename=\"a.jpg\"\r\nContent-Type: video/mp4"));
        assertFalse(body.contains("b.jpg"));
    }

    /** A 500 reply calls back "内部服务器错误". */
    @Test
    public void serverErrorCallsBackItsMessage() throws Exception {
        upload("image", 500);
        assertEquals("[内部服务器错误]", replies.toString());
    }
}
