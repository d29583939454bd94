package com.gardenor.util.colors

import android.graphics.Color
import androidx.annotation.ColorInt
import kotlin.math.roundToInt

object ColorUtil {

    /**
     * Parses "#RRGGBB", "#AARRGGBB" or the same without "#", e.g. as the content server sends them.
     * @throws IllegalArgumentException for null or any other text
     */
    @JvmStatic
    @ColorInt
    fun parseColor(color: String?): Int {
        requireNotNull(color) { "No color" }
        val trimmed = color.trim()
        return Color.parseColor(if (trimmed.startsWith("#")) trimmed else "#$trimmed")
    }

    /**
     * Like [parseColor], but gives black for a color that cannot be parsed.
     */
    @JvmStatic
    @ColorInt
    fun toColor(color: String?): Int = try {
        parseColor(color)
    } catch (e: IllegalArgumentException) {
        Color.BLACK
    }

    /**
     * [color] with its alpha multiplied by [factor], e.g. opaque and 0.6 give alpha 153.
     */
    @JvmStatic
    @ColorInt
    fun adjustAlpha(@ColorInt color: Int, factor: Float): Int =
        Color.argb((Color.alpha(color) * factor).roundToInt(), Color.red(color), Color.green(color), Color.blue(color))
}
