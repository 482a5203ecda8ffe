/*
 * Exposes RCTImageCapInsetView to JavaScript as the RCTImageCapInset component and forwards its
 * source and capInsets props straight to the view, which rebuilds its background after each one.
 */
package com.app.ffcs.pkg.native9patch;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class RCTImageCapInsetManager extends SimpleViewManager<RCTImageCapInsetView> {

    @Override
    public String getName() {
        return "RCTImageCapInset";
    }

    @Override
    protected RCTImageCapInsetView createViewInstance(ThemedReactContext reactContext) {
        return new RCTImageCapInsetView(reactContext);
    }

    /**
     * @param source drawable 资源名
     */
    @ReactProp(name = "source")
    public void setSource(RCTImageCapInsetView view, String source) {
        view.setSource(source);
    }

    /**
     * @param capInsets {top, left, bottom, right}
     */
    @ReactProp(name = "capInsets")
    public void setCapInsets(RCTImageCapInsetView view, ReadableMap capInsets) {
        // The map must hold all four keys; they are passed in top, left, bottom, right order to
        // match the view's parameters, and the view then reorders them into a Rect.
        view.setCapInsets(capInsets.getInt("top"), capInsets.getInt("left"),
                capInsets.getInt("bottom"), capInsets.getInt("right"));
    }
}
