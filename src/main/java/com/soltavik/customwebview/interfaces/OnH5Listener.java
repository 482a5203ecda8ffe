package com.soltavik.customwebview.interfaces;

/**
 * 网页交互回调
 */
public interface OnH5Listener {
    /**
     * 扫码结果
     */
    void onRawScan(String text);
}
