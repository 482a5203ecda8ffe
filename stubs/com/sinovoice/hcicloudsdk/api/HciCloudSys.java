// Stand-in for the Sinovoice hcicloud SDK (served by no registry here): the SDK's system part. The
// cloud is not reached; it keeps the account config that it is started with.
package com.sinovoice.hcicloudsdk.api;

import android.content.Context;

public class HciCloudSys {
    public static String config;

    /** Returns 0 once started, as the SDK's HCI_ERR_NONE. */
    public static int hciInit(String sysConfig, Context context) {
        config = sysConfig;
        return 0;
    }
}
