/*
 * Process-wide event bus built on a serialized PublishSubject and created lazily under a lock.
 * Subscribers filter by event class and receive only events posted after they subscribe.
 */
package com.dalvolix.dalvolix.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: posted events reach every current subscriber of their class.
 */
public class RxBus {

    private static RxBus defaultInstance;

    /**
     * Serialized so post can be called from several threads.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static synchronized RxBus getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new RxBus();
        }
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
