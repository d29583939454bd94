package com.gardenor.puresocle.mvvm;

import android.content.Context;

/**
 * Base of the view models that the data-binding layouts read.
 */
public class BaseViewModel {

    private final Context mContext;

    public BaseViewModel(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
