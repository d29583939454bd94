/*
 * Maps a VAST XML document to its ads through Jackson, then reads two things from them: the linear
 * media file URL of each ad, and one ad's parameter text decoded from HTML into an AdParameters.
 */
package com.gardenor.core.player.model

import androidx.core.text.HtmlCompat
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "VAST")
class VastModel {
    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "Ad", isAttribute = false)
    val ad: List<VastAdModel?>? = emptyList()

    fun getMediaFiles(): List<String>? {
        // A missing ad list yields null, while ads that have no media file just give an empty
        // list.
        val ad = ad ?: return null
        val mediaFiles = ArrayList<String>()

        ad.forEach {
            it?.vastInline?.creatives?.creative?.linear?.mediaFiles?.mediaFile?.let { mediaFile ->
                mediaFiles.add(mediaFile)
            }
        }

        return mediaFiles
    }

    /**
     * An adIndex outside the list gives null through getOrNull.
     */
    fun getAdParametersContent(adIndex: Int = 0): AdParameters? {
        val adParametersString = ad?.getOrNull(adIndex)
            ?.vastInline
            ?.creatives
            ?.creative
            ?.linear
            ?.adParameters
            ?: return null

        // The value sits after "acvisionvideo=" inside a CDATA block
        val extractParamValue = adParametersString
            .substringAfter("acvisionvideo=")
            .substringBefore("]]>")

        // substringAfter and substringBefore return the whole string when their marker is absent,
        // so text without either marker is decoded whole.
        val html = HtmlCompat.fromHtml(extractParamValue, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

        return AdParameters(html)
    }
}
