package com.gardenor.util.bundle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Base of typed bundle builders: subclasses add attach/extract pairs on [bundle], and every call returns [T] so they chain.
 */
abstract class BaseBundleManager<T : BaseBundleManager<T>> {

    var bundle: Bundle = Bundle()
        private set

    @Suppress("UNCHECKED_CAST")
    private val self get() = this as T

    /** Reads the extras of [intent]; none gives an empty bundle. */
    fun from(intent: Intent): T = self.also { bundle = intent.extras ?: Bundle() }

    fun from(activity: Activity): T = from(activity.intent)

    /** Reads the arguments of [fragment]; none gives an empty bundle. */
    fun from(fragment: Fragment): T = self.also { bundle = fragment.arguments ?: Bundle() }

    fun into(intent: Intent): T = self.also { intent.putExtras(bundle) }

    fun into(fragment: Fragment): T = self.also { fragment.arguments = bundle }
}
