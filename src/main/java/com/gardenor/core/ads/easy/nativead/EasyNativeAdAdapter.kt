/*
 * A base for native ad adapters bound to an argument type U and an ad type T. Their Class objects
 * do runtime type checks, because the generic types are erased. Callers can ask whether an adapter
 * handles given args or an ad object. destroy casts a matching ad and hands it to destroyAd.
 */
package com.gardenor.core.ads.easy.nativead

import com.gardenor.core.ads.interfaces.EasyAdAdapter

abstract class EasyNativeAdAdapter<T, U>(protected val argsClass: Class<U>,
                                         private val nativeClass: Class<T>) : EasyAdAdapter {


    open fun onDestroy() {
        // NO OP
    }

    /**
     * Class.isInstance returns false for null, so null args are never handled.
     */
    open fun handlesArgs(args: Any?): Boolean {
        return argsClass.isInstance(args)
    }

    open fun handlesAd(ad: Any?): Boolean {
        return nativeClass.isInstance(ad)
    }

    abstract fun loadNativeAd(adArgs: U, listener: EasyNativeAdListener<T>?, clickListener: EasyNativeAdClickListener?)

    /**
     * Convenience overload that loads with no click listener.
     */
    fun loadNativeAd(adArgs: U, listener: EasyNativeAdListener<T>?) {
        loadNativeAd(adArgs, listener, null)
    }

    protected abstract fun destroyAd(ad: T)

    /**
     * Null ads and ads of other types are ignored.
     */
    open fun destroy(ad: Any?) {
        if (nativeClass.isInstance(ad)) {
            destroyAd(nativeClass.cast(ad))
        }
    }
}
