/*
 * Checked exception carrying only a message, for network request failures.
 */
package com.app.ffcs.rxjava;

/**
 * 网络请求错误，message 为给用户看的提示
 */
public class RxNetException extends Exception {
    public RxNetException(String message) {
        super(message);
    }
}
