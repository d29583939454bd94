/*
 * Base view model giving subclasses a start step and resource lookups through the application
 * context. start stores its parameters in data and then sets hasStarted, whose private setter
 * means only this class changes it. The map helpers wrap the lifecycle library's LiveData map for
 * use in subclasses.
 */
package com.gardenor.core.player.base

import android.app.Application
import android.content.res.Resources
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map as mapLiveData
import com.gardenor.core.player.utils.changeValue
import com.gardenor.util.lifecycle.SingleLiveEvent

abstract class BaseVM<D>(application: Application) : AndroidViewModel(application) {
    var hasStarted: Boolean = false
        private set

    var data = SingleLiveEvent<D>()

    protected val resources: Resources = application.resources

    /**
     * Overrides should call super so data receives params and hasStarted becomes true.
     */
    open fun start(params: D) {
        data.changeValue(params)
        hasStarted = true
    }

    protected fun getString(@StringRes stringResId: Int): String {
        return getApplication<Application>().getString(stringResId)
    }

    protected fun getColor(@ColorRes colorResId: Int): Int {
        return ContextCompat.getColor(getApplication(), colorResId)
    }

    /**
     * Fills the string resource's format placeholders from args in order.
     */
    protected fun getString(@StringRes stringResId: Int, vararg args: Any): String {
        return getApplication<Application>().getString(stringResId, *args)
    }

    inline fun <D, Y> LiveData<D>.map(crossinline func: (value: D) -> Y): LiveData<Y> {
        return mapLiveData { func(it) }
    }

    inline fun <D, Y> LiveData<D>.mapToMutable(crossinline func: (value: D) -> Y): MutableLiveData<Y> {
        // Same transformation as map, with the result cast to MutableLiveData so callers can set
        // values on it.
        return mapLiveData { func(it) } as MutableLiveData<Y>
    }

}
