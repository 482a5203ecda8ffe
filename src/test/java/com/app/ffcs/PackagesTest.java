/*
 * Checks three React bridges against a resumed ReactviewActivity. The orientation module must
 * change the activity's requested orientation. The cap-inset view manager must turn a named
 * drawable plus insets into a nine-patch background and cache the drawable's resource id by name.
 * The share module must answer through its callback for a known platform and reject an unknown
 * one.
 */
package com.app.ffcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.NinePatchDrawable;

import com.app.ffcs.pkg.native9patch.RCTImageCache;
import com.app.ffcs.pkg.native9patch.RCTImageCapInsetManager;
import com.app.ffcs.pkg.native9patch.RCTImageCapInsetView;
import com.app.ffcs.pkg.share.ShareModule;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.welravia.mediaConvergence.pkg.orientation.OrientationModule;
import com.welravia.mediaConvergence.view.ReactviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackagesTest {
    private ReactviewActivity activity;
    private ReactApplicationContext context;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ReactviewActivity.class).setup().get();
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // onHostResume makes the built activity the context's current activity, which
        // OrientationModule fetches on each call.
        context.onHostResume(activity);
    }

    @Test
    public void orientationLocksTheActivity() {
        OrientationModule module = new OrientationModule(context);
        module.lockToLandscape();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        module.lockToPortrait();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void capInsetViewShowsNinePatchOfNamedDrawable() {
        RCTImageCapInsetManager manager = new RCTImageCapInsetManager();
        RCTImageCapInsetView view = new RCTImageCapInsetView(activity);
        // The props go through updateProperties as a React props update would deliver them: the
        // source name and all four insets.
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("source", "placeholder",
                "capInsets", JavaOnlyMap.of("top", 4, "left", 4, "bottom", 4, "right", 4))));
        assertTrue(view.getBackground() instanceof NinePatchDrawable);
        assertEquals(Integer.valueOf(com.welravia.mediaConvergence.R.drawable.placeholder),
                RCTImageCache.getInstance().get("placeholder"));
    }

    @Test
    public void shareAnswersThroughUmengAndRejectsUnknownPlatform() {
        ShareModule module = new ShareModule(context);
        List<Object> answers = new ArrayList<>();
        // Both calls answer before the assertion runs. WEIXIN reports that the app is not
        // installed, and FAX is refused with a message naming the platform.
        module.share("WEIXIN", "title", "text", "https://example.com/", args -> answers.add(args[0]));
        module.share("FAX", "title", "text", "https://example.com/", args -> answers.add(args[0]));
        assertEquals("[WEIXIN app is not installed, 不支持的分享平台:FAX]", answers.toString());
    }
}
