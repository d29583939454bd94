/*
 * Callback pair: one method for success, one for failure carrying a nullable TeadsError.
 */
package com.gardenor.core.ads.teads

import tv.teads.utils.TeadsError

interface EasyTeadsAdListener {
    fun onSuccess()

    fun onFail(error: TeadsError?)
}
