package com.gardenor.puresocle.views.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference

/**
 * Base of the app's preference rows, drawn with its own layouts whose title and summary are font
 * text views.
 */
open class PreferenceFont @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes)
