/*
 * Base RxJava subscriber whose onError prints the stack trace and then passes the throwable to the
 * subclass's error method, catching and dropping any Exception thrown there.
 */
package com.gardenor.puresoclesdk.rx;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onError(Throwable ex) {
        try {
            ex.printStackTrace();
            error(ex);
        } catch (Exception ignored) {
            //ignored
        }
    }

    public abstract void error(Throwable ex);

    @Override
    public abstract void onCompleted();

    @Override
    public abstract void onNext(T article);
}
