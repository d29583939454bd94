package com.gardenor.core.player.view

/**
 * What a [PlayerBarTextView] shows.
 */
sealed class PlayerBarText {
    /**
     * The view's own text resource formatted with these arguments; an ad is shown with the
     * alternative text appearance.
     */
    class Parameter(val args: Array<Any>, val isAd: Boolean = false) : PlayerBarText()

    class String(val text: kotlin.String?) : PlayerBarText()

    /**
     * Nothing: the view is hidden.
     */
    object None : PlayerBarText()
}
