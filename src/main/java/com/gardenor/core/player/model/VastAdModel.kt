/*
 * Jackson XML mapping in which each nested class maps one element, and a missing element leaves
 * its property null.
 */
package com.gardenor.core.player.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * One VAST Ad element, read down to its linear creative: InLine / Creatives / Creative / Linear.
 */
class VastAdModel {
    /**
     * Null when the Ad has no InLine child, as with a VAST Wrapper ad.
     */
    @JacksonXmlProperty(localName = "InLine")
    val vastInline: InLine? = null

    class InLine {
        @JacksonXmlProperty(localName = "Creatives")
        val creatives: Creatives? = null
    }

    class Creatives {
        @JacksonXmlProperty(localName = "Creative")
        val creative: Creative? = null
    }

    class Creative {
        @JacksonXmlProperty(localName = "Linear")
        val linear: Linear? = null
    }

    class Linear {
        @JacksonXmlProperty(localName = "MediaFiles")
        val mediaFiles: MediaFiles? = null

        /**
         * Raw text of the element, for instance the JSON payload that AdParameters reads.
         */
        @JacksonXmlProperty(localName = "AdParameters")
        val adParameters: String? = null
    }

    class MediaFiles {
        @JacksonXmlProperty(localName = "MediaFile")
        val mediaFile: String? = null
    }
}
