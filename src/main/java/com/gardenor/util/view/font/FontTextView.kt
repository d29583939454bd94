package com.gardenor.util.view.font

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class FontTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Uses the font file at [assetPath] in the app's assets, e.g. "fonts/title.ttf"; each file is loaded once per process.
     */
    fun setCustomTypeface(assetPath: String) {
        typeface = synchronized(typefaces) {
            typefaces.getOrPut(assetPath) { Typeface.createFromAsset(context.assets, assetPath) }
        }
    }

    private companion object {
        val typefaces = HashMap<String, Typeface>()
    }
}
