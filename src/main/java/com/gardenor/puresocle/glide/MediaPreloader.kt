/*
 * Feeds Glide's ListPreloader. Each list position yields its Media only when that media has a
 * non-empty image, and the preload request loads that image with Glide bound to the given context.
 */
package com.gardenor.puresocle.glide

import android.content.Context
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.gardenor.puresoclesdk.model.`object`.Media

class MediaPreloader(
        private val wrContext: Context,
        private val listUrl: List<Media>
) : ListPreloader.PreloadModelProvider<Media> {

    override fun getPreloadItems(position: Int): List<Media> {
        // Indexes listUrl directly, so position must lie within the list.
        val media = listUrl[position]
        return if (!TextUtils.isEmpty(media.image)) {
            listOf(media)
        } else emptyList()
    }

    override fun getPreloadRequestBuilder(item: Media): RequestBuilder<*> {
        return Glide.with(wrContext).load(item.image)
    }
}
