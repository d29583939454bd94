/*
 * A switch preference whose checked state follows the stored user flag read from
 * UserPreferences.getHideFaitsDivers.
 */
package com.gardenor.puresocle.views.preference

import android.content.Context
import android.util.AttributeSet

import com.gardenor.puresoclesdk.data.preferences.UserPreferences

class HideNewsPreference @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : SwitchPreference(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The getter runs again on each bind, so the switch follows the stored value.
     */
    override val isSwitchChecked: Boolean
        get() = UserPreferences.getHideFaitsDivers(context)

}
