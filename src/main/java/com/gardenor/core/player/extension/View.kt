/*
 * Adds view helpers for rounded or resource-colored backgrounds, visibility driven by loosely
 * typed values, and image loading from mixed sources. The string overload and the two-argument
 * rounded overload both delegate to the three-parameter version, which builds a rounded
 * GradientDrawable and clips the view to it. toggleGone goes through toggleVisibilityWrapper,
 * which reduces its input to a Boolean for toggleVisibilityImpl.
 */
package com.gardenor.core.player.extension

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.gardenor.core.playerwrapper.R

fun View.backgroundRounded(@ColorInt color: Int?) {
    backgroundRounded(color, null)
}

fun View.backgroundRounded(color: String) {
    // Expects hex without the leading '#', so "FF0000" is parsed as "#FF0000"; malformed text
    // makes parseColor throw.
    backgroundRounded(Color.parseColor("#$color"), null)
}

/**
 * A null color leaves the background untouched, and a null radius falls back to the
 * material_corner_radius dimension.
 */
fun View.backgroundRounded(@ColorInt color: Int?, radius: Float? = null) {
    color?.let {
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius ?: context.resources.getDimension(R.dimen.material_corner_radius)
            setColor(it)
        }
        clipToOutline(true)
    }
}

fun View.backgroundColor(@ColorRes color: Int?) {
    color?.let {
        setBackgroundColor(ContextCompat.getColor(context, it))
    }
}

fun View.clipToOutline(clip: Boolean) {
    // Below API 23 this does nothing, so the rounded corners are not clipped there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        this.clipToOutline = clip
    }
}

fun View.toggleGone(isVisible: Any?) {
    toggleVisibilityWrapper(isVisible)
}

fun View.toggleVisibilityImpl(isVisible: Boolean) {
    visibility = if (isVisible) {
        View.VISIBLE
    } else {
        View.GONE
    }
}

/**
 * A CharSequence is visible only when non-empty, so "" gives GONE. Any other value is visible when
 * non-null, so 0 also counts as visible.
 */
fun View.toggleVisibilityWrapper(isVisible: Any?) {
    when (isVisible) {
        is Boolean -> toggleVisibilityImpl(isVisible)
        is CharSequence -> toggleVisibilityImpl(!TextUtils.isEmpty(isVisible))
        else -> toggleVisibilityImpl(isVisible != null)
    }
}

/**
 * Null or any other type leaves the current image unchanged. A String is loaded asynchronously
 * through Glide.
 */
fun ImageView.image(src: Any?) {
    when (src) {
        is Drawable ->
            setImageDrawable(src)
        is Int ->
            setImageDrawable(ContextCompat.getDrawable(context, src))
        is String -> {
            Glide.with(context)
                    .load(src)
                    .into(this)
        }
    }
}
