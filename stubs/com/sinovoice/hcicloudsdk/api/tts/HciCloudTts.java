// Stand-in for the Sinovoice hcicloud SDK (served by no registry here): the TTS part, which needs the
// system part started first.
package com.sinovoice.hcicloudsdk.api.tts;

import com.sinovoice.hcicloudsdk.api.HciCloudSys;

public class HciCloudTts {
    public static String config;

    /** Returns 0 when started, else 1 (the system part was not started). */
    public static int hciTtsInit(String ttsConfig) {
        if (HciCloudSys.config == null) {
            return 1;
        }
        config = ttsConfig;
        return 0;
    }
}
