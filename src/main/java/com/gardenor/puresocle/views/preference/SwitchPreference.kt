/*
 * A base preference that uses a shared switch cell layout and, on every bind, sets the switch from
 * a state that subclasses supply.
 */
package com.gardenor.puresocle.views.preference

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.SwitchCompat
import androidx.preference.PreferenceViewHolder

import com.gardenor.puresocle.R

abstract class SwitchPreference @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : PreferenceFont(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Points at the switch from the latest bind; it is null before any bind or when the cast
     * fails.
     */
    var switchCompat: SwitchCompat? = null
        private set

    init {
        layoutResource = R.layout.cell_notifications_settings
    }

    /**
     * Subclasses compute this fresh each time it is read.
     */
    protected abstract val isSwitchChecked: Boolean

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        switchCompat = holder.findViewById(R.id.switchNotif) as? SwitchCompat
        switchCompat?.isChecked = isSwitchChecked
    }
}
