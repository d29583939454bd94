package com.gardenor.puresoclesdk.api.base;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs a request on the io scheduler and hands its result to the main thread.
 */
public class BaseObservable {

    protected <T> Observable<T> commonObservable(Observable<T> observable) {
        return create(observable);
    }

    public static <T> Observable<T> create(Observable<T> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
