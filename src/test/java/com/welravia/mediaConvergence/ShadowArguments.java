/*
 * Robolectric shadow that makes Arguments.createMap and createArray return JavaOnlyMap and
 * JavaOnlyArray. Code that builds WritableMap or WritableArray results can then run on the JVM
 * without React Native's native library.
 */
package com.welravia.mediaConvergence;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** React Native's native maps are the host's part: under Robolectric Arguments gives Java-only ones. */
@Implements(Arguments.class)
public class ShadowArguments {
    @Implementation
    protected static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    @Implementation
    protected static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
