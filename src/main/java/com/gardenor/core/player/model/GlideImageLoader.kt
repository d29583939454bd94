package com.gardenor.core.player.model

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Default cover loader of [PlayerConfig]: loads the URL with Glide and shows the drawable while
 * loading and when the load fails.
 */
val GLIDE_IMAGE_LOADER: (ImageView, String, Drawable) -> Unit = { view, url, fallback ->
    Glide.with(view).load(url).placeholder(fallback).error(fallback).into(view)
}
