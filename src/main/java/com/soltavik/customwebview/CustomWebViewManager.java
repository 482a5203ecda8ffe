/*
 * Builds the WebView behind the RCTCustomWebView native component. JavaScript is turned on, and an
 * OperationPresenter is exposed to the page as window.android. The presenter's scan results are
 * pushed back by calling the page's global onRawScan. The url prop reloads the view each time it
 * is set.
 */
package com.soltavik.customwebview;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.soltavik.customwebview.interfaces.OnH5Listener;
import com.soltavik.customwebview.presenter.OperationPresenter;

import org.json.JSONObject;

/**
 * 网页组件：页面通过 window.android 调用原生，扫码结果交给页面的 onRawScan
 */
public class CustomWebViewManager extends SimpleViewManager<WebView> {
    public static final String JS_INTERFACE = "android";

    @Override
    public String getName() {
        return "RCTCustomWebView";
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected WebView createViewInstance(ThemedReactContext reactContext) {
        final WebView webView = new WebView(reactContext);
        webView.getSettings().setJavaScriptEnabled(true);
        OperationPresenter presenter = new OperationPresenter(reactContext);
        presenter.setH5Listener(new OnH5Listener() {
            @Override
            public void onRawScan(String text) {
                // JSONObject.quote turns the text into a JavaScript string literal, so quotes or
                // newlines in a scan cannot break the injected call.
                webView.evaluateJavascript("onRawScan(" + JSONObject.quote(text) + ")", null);
            }
        });
        webView.addJavascriptInterface(presenter, JS_INTERFACE);
        return webView;
    }

    @ReactProp(name = "url")
    public void setUrl(WebView view, String url) {
        view.loadUrl(url);
    }
}
