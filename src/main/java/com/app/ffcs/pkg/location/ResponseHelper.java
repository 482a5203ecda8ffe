/*
 * invokeError passes the message as the only argument, while invokeAlive passes null first and the
 * result second, so JavaScript can tell them apart by the first argument.
 */
package com.app.ffcs.pkg.location;

import com.facebook.react.bridge.Callback;

/**
 * 按 RN 的错误优先顺序回调
 */
public class ResponseHelper {

    public void invokeError(Callback callback, String message) {
        callback.invoke(message);
    }

    public void invokeAlive(Callback callback, String result) {
        callback.invoke(null, result);
    }
}
