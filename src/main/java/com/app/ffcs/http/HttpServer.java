/*
 * Holds the single OkHttpClient that RxUtils and DownloadPluginService send requests through; init
 * must run before getClient or postMultipart, since the client stays null until then.
 */
package com.app.ffcs.http;

import android.content.Context;

import com.app.ffcs.rxjava.RxUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import rx.Observable;

/**
 * 应用唯一的 OkHttpClient
 */
public class HttpServer {
    private static HttpServer one;
    private OkHttpClient mClient;

    public static HttpServer getInstance() {
        if (one == null) {
            one = new HttpServer();
        }
        return one;
    }

    private HttpServer() {

    }

    public void init(Context context) {
        // Timeouts are 15 s to connect and 60 s each for reading and writing.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    /**
     * 上传文件和表单，token 放在请求头
     */
    public Observable<String> postMultipart(FormParams params) {
        Request.Builder builder = new Request.Builder().url(params.getUrl()).post(params.builder());
        // The token header is added only when the form carries a token.
        if (params.getToken() != null) {
            builder.header("token", params.getToken());
        }
        return RxUtils.request(builder.build());
    }
}
