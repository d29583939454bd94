package com.gardenor.puresocle.utils

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

// Positions are only used when there is one per color; otherwise colors are spread evenly.
class LinearGradientSpan @JvmOverloads constructor(
    private val text: String,
    private val colors: IntArray,
    private val positions: FloatArray = floatArrayOf()
) : CharacterStyle(),
    UpdateAppearance {
    override fun updateDrawState(tp: TextPaint) {
        // The gradient spans x from 0 to the text's width in this paint; REPEAT tiles it beyond
        // that.
        tp.shader = LinearGradient(
            0f, 0f,
            tp.measureText(text), 0f,
            colors,
            positions.takeIf { it.size == colors.size },
            Shader.TileMode.REPEAT
        )
    }
}
