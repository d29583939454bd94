/*
 * Loads banners as a waterfall over its child views. Each child is paired with the first adapter
 * in availableAdapters that accepts it. loadBanners then pairs each request with the first child
 * whose adapter takes it. Children are tried in index order, moving to the next one on a no-fill.
 * lastLoadedView records the banner being shown, and a newly loaded banner closes the previous
 * one. isDestroying guards the child-to-adapter map while onDestroy removes every view.
 */
package com.gardenor.core.ads.mediation.views

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.collection.ArrayMap
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.gardenor.core.ads.google.admob.adapters.EasyAdMobBannerAdapter
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpBannerAdapter
import com.gardenor.core.ads.interfaces.EasyBannerAdapter
import com.gardenor.core.ads.interfaces.EasyBannerArgs
import com.gardenor.core.ads.interfaces.EasyBannerListener
import com.gardenor.core.ads.mediation.R
import com.gardenor.core.ads.mediation.databinding.EasyBannerContainerBinding
import com.gardenor.core.ads.mediation.models.EasyMediationArgs
import com.gardenor.core.ads.views.EasyBannerContainer

/**
 * Used to display banners with several "mediations" stack.
 *
 * By default, banners are AdMob or GAM (DFP) banners.
 */
open class EasyMediationBannerContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : EasyBannerContainer(context, attrs, defStyleAttr) {

    companion object {
        private val TAG = "MediationBanner"

        /**
         * Inflates with the RecyclerView as parent but without attaching, so the container gets
         * layout params from the list and can be added later by its adapter.
         */
        @JvmStatic
        fun RecyclerView.createBannerContainer(inflater: LayoutInflater): EasyMediationBannerContainer =
                EasyBannerContainerBinding.inflate(inflater, this, false).easyBannerContainer.apply(::setup)

        @JvmStatic
        fun create(inflater: LayoutInflater): EasyMediationBannerContainer =
                EasyBannerContainerBinding.inflate(inflater).easyBannerContainer.apply(::setup)

        // Adds the AdMob banner at index 1 and the DFP banner at index 2
        private fun setup(container: EasyMediationBannerContainer) {
            AdView(container.context.applicationContext).apply {
                id = R.id.easy_admob_banner
                visibility = View.GONE
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                adSize = AdSize.SMART_BANNER
            }.also { container.addView(it, 1) }
            AdManagerAdView(container.context).apply {
                id = R.id.easy_dfp_banner
                visibility = View.GONE
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            }.also { container.addView(it, 2) }
        }
    }

    /**
     * This is a LinkedHashSet, so adapters are tried in insertion order and the first match wins:
     * AdMob comes before DFP when both are enabled.
     */
    protected val availableAdapters = mutableSetOf<EasyBannerAdapter<*, *>>()
    /**
     * Children with no entry here are skipped by loadBanners.
     */
    protected val adapters: MutableMap<View, EasyBannerAdapter<*, *>> = ArrayMap()
    protected var lastLoadedView: View? = null
    protected var isDestroying = false

    init {
        context.obtainStyledAttributes(
                attrs,
                R.styleable.EasyMediationBannerContainer,
                /* defStyleAttr= */
                0, 0
        )
                .apply {
                    // Both attributes default to true, so both adapters are registered unless the
                    // layout turns one off.
                    val hasAdMob = getBoolean(R.styleable.EasyMediationBannerContainer_handlesAdMob, true)
                    val hasDfp = getBoolean(R.styleable.EasyMediationBannerContainer_handlesDfp, true)
                    recycle()
                    if (hasAdMob) {
                        availableAdapters += EasyAdMobBannerAdapter
                    }
                    if (hasDfp) {
                        availableAdapters += EasyDfpBannerAdapter
                    }
                }
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        // A view that no adapter handles gets no map entry.
        child?.let { view -> availableAdapters.firstOrNull { it.handlesBanner(view) }?.let { adapters[view] = it } }
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        if (!isDestroying) {
            adapters.remove(child)
        }
    }

    /**
     * The parameter shadows the property, which is why the map is reached through this; the map is
     * rebuilt from scratch for the current children.
     */
    fun setAvailableAdapters(adapters: Collection<EasyBannerAdapter<*, *>>) {
        availableAdapters.clear()
        availableAdapters += adapters
        this.adapters.clear()
        children.forEach { v ->
            // Same as onViewAdded, but with different list
            adapters.firstOrNull { it.handlesBanner(v) }?.let { this.adapters[v] = it }
        }
    }

    fun getBannerAdapter(childIndex: Int): EasyBannerAdapter<*, *>? {
        // Out-of-range indexes and children with no adapter both give null.
        return if (childIndex >= 0 && childIndex < childCount) adapters[getChildAt(childIndex)] else null
    }

    override fun loadBanners(bannerListener: EasyBannerListener?, vararg bannerArgs: EasyBannerArgs) {
        // A single EasyMediationArgs is expanded into its own list of banner args; any other input
        // is used as given.
        val bannersArgs = if (bannerArgs.size == 1 && bannerArgs[0] is EasyMediationArgs) {
            val mediationArgs = bannerArgs[0] as EasyMediationArgs
            mediationArgs.bannerArgs().asSequence()
        } else {
            bannerArgs.asSequence()
        }
        // For example, args A and B, handled by the AdMob child at index 1 and the DFP child at
        // index 2, give {admobView: A, dfpView: B}. Args that no adapter handles are dropped, and
        // if two args match the same view, toMap keeps the later one.
        loadBanners(0, bannerListener, bannersArgs.filterNotNull().mapNotNull { args -> adapters.entries.firstOrNull { it.value.handlesArgs(args) }?.let { it.key to args } }.toMap())
    }

    protected open fun loadBanners(index: Int, listener: EasyBannerListener?, map: Map<View, EasyBannerArgs>?) {
        // Walking past the last child ends the waterfall with a null no-fill.
        if (index >= childCount || map == null) {
            listener?.onNoBannerToLoad(null)
        } else {
            val view = getChildAt(index)
            val args = map[view]
            val adapter = adapters[view] as? EasyBannerAdapter<View, EasyBannerArgs>

            if (adapter != null && args != null) {
                adapter.loadBanner(view, args, object : EasyBannerListener {
                    override fun onBannerLoaded(bannerView: View) {
                        // Only one banner stays open: the one that loaded before is closed, unless
                        // it is the same view.
                        lastLoadedView?.let { if (it != bannerView) (adapters[it] as? EasyBannerAdapter<View, EasyBannerArgs>)?.closeBanner(it) }
                        this@EasyMediationBannerContainer.lastLoadedView = bannerView
                        listener?.onBannerLoaded(bannerView)
                    }

                    override fun onNoBannerToLoad(bannerView: View?) {
                        // A no-fill from the banner already on screen is passed up instead of
                        // falling through to the next child.
                        if (bannerView == lastLoadedView) {
                            listener?.onNoBannerToLoad(bannerView)
                        } else {
                            bannerView?.let(adapter::closeBanner)
                            loadBanners(index + 1, listener, map)
                        }
                    }

                    override fun onBannerError(bannerView: View, error: Throwable?) {
                        listener?.onBannerError(bannerView, error)
                    }

                    override fun onBannerClicked(bannerView: View) {
                        // Clicks count only for the banner currently shown.
                        if (this@EasyMediationBannerContainer.lastLoadedView == bannerView) listener?.onBannerClicked(bannerView)
                    }

                    override fun onBannerEvent(bannerView: View, name: String, info: String) {
                        listener?.onBannerEvent(bannerView, name, info)
                    }
                })
            } else {
                // Children without an adapter or without args are closed and skipped, so the chain
                // moves on to index + 1.
                adapter?.closeBanner(view)
                loadBanners(index + 1, listener, map)
            }
        }
    }

    override fun close() {
        adapters.forEach { (v, a) -> (a as EasyBannerAdapter<View, EasyBannerArgs>).closeBanner(v) }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        adapters.forEach { (v, a) -> (a as EasyBannerAdapter<View, EasyBannerArgs>).onConfigurationChanged(v, newConfig) }
    }

    override fun onDestroy() {
        // The flag makes onViewRemoved leave the map alone while removeAllViews runs below; it is
        // reset afterwards so that later removals update the map again.
        isDestroying = true
        lastLoadedView = null
        adapters.forEach { (v, a) -> (a as EasyBannerAdapter<View, EasyBannerArgs>).onDestroy(v) }
        adapters.clear()
        removeAllViews()
        isDestroying = false
    }
}
