/*
 * Builds the TTS init string from AccountInfo's capKey and the files directory, and a synthesis
 * string with fixed format and speed.
 */
package com.app.ffcs.tts;

import android.content.Context;

/**
 * 灵云 TTS 配置串
 */
public class HciCloudTtsHelper {

    public static String getInitConfig(Context context) {
        return "initCapkeys=" + AccountInfo.getInstance().getCapKey()
                + ",dataPath=" + context.getFilesDir().getAbsolutePath();
    }

    public static String getCloudSynthConfig(String capkey) {
        return "capkey=" + capkey + ",audioformat=pcm16k16bit,speed=5";
    }
}
