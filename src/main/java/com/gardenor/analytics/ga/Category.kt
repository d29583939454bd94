package com.gardenor.analytics.ga

/**
 * The category of a GA event. fromName takes any name, such as the ones the video player sends.
 */
class Category private constructor(val name: String) {
    companion object {
        @JvmField val AD = Category("AD")
        @JvmField val CRM = Category("CRM")
        @JvmField val LEGAL = Category("LEGAL")
        @JvmField val SETTINGS = Category("SETTINGS")
        @JvmField val SLIDESHOW = Category("SLIDESHOW")
        @JvmField val UX = Category("UX")

        @JvmStatic
        fun fromName(name: String): Category = Category(name)
    }
}
