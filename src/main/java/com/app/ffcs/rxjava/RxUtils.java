/*
 * Wraps OkHttp requests in Observables that emit the string handed to onSuccess once and then
 * complete. post and get build the request from RequestParams, and request runs it synchronously
 * on the shared HttpServer client.
 */
package com.app.ffcs.rxjava;

import com.app.ffcs.http.HttpServer;
import com.app.ffcs.http.RequestParams;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;

/**
 * 网络请求：响应体以 Observable<String> 返回
 */
public class RxUtils {

    public static Observable<String> post(String url, RequestParams params) {
        RequestBody body = params.builder();
        if (body == null) {
            // A POST needs a body, so a missing one becomes an empty body.
            body = RequestBody.create(null, new byte[0]);
        }
        return request(new Request.Builder().url(url).post(body).build());
    }

    public static Observable<String> get(String url, RequestParams params) {
        String query = params.buildToUrl();
        if (!query.isEmpty()) {
            // The query's first character is treated as a separator: url "a/b" with "&x=1" becomes
            // "a/b?x=1", while "a/b?k=v" becomes "a/b?k=v&x=1".
            url = url + (url.contains("?") ? query : "?" + query.substring(1));
        }
        return request(new Request.Builder().url(url).build());
    }

    public static Observable<String> request(final Request request) {
        return Observable.create(new BaseNetOnSubscribe<String>() {
            @Override
            public Response execute() throws IOException {
                return HttpServer.getInstance().getClient().newCall(request).execute();
            }

            @Override
            public void onSuccess(String json, Subscriber<? super String> subscriber) {
                subscriber.onNext(json);
                subscriber.onCompleted();
            }
        });
    }
}
