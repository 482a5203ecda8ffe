/*
 * Links a web page to the native scanner. JavaScript calls openScan, which posts a scan request on
 * RxBus and subscribes for the WebEvent that carries the result. The result is handed to the
 * registered OnH5Listener on the main thread. Subscriptions are stored under this presenter, so
 * each openScan drops the earlier one before making a new one.
 */
package com.soltavik.customwebview.presenter;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.soltavik.customwebview.interfaces.OnH5Listener;
import com.app.ffcs.model.RNEvent;
import com.app.ffcs.model.WebEvent;
import com.app.ffcs.rxjava.RxBus;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @说明 交互业务类
 */
public class OperationPresenter {
    private String TAG = getClass().getSimpleName() ;
    private Context mContext ;


    public OperationPresenter(Context context) {
        mContext = context ;
    }

    OnH5Listener mH5Listener = null ;
    public void setH5Listener(OnH5Listener listener) {
        mH5Listener  = listener ;
    }

    /**
     * 扫描回调
     */
    @JavascriptInterface
    public void openScan() {
        RNEvent event = new RNEvent("EVENT_SCAN");
        RxBus.getInstance().post(event);
        // Subscriptions held for this presenter are removed before subscribing again, so only one
        // listener waits for each scan result.
        RxBus.getInstance().unSubscribe(this);
        doSubscribe();
    }

    /**
     * 使用RxBus
     */
    private void doSubscribe(){
        Subscription rxSubscription  = RxBus.getInstance().toObservable(WebEvent.class)
                .subscribeOn(Schedulers.io())//在新线程中发送数据
                .observeOn(AndroidSchedulers.mainThread())//在主线程中接收数据
                .subscribe(new Action1<WebEvent>() {
                    @Override
                    public void call(WebEvent webEvent) {
                        switch (webEvent.getOp()){
                            case "EVENT_SCAN_CALLBACK":
                                // The content is expected to be JSON with a text field; for
                                // example, {"text":"ABC"} yields ABC. If parsing fails, the raw
                                // content string is passed on unchanged.
                                String txt = (String)webEvent.get("content");
                                try {
                                    JSONObject resultJson = new JSONObject(txt);
                                    txt = resultJson.getString("text");
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                // With no listener set, the result is dropped; ops other than
                                // EVENT_SCAN_CALLBACK are ignored.
                                if(mH5Listener != null){
                                    mH5Listener.onRawScan(txt);
                                }
                                break;
                        }
                    }
                });
        /* 建立订阅关系 */
        RxBus.getInstance().addSubscription(this, rxSubscription);
    }
}
