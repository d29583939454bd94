/*
 * Component that receives Hits through log. Its init does nothing by default.
 */
package com.gardenor.analytics.components

import android.content.Context
import com.gardenor.analytics.logging.Hit

interface LoggingComponent : Component {
    fun log(hit: Hit)

    override fun init(context: Context) {}
}
