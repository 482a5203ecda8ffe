/*
 * Exposes native Android features to the React Native JavaScript side under the name returned by
 * getName: greyscale screen, SM4, MD5, 3DES, Base64 and hex conversions, drawable tinting,
 * multipart uploads, scanning, text-to-speech control, cache cleaning and small bridge samples.
 * Most entry points are @ReactMethod calls that take arguments from JS and answer through a
 * Callback or Promise, where the same callback receives either the result or an exception message.
 * Heavier conversions run as RxJava chains on the io scheduler, and the upload runs on a new
 * thread with results observed on the main thread. Methods that use getCurrentActivity need an
 * activity in the foreground. nativeCallRn goes the other way, pushing strings to JS as a device
 * event.
 */
package com.app.ffcs.pkg.communication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.View;

import com.app.ffcs.cache.VideoCache;
import com.app.ffcs.http.FormParams;
import com.app.ffcs.http.HttpServer;
import com.app.ffcs.scan.zbar.ScanActivity;
import com.app.ffcs.service.DownloadPluginService;
import com.app.ffcs.tts.TTSInstance;
import com.app.ffcs.utils.AppUtils;
import com.app.ffcs.utils.BPMUtils;
import com.app.ffcs.utils.CleanDataUtils;
import com.app.ffcs.utils.DESUtil;
import com.app.ffcs.utils.FileUtils;
import com.app.ffcs.utils.MathUtils;
import com.app.ffcs.utils.PhoneUtils;
import com.app.ffcs.utils.SM4Utils;
import com.app.ffcs.utils.Util;
import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.sinovoice.hcicloudsdk.common.tts.TtsSynthSyllable;
import com.sinovoice.hcicloudsdk.player.PlayerEvent;
import com.sinovoice.hcicloudsdk.player.TTSPlayerListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * RN通信协议
 * 共享给RN的Android原生内容
 */
public class CommModule extends ReactContextBaseJavaModule {


    /**
     * Set once in the constructor; context-based helpers and the JS event emitter all go through
     * this bridge context rather than the current activity.
     */
    private ReactApplicationContext mContext;
    public static final String MODULE_NAME = "CommModule";
    /**
     * Event name JS listeners must subscribe to in order to receive strings sent by nativeCallRn.
     */
    public static final String EVENT_NAME = "nativeCallRn";

    /**
     * Keeps the bridge context so calls arriving later from JS can reach resources, files and the
     * event emitter.
     */
    public CommModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
    }

    @Override
    public String getName() {
        // JS finds this module by this exact string, so changing it breaks every lookup on the JS
        // side.
        return MODULE_NAME;
    }


    //原生通知RN
    public void nativeCallRn(String str) {
        // Fire-and-forget: nothing comes back, and JS only sees the string if a listener is
        // registered for EVENT_NAME.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_NAME, str);
    }

    /*****
     * RN调用原生的下载插件
     *
     * @param url
     * @param version
     */
    @ReactMethod
    public void downloadPlugin(String url, String version) {
        // Needs a foreground activity, whose application context builds the service intent.
        Activity activity = getCurrentActivity();
        Intent intent = new Intent(activity.getApplicationContext(), DownloadPluginService.class);
        // url and version reach DownloadPluginService as string extras under these keys, so the
        // service must read the same keys.
        intent.putExtra("url", url);
        intent.putExtra("version", version);
        activity.startService(intent);
    }


    /*****
     *  使当前屏幕变成灰色
     */
    @ReactMethod
    public void themGray() {
        Activity activity = this.getCurrentActivity();
        // Window and view changes have to run on the UI thread, while React methods arrive on the
        // native modules thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Paint paint = new Paint();
                ColorMatrix cm = new ColorMatrix();
                // Saturation 0 maps each pixel to its grey level, so the whole screen loses
                // colour.
                cm.setSaturation(0);
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                // A hardware layer drawn with this paint sends the decor view and every child
                // through the colour filter; themSof reverses it by removing the layer.
                activity.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            }
        });
    }

    /*****
     * 恢复当前屏幕变灰前的状态
     */
    @ReactMethod
    public void themSof() {
        Activity activity = this.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Paint paint = new Paint();
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                // Setting the layer type to NONE drops the layer that carried themGray's filter,
                // so the window draws in normal colour again.
                activity.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_NONE, paint);
            }
        });
    }

    /*****
     * RN调用原生国密加密算法：SM4算法
     * @param plainText 原码
     * @param callback 回调
     */
    @ReactMethod
    public void SM4Encryp(String plainText, Callback callback) {
        //获取sm4算法
        SM4Utils sm4 = new SM4Utils();
        //设置密钥
        sm4.secretKey = "YOUR_SM4_KEY_16B";
        //设置加密格式：否
        sm4.hexString = false;
        //1. 原码转换为hex格式的码
        String plainTextHex = Util.str2HexStr(plainText);
        //2. hex格式的原码加密为hex格式的SM4密文
        String cipherText = sm4.EncryptData_ECB(plainTextHex);
        //3. 返回hex格式的SM4密文
        callback.invoke(cipherText);
    }


    /*****
     * MD5加密算法
     * @param plainText 原文
     * @param callback 回调
     */
    @ReactMethod
    public void MD5Encryp(String plainText, Callback callback) {
        //加密后的代码
        String md5Pwd = MathUtils.MD5(plainText);
        // Runs synchronously on the calling thread and returns whatever MathUtils.MD5 produces for
        // plainText.
        callback.invoke(md5Pwd);
    }

    /*****
     * 提供原生和小程序交互的能力,原生跳转到小程序中
     */
    @ReactMethod
    public void MiniProgram(String AppId, String UserName, String path) {
        //设置IWXAPI实例
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, AppId);
        // 提供原生和小程序交互的能力,原生跳转到小程序中
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // The api is built per call from the AppId passed by JS; nothing is kept between launches.
        req.userName = UserName; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);//调用 api 接口，发送数据到微信
    }

    /*****
     * SM4算法解密
     * @param cipherText  hex格式的密文
     * @param callback 回调
     */
    @ReactMethod
    public void SM4Decrypt(String cipherText, Callback callback) {
        //创建SM4解密对象

        SM4Utils sm4 = new SM4Utils();
        // Key and hexString must match SM4Encryp, otherwise text encrypted there will not decrypt
        // here.
        sm4.secretKey = "YOUR_SM4_KEY_16B";
        sm4.hexString = false;

        // The flatMap and map wrappers only move the work off the calling thread; the emitted
        // context is ignored and decryption runs on the io scheduler.
        Observable.just(mContext).flatMap(new Func1<Context, Observable<String>>() {




            @Override
            public Observable<String> call(Context context) {
                return Observable.just(context).map(new Func1<Context, String>() {



                    @Override
                    public String call(Context context) {

                        //1. 解密得到hex的原码

                        String plainTextHex = sm4.DecryptData_ECB(cipherText);

                        //2. hex的原码转换为字符串
                        String plainText = Util.hexStr2Str(plainTextHex);

                        // 3. 返回字符串

                        return plainText;
                    }
                });
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Decryption or hex parsing failures come back to JS as the exception
                        // message through the same callback as a success.
                        callback.invoke(e.getMessage());
                    }

                    @Override
                    public void onNext(String content) {
                        // Observable.just emits a single value, so on success this runs once with
                        // the decrypted text.
                        callback.invoke(content);

                    }
                });


    }

    /*****
     * 原码转化为十六进制的hex码
     * @param plainText
     * @param callback
     */
    @ReactMethod
    public void stringToHex(String plainText, Callback callback) {

        //原码转换为hex格式
        String plainTextHex = Util.str2HexStr(plainText);

        // Synchronous conversion; large inputs in the reverse direction use hexToString, which
        // works on a background thread.
        callback.invoke(plainTextHex);
    }


    /*****
     * 原码转换为Base64的格式
     * @param plainText  原码
     * @param callback 回调
     */
    @ReactMethod
    public void stringToBase64(String plainText, Callback callback) {

        //原码转换为Base64格式
        String plainTextBase64 = Base64.encodeToString(plainText.getBytes(), Base64.NO_WRAP);

        // NO_WRAP keeps the output on one line with no trailing newline; getBytes uses the
        // platform default charset, so for example hi becomes aGk=.
        callback.invoke(plainTextBase64);
    }


    /*****
     * 3DESSha1加密
     * @param plainText
     * @param key
     * @param callback
     */
    @ReactMethod
    public void stringTo3DESSha1(String plainText, String key, Callback callback) throws Exception {
        // Any exception from DESUtil propagates out of this method instead of reaching the
        // callback.
        String cipherText = DESUtil.encodeSha1(plainText, key);
        callback.invoke(cipherText);
    }

    @ReactMethod
    public void stringTo3DES(String plainText, String key, Callback callback) throws Exception {
        // As with stringTo3DESSha1, failures are thrown rather than passed to callback.
        String cipherText = DESUtil.encode(plainText, key);
        callback.invoke(cipherText);
    }

    /*****
     * hex转字符串【适用于大字段，直接完成转换，转为字符串返回】
     * @param plainTextHex hex格式的文本
     * @param callback 回调
     */
    @ReactMethod
    public void hexToString(String plainTextHex, Callback callback) {

        // Same background pattern as SM4Decrypt, so long hex strings are converted on an io thread
        // instead of the calling one.
        Observable.just(mContext).flatMap(new Func1<Context, Observable<String>>() {

            @Override
            public Observable<String> call(Context context) {
                return Observable.just(context).map(new Func1<Context, String>() {


                    @Override
                    public String call(Context context) {

                        //1. hex的原码转换为字符串
                        return Util.hexStr2Str(plainTextHex);
                    }
                });
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A malformed hex string ends here and its exception message is handed to
                        // JS in place of the text.
                        callback.invoke(e.getMessage());
                    }

                    @Override
                    public void onNext(String content) {
                        callback.invoke(content);

                    }
                });

    }

    /*****
     * 给drawable资源着色并保存为图片
     * @param res
     * @param color
     * @param name
     */
    @ReactMethod
    public void tintDrawable(String res, String color, String name, Callback callback) {
        // Resource lookup, tinting, bitmap conversion and saving all run on an io thread; JS
        // receives the string that saveImageToGallery returns.
        Observable.just(mContext).flatMap(new Func1<Context, Observable<String>>() {

            @Override
            public Observable<String> call(Context context) {
                return Observable.just(context).map(new Func1<Context, String>() {


                    @Override
                    public String call(Context context) {
                        // res is a drawable resource name and color must be a form
                        // Color.parseColor accepts, such as #FF0000 to tint red; an unknown colour
                        // throws IllegalArgumentException, which goes to onError.
                        Drawable drawable1 = BPMUtils.setTintDrawable(mContext.getResources().getDrawable(BPMUtils.getResIdByName(mContext, res, "drawable")), ColorStateList.valueOf(Color.parseColor(color)));
                        Bitmap bitmap = BPMUtils.drawableToBitmap(drawable1);
                        return BPMUtils.saveImageToGallery(mContext, bitmap, name);
                    }
                });
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures from any of the three steps, such as an unparsable colour,
                        // reach JS as their message.
                        callback.invoke(e.getMessage());
                    }

                    @Override
                    public void onNext(String content) {
                        callback.invoke(content);

                    }
                });


    }


    /*****
     * 获取清单文件传过来的固定值：meta-data标签值
     * @param name
     * @param callback
     */
    @ReactMethod
    public void getMeta(String name, Callback callback) {
        // Reads the manifest meta-data entry named by name through AppUtils.getChannel and returns
        // it to JS unchanged.
        String metaVale = AppUtils.getChannel(mContext.getApplicationContext(), name);
        callback.invoke(metaVale);
    }


    /*****
     * 扫码
     */
    @ReactMethod
    public void openScanView() {
        // Nothing is returned to JS from here; the scanner's result is delivered to the current
        // activity's onActivityResult.
        Activity activity = getCurrentActivity();
        //打开扫码页面
        Intent intent = new Intent(activity, ScanActivity.class);
        // Request code 1 is what onActivityResult uses to recognise the scan result.
        activity.startActivityForResult(intent, 1);
    }


    /*****
     * images 图片 ==>  uri
     * @param url 图片资源名
     * @param callback
     */
    @ReactMethod
    public void imageToUri(String url, Callback callback) {
        Activity activity = getCurrentActivity();
        // url is a drawable resource name, not a web address; its id drives the three name lookups
        // below.
        int IMAGE_ID = BPMUtils.getResIdByName(mContext, url, "drawable");
        Resources resources = activity.getResources();
        String IMAGE_URI = "android.resource://" + resources.getResourcePackageName(IMAGE_ID) + "/"
                + resources.getResourceTypeName(IMAGE_ID) + "/" + resources.getResourceEntryName(IMAGE_ID);
        callback.invoke(IMAGE_URI);

    }


    /*****
     * 上传文件和图片
     * @param options
     * @param callback
     */

    @ReactMethod
    public void postMultipart(ReadableMap options, Callback callback) {
        // params has no default, so a call without it fails when parsed below, and the exception
        // message goes to JS through the callback.
        String params = null;
        String url = null;
        String token = null;
        // Defaults to image; any other value makes the upload send only the first file, as a
        // video.
        String type = "image";
        try {
            FormParams formParams = new FormParams();
            if (options.hasKey("params")) {
                params = options.getString("params");
            }
            if (options.hasKey("url")) {
                url = options.getString("url");
            }
            if (options.hasKey("token")) {
                token = options.getString("token");
            }
            if (options.hasKey("type")) {
                type = options.getString("type");
            }
            if (options.hasKey("fileKey")) {
                String fileKey = options.getString("fileKey");
                formParams.setFileKey(fileKey);
            }
            JSONObject jsonObject = new JSONObject(params);
            Iterator keys = jsonObject.keys();

            List<File> fileList = new ArrayList<>();
            Map<String, String> bodyMap = new HashMap<>();
            String key;
            while (keys.hasNext()) {
                key = keys.next().toString();
                if (key.equals("files")) {
                    // getString returns a nested array's JSON text, so files works either as a
                    // real array or as a string holding one.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString(key));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Uri selectedImageUri = Uri.parse(jsonArray.getString(i));
                        // FileUtils.getPath turns each content URI into a filesystem path, keeping
                        // the order of the array.
                        fileList.add(new File(FileUtils.getPath(mContext, selectedImageUri)));
                    }
                } else {
                    // getString coerces non-string values, so a number 7 or a boolean true is sent
                    // as the text 7 or true.
                    bodyMap.put(key, jsonObject.getString(key));
                }

            }
            // With no files the request carries only body fields; with a non-image type, files
            // after the first are dropped.
            if (fileList.size() > 0) {
                if ("image".equals(type)) {
                    formParams.setFiles(fileList);
                } else {
                    formParams.setVideo(fileList.get(0));
                }
            }
            formParams.setParams(bodyMap);
            formParams.setToken(token);
            formParams.setUrl(url);
            // The request runs on a new thread and its results are delivered on the main thread,
            // where the callback receives the response string or the error message.
            Observable<String> observable = HttpServer.getInstance().postMultipart(formParams)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread());
            observable.subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                    callback.invoke(throwable.getMessage());
                }

                @Override
                public void onNext(String s) {
                    callback.invoke(s);
                }
            });
        } catch (JSONException jsonException) {
            // Bad JSON, illegal arguments and null values all report their message to JS rather
            // than escaping to the bridge; other exception types are not caught.
            jsonException.printStackTrace();
            callback.invoke(jsonException.getMessage());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            callback.invoke(e.getMessage());
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            callback.invoke(ex.getMessage());
        }
    }

    /*** 开启文本转语音服务
     * @param appKey     账户授权APPKey
     * @param speechText
     */
    @ReactMethod
    public void playCloundTTS(String appKey, String speechText, Callback callback) {
        // JS is called back only when the player reports END; progress, seek and error events are
        // left empty and send nothing to JS.
        TTSInstance.getInstance().playCloundTTS(appKey, speechText, new TTSPlayerListener() {

            @Override
            public void onPlayerEventStateChange(PlayerEvent playerEvent) {
                if (playerEvent.name().equals("END")) {
                    callback.invoke(playerEvent.name());
                }
                // 播放状态改变回调，参数为当前播放器的状态PlayerEvent
            }

            @Override
            public void onPlayerEventProgressChange(PlayerEvent playerEvent, int i, int i1, int i2) {
            }

            @Override
            public void onPlayerEventProgressChange(PlayerEvent playerEvent, int i, int i1, String s, TtsSynthSyllable ttsSynthSyllable) {
                // 播放过程回调：播放事件，第一个字在播放位置，最后一个字在播放位置，当前正在播放字符串信息，播放音节信息
            }

            @Override
            public void onPlayerEventPlayerError(PlayerEvent playerEvent, int i) {
            }

            @Override
            public void onPlayerEventSeek(PlayerEvent playerEvent, int i) {
            }
        });
    }


    /**
     * 关闭文本转语音服务
     */
    @ReactMethod
    public void stopCloundTTS() {
        // Stop, pause and resume all act on the shared TTSInstance singleton, so they affect
        // whatever playCloundTTS last started.
        TTSInstance.getInstance().stopCloundTTS();
    }

    @ReactMethod
    public void pauseCloundTTS() {
        TTSInstance.getInstance().pauseCloundTTS();
    }


    @ReactMethod
    public void resumeCloundTTS() {
        TTSInstance.getInstance().resumeCloundTTS();
    }

    @ReactMethod
    public void getIpAddress(Callback callback) {

        String ip = PhoneUtils.getIpAddress();
        // trim strips surrounding whitespace before the address reaches JS; a null from
        // getIpAddress would throw here.
        callback.invoke(ip.trim());
    }


    /*****
     * 获取缓存大小
     * @param callback
     */
    @ReactMethod
    public void getTotalCacheSize(Callback callback) {
        // requireNonNull throws at once if the context is missing; the size string is passed
        // through exactly as CleanDataUtils formats it.
        String cache = CleanDataUtils.getTotalCacheSize(Objects.requireNonNull(mContext));
        callback.invoke(cache);
    }

    /**
     * 清除app缓存
     */
    @ReactMethod
    public void clearAllCache() {
        CleanDataUtils.clearAllCache(Objects.requireNonNull(mContext));
    }

    /*****
     * 清除WEB缓存
     */
    @ReactMethod
    public void clearWebCache() {
        CleanDataUtils.clearWebCache(Objects.requireNonNull(mContext));
    }

    /**
     * 清除压缩包垃圾文件
     */
    @ReactMethod
    public void cleaCache() {
        CleanDataUtils.cleaCache(Objects.requireNonNull(mContext));
    }



    /*****
     * 设置是否是视频播放窗口
     * @param data
     */
    @ReactMethod
    public void setVideoCache(ReadableMap data) {

        // A ratio above 1 counts as vertical, so 1.78 stores true and 0.56 or exactly 1 stores
        // false; a missing ratio also stores false.
        boolean isVertical = false;
        if (data.hasKey("ratio")) {
            if (data.getDouble("ratio") > 1) {
                isVertical = true;
            } else {
                isVertical = false;
            }
        }

        FLog.w("com_welravia_media", "isVertical=" + isVertical);
        // Stored as the text true or false under the key ratio, where later code reading
        // VideoCache finds it.
        VideoCache.setOneKey("ratio", String.valueOf(isVertical));
    }


    /*****
     * RN 回调 返回值
     */
    @ReactMethod
    public void rnCallNativeFromCallback(String str1, Callback callback) {
        // Sample round trip: returns the JS string with a fixed label in front, so abc comes back
        // as the label followed by abc.
        String str = "处理结果：" + str1;
        callback.invoke(str);

    }

    /*****
     * RN的promise返回值
     * @param str1
     * @param promise
     */
    @ReactMethod
    public void rnCallNativeFromPromise(String str1, Promise promise) {
        String str = "处理结果：" + str1;
        // Same echo as the callback version, delivered by resolving the promise so JS can await
        // it.
        promise.resolve(str);
    }


    //定义 Native 的常量
    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // React Native exposes this map to JS as static values on the module, read as Constant.
        final Map<String, Object> constants = new HashMap<>();
        constants.put("Constant", "我是常量，传递给RN");
        return constants;
    }
}
