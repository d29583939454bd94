/*
 * Loads a banner ad into a slideshow list cell. requestAd builds targeting strings and allowed
 * sizes, then gets request arguments from AdHelper and adds Criteo, a Prebid adapter and an
 * app-version target. It then logs an ad-call analytics event and asks the banner container to
 * load. Loaded, no-fill and error outcomes each hide the progress bar. They also write response
 * info or a no-fill message into static lists on other classes.
 */
package com.gardenor.puresocle.views.viewholder.diaporama

import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.gardenor.analytics.TagManager
import com.gardenor.analytics.ga.Category
import com.gardenor.core.ads.google.dfp.models.EasyDfpArgs
import com.gardenor.core.ads.interfaces.EasyBannerListener
import com.gardenor.core.ads.views.EasyBannerContainer
import com.gardenor.puresocle.R
import com.gardenor.puresocle.activities.diaporama.VerticalDiaporamaAdapter
import com.gardenor.puresocle.fragments.article.BodyView
import com.gardenor.puresocle.helpers.AdHelper
import com.gardenor.puresocle.models.tagging.GA.CustomDim
import com.gardenor.puresocle.utils.AppUtil

class AdDiaporamaHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * The !! makes construction throw if the item layout lacks these views.
     */
    private val bannerContainer: EasyBannerContainer = itemView.findViewById(R.id.bannerLayoutNativeDiapo)!!
    private val progressBar: ProgressBar = itemView.findViewById(R.id.progressAdNativeDiapo)!!
    /**
     * Read once per holder; it is also quoted in the no-fill message.
     */
    private val unitId: String = itemView.context.getString(R.string.dfp_ad_unit_diaporama)
    private val tag: String = AdDiaporamaHolder::class.java.name

    fun requestAd() {
        val context = itemView.context
        // Two targets plus the default smartphone banner sizes and a medium rectangle let either a
        // banner or a rectangle creative fill the slot.
        val sizes = ArrayList<AdSize>()
        val targets = ArrayList<String>()
        targets.add(context.getString(R.string.dfp_value_target_diapo_multicall_rectangle))
        targets.add(context.getString(R.string.dfp_value_target_diapo_multicall_banner))
        sizes.addAll(EasyDfpArgs.defaultSmartphoneBannerAdSizes)
        sizes.add(AdSize.MEDIUM_RECTANGLE)

        val easyDfpArgs = AdHelper.getDfpRecyclerFluidWithBanners(unitId, context, targets, sizes).apply {
            withCriteo()
            prebidAdapter(AdHelper.getPrebidAdapter(context.getString(R.string.prebid_request_id_diaporama_rectangle)))
            AdHelper.addAppVersionTarget(this)
        }

        // This is logged before any outcome is known, so it counts requests, not fills.
        TagManager.ga()
                .event(Category.AD, "ad_calls")
                .label("Slideshow")
                .customDimens(CustomDim.VERTICALDIAPO_GROUP, "With_Verticaldiapo")
                .tag()

        bannerContainer.loadBanners(object : EasyBannerListener {
            override fun onBannerLoaded(bannerView: View) {
                // The cast assumes the container reports an AdManagerAdView; any other view type
                // would throw ClassCastException.
                BodyView.LoadingException.addAdInfo("AdFragment : " + (bannerView as AdManagerAdView).responseInfo?.toString())
                progressBar.visibility = View.GONE
            }

            override fun onNoBannerToLoad(bannerView: View?) {
                val error = "Aucune pub trouvée pour l'unitid $unitId"
                // The list is a static member of the adapter, so messages from every holder pile
                // up there.
                VerticalDiaporamaAdapter.listeErreurs.add(error)
                progressBar.visibility = View.GONE
            }

            override fun onBannerError(bannerView: View, error: Throwable?) {
                BodyView.LoadingException.addAdInfo("AdFragment : " + (bannerView as AdManagerAdView).responseInfo?.toString())
                progressBar.visibility = View.GONE
            }

            // Clicks do nothing here and leave the progress bar as it is.
            override fun onBannerClicked(bannerView: View) {
            }

            override fun onBannerEvent(
                bannerView: View,
                name: String,
                info: String
            ) {
                // App events sent by the creative become an in-app deeplink built from the event
                // name and info.
                AppUtil.openAppEventDeeplink(context, name, info)
            }

        }, easyDfpArgs)
    }
}
