/*
 * Replaces SoLoader.init under Robolectric so it loads no native libraries and only switches
 * SoLoader into test mode. App start-up that calls init can then run on the JVM.
 */
package com.welravia.mediaConvergence;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Native libraries are the host's part: under Robolectric SoLoader only goes into test mode. */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
