package com.gardenor.util.view

import android.app.Activity
import android.content.Context
import android.view.Window
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.gardenor.util.colors.ColorUtil

/**
 * Colors the bars of a screen (status bar, toolbar, drawer, search field, toolbar icons) with a theme's colors:
 * the background color for the bars, the "on" color for text and icons, the "off" color for hints.
 */
object ThemingUtil {

    /**
     * Theme colors, each null when not given or not parsable; [Builder] then falls back to its default colors.
     */
    class ThemingInfo(
        internal val onColor: Int? = null,
        internal val offColor: Int? = null,
        internal val background: Int? = null,
    ) {
        /** The background color, transparent when none was given. */
        @get:ColorInt
        val backgroundColor: Int get() = background ?: 0

        companion object {
            /** Colors in the forms [ColorUtil.parseColor] reads. */
            @JvmStatic
            fun parse(onColor: String?, offColor: String?, background: String?) =
                ThemingInfo(parseOrNull(onColor), parseOrNull(offColor), parseOrNull(background))

            private fun parseOrNull(color: String?) = try {
                ColorUtil.parseColor(color)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }

    /**
     * Collects the views to color, then colors them all in [apply]. Null views are skipped.
     */
    class Builder(private val info: ThemingInfo) {
        @ColorRes private var offRes = 0
        @ColorRes private var onRes = 0
        @ColorRes private var backgroundRes = 0
        private var activity: Activity? = null
        private var toolbar: Toolbar? = null
        private var searchView: SearchView? = null
        private var drawerLayout: DrawerLayout? = null
        private var toggle: ActionBarDrawerToggle? = null
        private var drawables: IntArray? = null

        /** Colors used where [info] has none. */
        fun defaultColors(@ColorRes offColor: Int, @ColorRes onColor: Int, @ColorRes backgroundColor: Int) = apply {
            offRes = offColor
            onRes = onColor
            backgroundRes = backgroundColor
        }

        fun colorStatusBar(activity: Activity?) = apply { this.activity = activity ?: this.activity }

        fun colorToolbar(toolbar: Toolbar?) = apply { this.toolbar = toolbar }

        fun colorSearchView(searchView: SearchView?) = apply { this.searchView = searchView }

        fun colorDrawerLayout(drawerLayout: DrawerLayout?) = apply { this.drawerLayout = drawerLayout }

        fun colorToggle(toggle: ActionBarDrawerToggle?) = apply { this.toggle = toggle }

        /** Tints the drawables [drawableIds] wherever they are shown, e.g. toolbar icons. */
        fun colorDrawables(activity: Activity?, @DrawableRes drawableIds: IntArray?) = apply {
            this.activity = activity ?: this.activity
            drawables = drawableIds
        }

        fun apply() {
            val context: Context = activity ?: toolbar?.context ?: searchView?.context ?: drawerLayout?.context ?: return
            val on = info.onColor ?: color(context, onRes)
            val off = info.offColor ?: color(context, offRes)
            val background = info.background ?: color(context, backgroundRes)
            activity?.let { colorStatusBar(it.window, drawerLayout, background) }
                ?: drawerLayout?.setStatusBarBackgroundColor(background)
            colorToolbar(toolbar, toggle, background, on)
            searchView?.findViewById<TextView>(androidx.appcompat.R.id.search_src_text)?.apply {
                setTextColor(on)
                setHintTextColor(off)
            }
            drawables?.forEach { ContextCompat.getDrawable(context, it)?.setTint(on) }
        }

        private fun color(context: Context, @ColorRes res: Int) = if (res == 0) 0 else ContextCompat.getColor(context, res)
    }

    /**
     * Colors the toolbar background, its title and icons, and the drawer toggle's arrow.
     */
    @JvmStatic
    fun colorToolbar(toolbar: Toolbar?, toggle: ActionBarDrawerToggle?, @ColorInt backgroundColor: Int, @ColorInt foregroundColor: Int) {
        toolbar?.apply {
            setBackgroundColor(backgroundColor)
            setTitleTextColor(foregroundColor)
            setSubtitleTextColor(foregroundColor)
            navigationIcon?.mutate()?.setTint(foregroundColor)
            overflowIcon?.mutate()?.setTint(foregroundColor)
        }
        toggle?.drawerArrowDrawable?.color = foregroundColor
    }

    /**
     * Colors the status bar; with a [drawerLayout], which draws behind the status bar, through it.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun colorStatusBar(window: Window, drawerLayout: DrawerLayout?, @ColorInt color: Int) {
        if (drawerLayout != null) {
            drawerLayout.setStatusBarBackgroundColor(color)
        } else {
            window.statusBarColor = color
        }
    }
}
