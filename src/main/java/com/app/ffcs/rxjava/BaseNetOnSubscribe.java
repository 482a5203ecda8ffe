/*
 * Base for RxJava sources that run one blocking HTTP call per subscription and turn its outcome
 * into subscriber events. call runs the subclass's execute and passes the Response to onResponse,
 * which hands the body text to the subclass's onSuccess on success. Non-success codes and any
 * exception end in onError with an RxNetException carrying a fixed message.
 */
package com.app.ffcs.rxjava;

import java.io.IOException;

import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;

/**
 * BaseNetOnSubscribe 数据流获取基类
 */

public abstract class BaseNetOnSubscribe<T> implements Observable.OnSubscribe<T> {

    /**
     * 用于获取{@link okhttp3.Response}对象
     * @return Response
     */
    public abstract Response execute() throws IOException;

    public void onResponse(Response response, Subscriber<? super T> subscriber) throws IOException {
        //判断响应状态码是否成功
        if (response.isSuccessful()) {
            // string() reads the whole body into memory; onSuccess must call onNext and
            // onCompleted itself.
            onSuccess(response.body().string(), subscriber);
        } else {
            String erroMsg;
            // Codes 408 and 500 get their own messages; any other code, for example 404, is
            // appended to a generic message.
            if (response.code() == 408) {
                erroMsg = "请求错误，请重试";
            } else if (response.code() == 500) {
                response.request().toString();
                erroMsg = "内部服务器错误";
            } else {
                erroMsg = "无法连接服务器，请重试;响应码:" + response.code();
            }
            // The failed response is closed here because its body is never read.
            response.close();
            subscriber.onError(new RxNetException(erroMsg));
        }
    }
    /**
     * 响应成功之后的数据处理
     * @param json json数据
     * @param subscriber 响应订阅者
     */
    public abstract void onSuccess(String json, Subscriber<? super T> subscriber);

    @Override
    public void call(Subscriber<? super T> subscriber) {
        try {
            Response response = execute();
            onResponse(response, subscriber);
        } catch (Exception e) {
            // Every exception, including one thrown from onSuccess, is replaced by this same
            // message, so the original cause does not reach the subscriber.
            String message = "无法连接服务器，请重试";
            RxNetException ex = new RxNetException(message);
            subscriber.onError(ex);
        }
    }

}
