/*
 * Exercises LocationModule.checkLocationPermission. Its callback gets either an error string
 * alone, or null followed by a JSON string holding "lat" and "log". start optionally grants fine
 * location, resumes the React context with a ReactviewActivity so the module has a current
 * activity, and enables GPS on the shadow LocationManager. Each test then either presets a last
 * known fix or simulates one later. Answers pile up in one list per test, so the list's size
 * counts how often the callback fired.
 */
package com.app.ffcs.pkg.location;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.welravia.mediaConvergence.view.ReactviewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationModuleTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's LocationManager, used to preset and push GPS fixes.
     */
    private final ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
    private final ReactApplicationContext context = new ReactApplicationContext(app);
    private final LocationModule module = new LocationModule(context);
    private final List<Object[]> answers = new ArrayList<>();
    private ActivityController<ReactviewActivity> controller;

    private void start(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        }
        controller = Robolectric.buildActivity(ReactviewActivity.class).setup();
        // Without this the context has no current activity, and the module answers with the error
        // checked in noActivityCallsBackError.
        context.onHostResume(controller.get());
        gps.setProviderEnabled(GPS_PROVIDER, true);
    }

    private static Location fix(double lat, double lon) {
        Location fix = new Location(GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        return fix;
    }

    private void ask() {
        module.checkLocationPermission(new JavaOnlyMap(), answers::add);
    }

    /**
     * A success answer has null in the first slot and the JSON text in the second. Any error
     * answer fails the assertNull.
     */
    private JSONObject json(Object[] answer) throws Exception {
        assertNull(answer[0]);
        return new JSONObject((String) answer[1]);
    }

    /**
     * Each answer must lie north-east of the raw point by 0.0005 to 0.01 degrees on both axes. An
     * unshifted answer gives differences of 0 and fails.
     */
    private void assertShifted(int count) throws Exception {
        assertEquals(count, answers.size());
        for (Object[] answer : answers) {
            double dLat = json(answer).getDouble("lat") - 39.9042;
            double dLon = json(answer).getDouble("log") - 116.4074;
            assertTrue(dLat > 0.0005 && dLat < 0.01 && dLon > 0.0005 && dLon < 0.01);
        }
    }

    /** A cached Beijing fix answers in GCJ-02, a second call too. */
    @Test
    public void cachedFixAnswersInGcj02EveryCall() throws Exception {
        start(true);
        gps.setLastKnownLocation(GPS_PROVIDER, fix(39.9042, 116.4074));
        ask();
        ask();
        assertShifted(2);
    }

    @Test
    public void withoutCachedFixTheFirstUpdateAnswers() throws Exception {
        start(true);
        ask();
        // With no cached fix there is no answer yet; the module waits for an update.
        assertShifted(0);
        gps.simulateLocation(fix(39.9042, 116.4074));
        // The update is delivered through the main looper, so the answer appears only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertShifted(1);
    }

    @Test
    public void pointOutsideChinaComesBackRaw() throws Exception {
        start(true);
        // For a point outside China the exact raw values must come back, so the comparisons use
        // zero tolerance.
        gps.setLastKnownLocation(GPS_PROVIDER, fix(48.8566, 2.3522));
        ask();
        JSONObject json = json(answers.get(0));
        assertEquals(48.8566, json.getDouble("lat"), 0);
        assertEquals(2.3522, json.getDouble("log"), 0);
    }

    /** A missing permission is asked of the activity; a denial calls back the error. */
    @Test
    public void deniedPermissionCallsBackError() {
        start(false);
        ask();
        // The module asked the resumed activity for permission, and the request lists only
        // ACCESS_FINE_LOCATION.
        String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, asked);
        // -1 equals PackageManager.PERMISSION_DENIED. The result carries the module's
        // REQUEST_PERMISSIONS_FOR_LOCATION code so the module matches it to its own request. The
        // activity is paused and resumed before the answer is read.
        controller.get().onRequestPermissionsResult(LocationModule.REQUEST_PERMISSIONS_FOR_LOCATION, asked, new int[]{-1});
        controller.pause().resume();
        assertArrayEquals(new Object[]{"Permissions weren't granted"}, answers.get(0));
    }

    @Test
    public void noActivityCallsBackError() {
        // start is never called, so the context has no current activity.
        ask();
        assertArrayEquals(new Object[]{"can't find current Activity"}, answers.get(0));
    }
}
