// Stand-in for Umeng's share SDK (served by no registry here). A share never leaves this device, so
// no platform's result comes back to this API.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI one;

    public static UMShareAPI get(Context context) {
        if (one == null) {
            one = new UMShareAPI();
        }
        return one;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
