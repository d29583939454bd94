/*
 * Keeps a format string resource and two text appearances, then setText chooses from a
 * PlayerBarText: hidden for null or None, the resource formatted with arguments for Parameter,
 * plain text for String. The setters must run before setText, which reads these fields when
 * called.
 */
package com.gardenor.core.player.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text of the player bar, set from a [PlayerBarText].
 */
class PlayerBarTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    @StringRes
    private var textResId = 0

    @StyleRes
    private var textAppearance = 0

    @StyleRes
    private var alternativeTextAppearance = 0

    fun setTextResId(@StringRes resId: Int) {
        textResId = resId
    }

    override fun setTextAppearance(@StyleRes resId: Int) {
        textAppearance = resId
        // Recorded before being applied, so setText can return to it after an ad switched to the
        // alternative appearance.
        super.setTextAppearance(resId)
    }

    fun setAlternativeTextAppearance(@StyleRes resId: Int) {
        alternativeTextAppearance = resId
    }

    fun setText(barText: PlayerBarText?) {
        visibility = if (barText == null || barText == PlayerBarText.None) View.GONE else View.VISIBLE
        val appearance = if ((barText as? PlayerBarText.Parameter)?.isAd == true) {
            alternativeTextAppearance
        } else {
            textAppearance
        }
        // Zero means no appearance was set, so the current style is kept.
        if (appearance != 0) super.setTextAppearance(appearance)
        // A Parameter needs setTextResId called first, since getString cannot resolve resource id
        // 0.
        text = when (barText) {
            is PlayerBarText.Parameter -> context.getString(textResId, *barText.args)
            is PlayerBarText.String -> barText.text
            else -> null
        }
    }
}
