/*
 * Builds the comma-separated init string from AccountInfo plus the files directory as the auth
 * path and passes it to HciCloudSys.hciInit, returning the SDK's result code unchanged.
 */
package com.app.ffcs.tts;

import android.content.Context;

import com.sinovoice.hcicloudsdk.api.HciCloudSys;

/**
 * 灵云系统初始化
 */
public class HciCloudSysHelper {
    private static HciCloudSysHelper one;

    public static HciCloudSysHelper getInstance() {
        if (one == null) {
            one = new HciCloudSysHelper();
        }
        return one;
    }

    private HciCloudSysHelper() {

    }

    public int init(Context context) {
        AccountInfo account = AccountInfo.getInstance();
        // AccountInfo must be loaded first, or each value appears as the text null.
        String config = "appkey=" + account.getAppKey()
                + ",developerkey=" + account.getDeveloperKey()
                + ",cloudurl=" + account.getCloudUrl()
                + ",authpath=" + context.getFilesDir().getAbsolutePath()
                + ",autocloudauth=yes";
        return HciCloudSys.hciInit(config, context);
    }
}
