/*
 * Wraps the RxUtils POST and GET calls so that each emitted response string becomes a RetModel
 * marked successful, with the raw text as its message. A lazily created singleton holds no state.
 * The two fetch methods differ only in the HTTP verb they use.
 */
package com.app.ffcs.server;

import com.app.ffcs.http.RequestParams;
import com.app.ffcs.model.RetModel;
import com.app.ffcs.rxjava.RxUtils;

import rx.Observable;
import rx.functions.Func1;

public class AppServer {
	
	private static AppServer one = null;

	private AppServer() {

	}

	public static AppServer getInstance() {
		if (one == null) {
			one = new AppServer();
		}
		return one;
	}
	
	public Observable<RetModel> fetchPost(String url,RequestParams params){
		return RxUtils.post(url, params).map(new Func1<String,RetModel>() {
			@Override
			public RetModel call(String responseString) {
				// The catch turns an exception raised while wrapping into a failed RetModel that
				// carries the exception message. Errors emitted by the request Observable itself
				// skip this function and reach the subscriber's error path.
				try {
					//封装成RetModel后返回
					RetModel retModel = new RetModel();
					retModel.setMessage(responseString);
					retModel.setSuccess(true);
					return retModel;
				} catch (Exception e) {
					return new RetModel(false, "错误:" + e.getMessage());
				}
			}
		});
	}
	
	public Observable<RetModel> fetchGet(String url,RequestParams params){
		return RxUtils.get(url, params).map(new Func1<String,RetModel>() {
			@Override
			public RetModel call(String responseString) {
				try {
					//封装成RetModel后返回
					RetModel retModel = new RetModel();
					retModel.setMessage(responseString);
					retModel.setSuccess(true);
					return retModel;
				} catch (Exception e) {
					return new RetModel(false, "错误:" + e.getMessage());
				}
			}
		});
	}
}
