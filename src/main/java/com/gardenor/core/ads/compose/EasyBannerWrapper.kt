/*
 * Holds an optional banner view, moves it into whichever parent asks for it, and tears it down.
 * hasBannerView mirrors as Compose state whether a view is held. destroy lets the subclass release
 * the view, then clears the view and the flag.
 */
package com.gardenor.core.ads.compose

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

@Stable
abstract class EasyBannerWrapper<V : View>(
    protected var bannerView: V?,
    protected val isVertical: Boolean
) {
    var hasBannerView by mutableStateOf(bannerView != null)

    @Synchronized
    open fun attachToParent(parent: ViewGroup) {
        val bannerView = bannerView ?: return
        val oldParent = bannerView.parent
        // Nothing happens when the view already sits in this parent. Otherwise it is detached from
        // its old parent first, because Android rejects adding a view that still has a parent.
        if (oldParent != parent) {
            (oldParent as? ViewGroup)?.removeView(this.bannerView)
            parent.addView(this.bannerView)
            this.bannerView?.applyOrientation(isVertical)
        }
    }

    protected abstract fun destroy(bannerView: V)

    open fun destroy() {
        bannerView?.let { destroy(it) }
        bannerView = null
        hasBannerView = false
    }

    companion object {
        @JvmStatic
        protected fun View.applyOrientation(isVertical: Boolean) {
            // Existing layout params are kept and only their size is reset. Vertical gives full
            // width and wrapped height; horizontal gives wrapped width and full height.
            layoutParams = (layoutParams ?: ViewGroup.LayoutParams(
                if (isVertical) MATCH_PARENT else WRAP_CONTENT,
                if (isVertical) WRAP_CONTENT else MATCH_PARENT
            )).also {
                it.width = if (isVertical) MATCH_PARENT else WRAP_CONTENT
                it.height = if (isVertical) WRAP_CONTENT else MATCH_PARENT
            }
        }
    }
}
