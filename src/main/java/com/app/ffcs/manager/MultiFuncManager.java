/*
 * Lazily created singleton that opens the scan screen for a result. The given request code comes
 * back to the calling activity's onActivityResult.
 */
package com.app.ffcs.manager;

import android.app.Activity;
import android.content.Intent;

import com.app.ffcs.scan.zbar.ScanActivity;

public class MultiFuncManager {
    private static MultiFuncManager one;

    public static MultiFuncManager getInstance(){
        if(one == null){
            one = new MultiFuncManager();
        }
        return one;
    }

    private MultiFuncManager(){

    }

    public void openScan(Activity context,int code) {
        Intent intent = new Intent(context, ScanActivity.class);
        context.startActivityForResult(intent, code);
    }
}
