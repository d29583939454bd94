/*
 * A styled player bar built on a bound layout that holds a title, subtitle, postroll label, close
 * button, progress bar and a PlayerContainerView. At construction it wraps the context with a
 * Material theme overlay and reads text appearances, titles, margins and the close icon from the
 * PlayerBarView style attributes. A PlayerBarVM is attached with setViewModel together with a
 * lifecycle owner so the layout's data binding can follow it, and removeViewModel detaches both.
 * Callers drive the progress bar directly and toggle the whole bar with hide and show.
 */
package com.gardenor.core.player.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.res.getDrawableOrThrow
import androidx.core.content.res.getResourceIdOrThrow
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.theme.overlay.MaterialThemeOverlay
import com.gardenor.core.player.vm.PlayerBarVM
import com.gardenor.core.playerwrapper.R
import com.gardenor.core.playerwrapper.databinding.PlayerBarViewBinding

/**
 * The view of a player bar.
 */
class PlayerBarView @JvmOverloads constructor(
    _context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.wbdPlayerBarStyle,
    defStyleRes: Int = R.style.Widget_Easy_PlayerBar
) : FrameLayout(
    MaterialThemeOverlay.wrap(_context, attrs, defStyleAttr, defStyleRes),
    attrs,
    defStyleAttr,
    defStyleRes
) {
    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout; it is declared before init because the init block reads binding.
     */
    private val binding = PlayerBarViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var vm: PlayerBarVM? = null

    init {
        // Values resolve against the overlay-wrapped context, falling back to defStyleAttr and
        // then defStyleRes.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.PlayerBarView,
            defStyleAttr,
            defStyleRes
        ).run {
            // Title
            binding.titleLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // An unset attribute leaves the margin at 0.
                marginStart =
                    getDimensionPixelOffset(R.styleable.PlayerBarView_titleStartMargin, 0)
            }
            // Each text appearance falls back to resource id 0 when its attribute is unset.
            binding.title.setTextAppearance(
                getResourceId(
                    R.styleable.PlayerBarView_titleTextAppearance,
                    0
                )
            )
            binding.title.setAlternativeTextAppearance(
                getResourceId(
                    R.styleable.PlayerBarView_adTitleTextAppearance,
                    0
                )
            )
            binding.subtitle.setTextAppearance(
                getResourceId(
                    R.styleable.PlayerBarView_subtitleTextAppearance,
                    0
                )
            )
            binding.postroll.setTextAppearance(
                getResourceId(
                    R.styleable.PlayerBarView_postrollTextAppearance,
                    0
                )
            )
            // The preroll and postroll titles are required: getResourceIdOrThrow throws
            // IllegalArgumentException if the style does not define them.
            binding.title.setTextResId(
                getResourceIdOrThrow(
                    R.styleable.PlayerBarView_prerollTitle
                )
            )
            binding.postroll.setTextResId(
                getResourceIdOrThrow(
                    R.styleable.PlayerBarView_postrollTitle
                )
            )
            // Close button
            binding.closeButton.run {
                // closeIcon is required in the same way, and one padding value is applied to all
                // four sides.
                setImageDrawable(getDrawableOrThrow(R.styleable.PlayerBarView_closeIcon))
                val padding =
                    getDimensionPixelOffset(R.styleable.PlayerBarView_closeIconPadding, 0)
                setPadding(padding, padding, padding, padding)
            }
            // The TypedArray goes back to the pool after the last read; it must not be read after
            // this.
            recycle()
        }
    }

    /**
     * executePendingBindings applies the new view model right away instead of on the next frame.
     */
    internal fun setViewModel(viewModel: PlayerBarVM, lifecycleOwner: LifecycleOwner) {
        vm = viewModel
        binding.vm = viewModel
        binding.lifecycleOwner = lifecycleOwner
        binding.executePendingBindings()
    }

    /**
     * Pending bindings are not flushed here, unlike in setViewModel.
     */
    internal fun removeViewModel() {
        vm = null
        binding.vm = null
        binding.lifecycleOwner = null
    }

    internal fun playerView(): PlayerContainerView = binding.playerView

    fun progressBar(): ProgressBar = binding.progressBar

    /**
     * Max is reassigned only when it differs, and the progress is then set with animation
     * requested; for example, (30, 100) on a bar whose max is already 100 only moves the progress
     * to 30.
     */
    fun updateProgressBar(progress: Int, max: Int) {
        binding.progressBar.apply {
            if (this.max != max) this.max = max
            setProgressCompat(progress, true)
        }
    }

    fun hide() {
        // GONE also removes the bar from layout, not only from sight.
        visibility = View.GONE
    }

    fun show() {
        visibility = View.VISIBLE
    }
}
