/*
 * Shows an Ad Manager rectangle banner as one page of the inter-article pager and asks the pager
 * adapter to drop that page when no banner arrives. onViewCreated builds the banner request with
 * Criteo, a Prebid adapter and position and app-version targeting, then hands it with a listener
 * to the banner container. The listener hides the progress view on load and logs response info. On
 * no banner or an error it calls dismissAd, which defers the adapter change until the parent
 * InterArticleFragment is resumed. onDestroyBinding closes the banner container and drops the
 * listener.
 */
package com.gardenor.core.interarticle.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.gardenor.core.ads.google.dfp.models.EasyDfpArgs
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs
import com.gardenor.core.ads.interfaces.EasyBannerListener
import com.gardenor.core.interarticle.adapters.InterArticlePagerAdapter
import com.gardenor.purebreak.R
import com.gardenor.puresocle.databinding.FragmentInterAdBinding
import com.gardenor.puresocle.fragments.article.BodyView
import com.gardenor.puresocle.fragments.base.BaseFragment
import com.gardenor.puresocle.helpers.AdHelper
import com.gardenor.puresocle.utils.AppUtil
import com.gardenor.puresocle.utils.BindingCleaner
import com.gardenor.puresocle.utils.FragmentViewBindingProperty
import com.gardenor.puresocle.utils.LeakUtil

class AdFragment : BaseFragment(), BindingCleaner<FragmentInterAdBinding> {

    companion object {
        private const val TAG = "AdFragment"
    }

    private var bannerListener: EasyBannerListener? = null
    private val binding: FragmentInterAdBinding by FragmentViewBindingProperty(
        FragmentInterAdBinding::class.java
    )

    /**
     * This is looked up from the parent on each access, so it is null when this fragment is not
     * hosted by an InterArticleFragment.
     */
    private val adapter: InterArticlePagerAdapter?
        get() = (parentFragment as? InterArticleFragment)?.getAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bannerArgs = EasyDfpBannerArgs(
            requireContext(),
            getString(R.string.dfp_ad_unit_article),
            AdManagerAdRequest.Builder(),
            *EasyDfpArgs.defaultPaveAdSizes.toTypedArray()
        )
            .withCriteo()
            .prebidAdapter(
                AdHelper.getPrebidAdapter(
                    requireContext(),
                    R.string.prebid_request_id_interarticle_rectangle
                )
            )
        // Adds the dfp_key_target_position key with the dfp_value_target_inter_article_rectangle
        // value as custom targeting on the request.
        bannerArgs.addCustomTargeting(
            getString(R.string.dfp_key_target_position),
            getString(R.string.dfp_value_target_inter_article_rectangle)
        )
        AdHelper.addAppVersionTarget(bannerArgs)

        bannerListener = object : EasyBannerListener {
            override fun onBannerLoaded(bannerView: View) {
                // The callback can arrive after the fragment is detached, so the binding is only
                // touched while the fragment is added.
                if (isAdded) {
                    binding.progress.visibility = View.GONE
                    (bannerView as AdManagerAdView).responseInfo.also {
                        BodyView.LoadingException.addAdInfo("$TAG : $it")
                    }
                }
            }

            override fun onNoBannerToLoad(bannerView: View?) {
                dismissAd()
            }

            // Response info goes to BodyView.LoadingException.addAdInfo here just as for a
            // successful load, before the page is dismissed.
            override fun onBannerError(bannerView: View, error: Throwable?) {
                (bannerView as AdManagerAdView).responseInfo.also {
                    BodyView.LoadingException.addAdInfo("$TAG : $it")
                }
                dismissAd()
            }

            // Events from the creative are forwarded as app deep links with their name and info.
            override fun onBannerEvent(bannerView: View, name: String, info: String) {
                AppUtil.openAppEventDeeplink(context, name, info)
            }

            override fun onBannerClicked(bannerView: View) {
                // nothing
            }

        }
        binding.bannerContainer.loadBanners(
            bannerListener,
            bannerArgs
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_inter_ad, container, false)
    }

    /**
     * launchWhenResumed waits until the parent is resumed, so the page list changes only while the
     * pager is active. The isAdded check skips fragments that have already been removed.
     */
    private fun dismissAd() {
        if (isAdded) {
            (parentFragment as? InterArticleFragment)?.also { fragment ->
                fragment.lifecycleScope.launchWhenResumed {
                    fragment.getAdapter()?.onAdDismissed(this@AdFragment)
                }
            }
        }
    }

    override fun onDestroyBinding(binding: FragmentInterAdBinding) {
        binding.bannerContainer.close()
        binding.bannerContainer.onDestroy()
        bannerListener = null
        LeakUtil.destroy(view as ViewGroup?)
    }

}
