/*
 * Downloads a VAST XML document from the current video's post-roll URL, binds it to VastModel with
 * a lenient Jackson XML mapper, and turns each media file into a post-roll Video appended to the
 * fragment's postRollVideos. Each media file is paired by index with its ad parameters, which
 * supply the titles and thumbnail. Any exception is logged and swallowed. Afterwards, an empty
 * postRollVideos list disables post-roll playback and reports an error to the events listener.
 */
package com.gardenor.core.player

import android.util.Log
import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.introspect.VisibilityChecker
import com.fasterxml.jackson.dataformat.xml.JacksonXmlModule
import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.gardenor.core.player.model.Error
import com.gardenor.core.player.model.QualitySource
import com.gardenor.core.player.model.VastModel
import com.gardenor.core.player.model.Video
import java.net.URI

internal suspend fun PlayerFragment.fetchPostRollBlock() {
    val xmlModule = JacksonXmlModule()
    // Lets repeated XML elements bind to list properties without an enclosing wrapper element.
    xmlModule.setDefaultUseWrapper(false)
    val xmlMapper = XmlMapper(xmlModule)
    // Unknown elements or attributes are skipped instead of failing the whole parse.
    xmlMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
    xmlMapper.setVisibility(
        VisibilityChecker.Std.defaultInstance()
            .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
    )

    try {
        // A null currentVideo or postRollUrl throws here, and the catch and finally blocks below
        // handle it.
        val model = xmlMapper
            .readValue(URI(currentVideo?.postRollUrl!!).toURL(), VastModel::class.java)

        model.getMediaFiles()?.forEachIndexed { index, mediaFile ->
            val adParameterContent = model.getAdParametersContent(index)
            val movieTitle = adParameterContent?.movieTitle
            var title: String? = null
            if (adParameterContent != null && movieTitle != null) {
                // Strips the movie title and a space from the front, e.g. "Foo Trailer 2" with
                // movie title "Foo" gives "Trailer 2"; without that prefix the whole title is
                // kept.
                title = adParameterContent.title?.substringAfter("$movieTitle ")
            }

            val postRollSource = getPostRollSource(mediaFile, adParameterContent)

            postRollVideos.add(Video(adParameterContent?.movieTitle, title, null, QualitySource(postRollSource), thumb = adParameterContent?.thumb).apply { isPostRoll = true })
        }
    } catch (e: Exception) {
        Log.e("PlayerFragment", "Postroll error", e)
    } finally {
        // Checks the whole list, so items left from an earlier call suppress the error.
        if (postRollVideos.isEmpty()) {
            canPlayPostRoll = false
            playerEventsListener?.onPostRollError(
                0,
                Error("No media file")
            )
        }
    }
}
