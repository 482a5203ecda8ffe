/*
 * Asks a server for plugin details that match an organization id and the app's version name, then
 * starts a download service with the returned url and version. The request is posted on a new
 * thread and the reply is handled on the main thread. For hosts whose address contains a fixed
 * marker, the body is hex-encoded and SM4-encrypted in ECB mode, and the reply is decrypted with
 * the same SM4Utils instance.
 */
package com.app.ffcs.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.ffcs.http.RequestParams;
import com.app.ffcs.model.RetModel;
import com.app.ffcs.server.AppServer;
import com.app.ffcs.service.DownloadPluginService;
import com.app.ffcs.utils.AppUtils;
import com.app.ffcs.utils.SM4Utils;
import com.app.ffcs.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PluginManager {
    private static PluginManager one;

    public static PluginManager getInstance(){
        if(one == null){
            one = new PluginManager();
        }
        return one;
    }

    private PluginManager(){

    }

    public void updatePlugin(Context context,String ip,String orgid) {
        try {
            // Declared final so the callback can decrypt the reply with the same key settings that
            // encrypted the request.
            final SM4Utils sm4 = new SM4Utils();
            final String url = ip + "/api/v1/appPluginManage/non/queryByParam";
            final JSONObject object = new JSONObject();
            object.put("orgUid", orgid);
            object.put("appVersion", AppUtils.getAppVersionName(context));
            RequestParams params = new RequestParams();
            // Hosts without the marker receive the plain JSON text holding orgUid and appVersion.
            String cipherText = object.toString();
            // 此服务器的请求与响应使用SM4加密
            if (ip.contains("exampleorg")) {
                sm4.secretKey = "YOUR_SM4_SECRET_KEY";
                sm4.hexString = false;
                String plainTextHex = Util.str2HexStr(object.toString());
                cipherText = sm4.EncryptData_ECB(plainTextHex);//hex model
            }
            // Added without a key, so RequestParams.builder sends it as the whole application/json
            // body.
            params.add(cipherText);
            AppServer.getInstance().fetchPost(url, params)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RetModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        // A failed request is dropped silently, with no retry and no update.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(RetModel model) {
                            try {
                                // The reply's message carries the payload: ciphertext for
                                // encrypted hosts, plain JSON otherwise.
                                String result = model.getMessage();
                                if (ip.contains("exampleorg")) {
                                    String plainTextHex = sm4.DecryptData_ECB(result);
                                    result = Util.hexStr2Str(plainTextHex);
                                }
                                JSONObject jsonObject = new JSONObject(result);
                                int code = jsonObject.getInt("code");
                                // Only code 1 starts an update. A missing version defaults to 1
                                // and a missing url to an empty string, and the empty url is still
                                // passed on.
                                if (code == 1) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    int version = data.optInt("version",1);
                                    String url = data.optString("url","");
                                    updateService(context ,url ,version);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateService(Context context,String url ,int version){
        // The context must be an Activity; anything else makes this cast throw ClassCastException.
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity.getApplicationContext(),DownloadPluginService.class);
        intent.putExtra("url",url);
        intent.putExtra("version", version);
        activity.startService(intent);
    }
}
