/*
 * A FrameLayout slot for the player, whose display mode comes from the playerDisplayMode XML
 * attribute. changePlayerContainer moves the player's root view into another slot and records that
 * slot's mode on the player. hide and show also toggle a DragConstraintLayout parent.
 */
package com.gardenor.core.player.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.gardenor.core.player.PlayerFragment
import com.gardenor.core.playerwrapper.R
import com.gardenor.util.collection.sparseArrayOf
import com.gardenor.util.view.DragConstraintLayout

class PlayerContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    @get:PlayerFragment.Companion.Mode
    var mode: String? = null
        private set

    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.PlayerContainerView,
            defStyleAttr,
            0
        ).run {
            // Integers map through MODES: 0 embed, 1 pip, 2 dedicated, -1 hidden; an unset
            // attribute yields NO_MODE, which is not a key.
            mode = MODES.get(getInt(R.styleable.PlayerContainerView_playerDisplayMode, NO_MODE))
            recycle()
        }
    }

    fun changePlayerContainer(other: PlayerContainerView?, player: PlayerFragment) {
        // Skipped when there is no target, the target is this view, or both slots share a mode.
        if (other == null || this == other || mode == other.mode) return

        val rootView = player.rootView
        removeView(rootView)
        other.addView(rootView)
        // A null target mode is recorded as HIDDEN.
        player.currentMode = other.mode ?: PlayerFragment.HIDDEN
    }

    fun hide() {
        visibility = View.GONE
        if (parent is DragConstraintLayout) {
            (parent as DragConstraintLayout).visibility = View.GONE
        }
    }

    fun show() {
        visibility = View.VISIBLE
        if (parent is DragConstraintLayout) {
            (parent as DragConstraintLayout).visibility = View.VISIBLE
        }
    }

    private companion object {
        val MODES = sparseArrayOf(
            0 to PlayerFragment.EMBED,
            1 to PlayerFragment.PIP,
            2 to PlayerFragment.DEDICATED,
            -1 to PlayerFragment.HIDDEN
        )

        const val NO_MODE = -2
    }
}
