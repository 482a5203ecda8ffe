// Stand-in for DouYin's open SDK (a sign-in service, served by no registry here). The sign-in itself
// happens in the DouYin app: authorize only hands it the request.
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

public class DouYinOpenApi {
    public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    private final Activity activity;
    private final String clientKey;

    public DouYinOpenApi(Activity activity, String clientKey) {
        this.activity = activity;
        this.clientKey = clientKey;
    }

    /** Returns whether the DouYin app was there to take the request. */
    public boolean authorize(Authorization.Request request) {
        Intent intent = new Intent(DOUYIN_PACKAGE + ".authorize").setPackage(DOUYIN_PACKAGE)
                .putExtra("client_key", clientKey)
                .putExtra("scope", request.scope)
                .putExtra("state", request.state);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
