/*
 * Holds the player's read-only settings and a fluent Builder that assembles them. The Builder
 * keeps a mutable copy of each setting with the same defaults as the constructor. Every setter
 * returns the builder itself through also, so calls chain, and build() copies the current values
 * into a new PlayerConfig. defaultConfig() is the result of an untouched builder. Two names differ
 * between the sides: the builder's mediametrieEnabled fills isMediametrieEnabled, and imageLoader
 * fills loadCoverImage.
 */
package com.gardenor.core.player.model

import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.ColorInt

import com.gardenor.core.player.mediametrie.EstatConfig
import com.gardenor.core.player.view.PlayerBarView
import com.gardenor.core.player.view.PlayerContainerView

class PlayerConfig(
        @get:JvmName("hasVideoList") val hasVideoList: Boolean = false,
        @get:JvmName("autoPlayNext") val autoPlayNext: Boolean = true,
        @get:JvmName("autoPlay") val autoPlay: Boolean = false,
        @get:JvmName("startingMode") val startingMode: String = "embed",
        @get:JvmName("muteAtStart") val muteAtStart: Boolean = true,
        @get:JvmName("unMuteOnDedicatedOpen") val unMuteOnDedicatedOpen: Boolean = true,
        @get:JvmName("mediametrieEstatConfig") val mediametrieEstatConfig: EstatConfig? = null,
        val isMediametrieEnabled: Boolean = false,
        @ColorInt @get:JvmName("playerBarColor") val playerBarColor: Int? = null,
        @get:JvmName("enableChromeCast") val enableChromeCast: Boolean = true,
        val embedView: PlayerContainerView? = null,
        val pipView: PlayerContainerView? = null,
        val dedicatedView: PlayerContainerView? = null,
        val playerBarView: PlayerBarView? = null,
        val overridePlayerModeOnClose: (String) -> String = { it },
        val loadCoverImage: (ImageView, String, Drawable) -> Unit = GLIDE_IMAGE_LOADER,
        val adSource: AdSource = AdSource.IMA,
        val defaultOrientation: Int = Configuration.ORIENTATION_PORTRAIT,
        val defaultVideoQuality: VideoQuality = VideoQuality.DEFAULT,
        val handleBackPress: Boolean = false,
        val canHavePlaylist: Boolean = true
) {
    // Setters may be called in any order and repeated, and the last value written wins. build()
    // may be called several times, and each call produces a separate config from the state at that
    // moment.
    class Builder {
        @get:JvmName("hasVideoList")
        var hasVideoList = false
            /**
             * Outside code can read each value but can change it only through the setter methods
             * below.
             */
            private set
        @get:JvmName("autoPlayNext")
        var autoPlayNext = true
            private set
        @get:JvmName("autoPlay")
        var autoPlay = false
            private set
        @get:JvmName("startingMode")
        var startingMode = "embed"
            private set
        @get:JvmName("muteAtStart")
        var muteAtStart = true
            private set
        @get:JvmName("unMuteOnDedicatedOpen")
        var unMuteOnDedicatedOpen = true
            private set
        @get:JvmName("mediametrieEstatConfig")
        var mediametrieEstatConfig: EstatConfig? = null
            private set
        @get:JvmName("mediametrieEnabled")
        var mediametrieEnabled = false
            private set
        @ColorInt
        @get:JvmName("playerBarColor")
        var playerBarColor: Int? = null
            private set
        @get:JvmName("enableChromeCast")
        var enableChromeCast = true
            private set
        /**
         * The view references are readable only within this module. build() passes on these same
         * instances, not copies.
         */
        internal var embedView: PlayerContainerView? = null
            private set
        internal var pipView: PlayerContainerView? = null
            private set
        internal var dedicatedView: PlayerContainerView? = null
            private set
        internal var playerBarView: PlayerBarView? = null
            private set
        /**
         * Identity by default: the lambda returns its input unchanged, so "embed" maps to "embed".
         */
        internal var overridePlayerModeOnClose: (String) -> String = { it }
            private set
        internal var adSource = AdSource.IMA
            private set
        internal var defaultOrientation: Int = Configuration.ORIENTATION_PORTRAIT
            private set
        internal var defaultVideoQuality = VideoQuality.DEFAULT
            private set
        /**
         * Unlike the neighbouring fields, this one has no private setter. Code in this module can
         * replace it directly as well as through setImageLoader.
         */
        internal var imageLoader: (ImageView, String, Drawable) -> Unit = GLIDE_IMAGE_LOADER
        internal var handleBackPress = false
            private set
        /**
         * Readable from outside the module, unlike the fields just above it, and only
         * disablePlaylist changes it.
         */
        var canHavePlaylist = true
            private set

        /**
         * Writes both fields, so a one-argument call resets autoPlayNext to true. For example,
         * hasVideoList(true) after an earlier hasVideoList(true, false) leaves autoPlayNext true.
         */
        fun hasVideoList(hasVideoList: Boolean, autoPlayNext: Boolean = true) = also {
            this.hasVideoList = hasVideoList
            this.autoPlayNext = autoPlayNext
        }

        fun setAutoPlay(autoPlay: Boolean) = also {
            this.autoPlay = autoPlay
        }

        fun setStartingMode(startingMode: String) = also {
            this.startingMode = startingMode
        }

        fun setMuteAtStart(muteAtStart: Boolean) = also {
            this.muteAtStart = muteAtStart
        }

        fun setUnMuteOnDedicatedOpen(unMuteOnDedicatedOpen: Boolean) = also {
            this.unMuteOnDedicatedOpen = unMuteOnDedicatedOpen
        }

        /**
         * The config is stored whether or not setMediametrieEnabled(true) is called. build()
         * passes the two values on independently.
         */
        fun setMediametrieEstatConfig(mediametrieEstatConfig: EstatConfig) = also {
            this.mediametrieEstatConfig = mediametrieEstatConfig
        }

        fun setMediametrieEnabled(mediametrieEnabled: Boolean) = also {
            this.mediametrieEnabled = mediametrieEnabled
        }

        /**
         * Until this is called, playerBarColor stays null, and build() passes that null on
         * unchanged.
         */
        fun setPlayerBarProgressColor(@ColorInt color: Int) = also {
            playerBarColor = color
        }

        fun setEnableChromeCast(enable: Boolean) = also {
            enableChromeCast = enable
        }

        fun setEmbedView(view: PlayerContainerView) = also {
            embedView = view
        }

        fun setPipView(view: PlayerContainerView) = also {
            pipView = view
        }

        fun setDedicatedView(view: PlayerContainerView) = also {
            dedicatedView = view
        }

        fun setPlayerBarView(view: PlayerBarView) = also {
            playerBarView = view
        }

        fun setAdSource(adSource: AdSource) = also { this.adSource = adSource }

        /**
         * The value is stored without any check; the default is
         * Configuration.ORIENTATION_PORTRAIT.
         */
        fun defaultOrientation(orientation: Int) = also { defaultOrientation = orientation }

        fun overridePlayerModeOnClose(override: (String) -> String) = also {
            overridePlayerModeOnClose = override
        }

        fun setImageLoader(loader: (ImageView, String, Drawable) -> Unit) = also {
            imageLoader = loader
        }

        fun setDefaultVideoQuality(videoQuality: VideoQuality) = also {
            defaultVideoQuality = videoQuality
        }

        /**
         * One-way switch: the builder offers no call that sets handleBackPress back to false.
         */
        fun handleBackPress() = also {
            handleBackPress = true
        }

        /**
         * Also one-way: canHavePlaylist starts true and can only be turned off.
         */
        fun disablePlaylist() = also {
            canHavePlaylist = false
        }

        /**
         * Named arguments keep each value bound to its own parameter. Reordering the constructor
         * therefore cannot mix up fields of the same type, such as the several Booleans.
         */
        fun build() = PlayerConfig(
                hasVideoList = hasVideoList,
                autoPlayNext = autoPlayNext,
                autoPlay = autoPlay,
                startingMode = startingMode,
                muteAtStart = muteAtStart,
                unMuteOnDedicatedOpen = unMuteOnDedicatedOpen,
                mediametrieEstatConfig = mediametrieEstatConfig,
                isMediametrieEnabled = mediametrieEnabled,
                playerBarColor = playerBarColor,
                enableChromeCast = enableChromeCast,
                embedView = embedView,
                pipView = pipView,
                dedicatedView = dedicatedView,
                playerBarView = playerBarView,
                overridePlayerModeOnClose = overridePlayerModeOnClose,
                loadCoverImage = imageLoader,
                adSource = adSource,
                defaultOrientation = defaultOrientation,
                defaultVideoQuality = defaultVideoQuality,
                handleBackPress = handleBackPress,
                canHavePlaylist = canHavePlaylist
        )
    }

    companion object {
        /**
         * Equivalent to building an untouched Builder, so every value is the default declared
         * above.
         */
        fun defaultConfig() = Builder().build()
    }
}
