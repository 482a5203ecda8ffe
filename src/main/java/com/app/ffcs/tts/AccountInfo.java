/*
 * Loads the appKey, developerKey, cloudUrl and capKey properties from the AccountInfo.txt asset
 * into a singleton that the HciCloud helpers read. loadAccountInfo must run first; until it
 * succeeds every getter returns null.
 */
package com.app.ffcs.tts;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 灵云账号，读取 assets/AccountInfo.txt
 */
public class AccountInfo {
    private static AccountInfo one;
    private String appKey;
    private String developerKey;
    private String cloudUrl;
    private String capKey;

    public static AccountInfo getInstance() {
        if (one == null) {
            one = new AccountInfo();
        }
        return one;
    }

    private AccountInfo() {

    }

    public boolean loadAccountInfo(Context context) {
        Properties props = new Properties();
        try (InputStream in = context.getAssets().open("AccountInfo.txt")) {
            // The asset is read in Properties format, so a missing key leaves its field null while
            // the method still returns true; only a failure to open or read gives false.
            props.load(in);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        appKey = props.getProperty("appKey");
        developerKey = props.getProperty("developerKey");
        cloudUrl = props.getProperty("cloudUrl");
        capKey = props.getProperty("capKey");
        return true;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDeveloperKey() {
        return developerKey;
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    public String getCapKey() {
        return capKey;
    }
}
