/*
 * Event bus on one serialized PublishSubject: post delivers to current subscribers only, and
 * toObservable narrows the stream to one class and its subclasses. Subscriptions are registered
 * under an owner with addSubscription and all released together with unSubscribe.
 */
package com.app.ffcs.rxjava;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线：按类型订阅已发送的事件，订阅按持有者登记，unSubscribe 时一并取消
 */
public class RxBus {
    private static RxBus one;
    /**
     * Serialized so post may be called from several threads at once.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());
    private final Map<Object, List<Subscription>> mSubscriptions = new HashMap<>();

    public static synchronized RxBus getInstance() {
        if (one == null) {
            one = new RxBus();
        }
        return one;
    }

    private RxBus() {

    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }

    public synchronized void addSubscription(Object owner, Subscription subscription) {
        List<Subscription> list = mSubscriptions.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            mSubscriptions.put(owner, list);
        }
        list.add(subscription);
    }

    public synchronized void unSubscribe(Object owner) {
        // Removing first means a second unSubscribe for the same owner finds nothing; owners are
        // matched by equals and hashCode.
        List<Subscription> list = mSubscriptions.remove(owner);
        if (list != null) {
            for (Subscription subscription : list) {
                subscription.unsubscribe();
            }
        }
    }
}
