/*
 * AdManager is a process-wide singleton that turns ad position names or string-resource ids into
 * ad sizes, targeting arguments and loader calls for native, banner, prebid and pulse ads. Its
 * constructor reads the banner and rectangle position arrays from resources once, and getAdSizes
 * and createPrebidBannerAdapter match against them. The native and pulse loaders build
 * EasyDfpNativeArgs, add position and section targeting plus the app-version target from AdHelper,
 * then pass them to the lazy native adapter or to the pulse manager's flow. The advertising id
 * behind uuid stays empty until init has run on a background thread.
 */
package com.gardenor.puresocle.ads

import android.content.Context
import android.content.res.Resources
import android.os.Looper
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.gardenor.analytics.TagManager
import com.gardenor.analytics.ga.Category
import com.gardenor.core.ads.easy.nativead.EasyNativeAdListener
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpNativeAdAdapter
import com.gardenor.core.ads.google.dfp.models.EasyDfpArgs
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs
import com.gardenor.core.ads.google.dfp.models.EasyDfpNativeArgs
import com.gardenor.core.ads.prebid.adapters.EasyPrebidAdapter
import com.gardenor.core.ads.pulse.EasyPulseAdState
import com.gardenor.core.ads.pulse.EasyPulseManager
import com.gardenor.puresocle.R
import com.gardenor.puresocle.helpers.AdHelper
import com.gardenor.util.screen.ScreenUtil
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdManager private constructor(context: Context) {

    private val context: Context = context.applicationContext
    private val nativeAdAdapter: EasyDfpNativeAdAdapter by lazy {
        EasyDfpNativeAdAdapter(this.context)
    }

    /**
     * In property initializers the constructor parameter shadows the context property, so
     * resources, pulseManager and the position arrays come from the context given to the first
     * getInstance call.
     */
    private val resources: Resources = context.resources

    /**
     * Builds the union of size groups: any banner match adds the tablet or smartphone banner
     * sizes, and any rectangle match adds the pave sizes. Positions matching neither array give an
     * empty array.
     */
    fun getAdSizes(vararg positions:  String): Array<AdSize> {
        val adSizes = ArrayList<AdSize>()

        if (positions.any(bannerPositions::contains)) {
            if (resources.getBoolean(R.bool.is_tablet)) {
                adSizes += EasyDfpArgs.defaultTabletBannerAdSizes
            } else {
                adSizes += EasyDfpArgs.defaultSmartphoneBannerAdSizes
            }
        }

        if (positions.any(rectanglePositions::contains)) {
            adSizes += EasyDfpArgs.defaultPaveAdSizes
        }

        return adSizes.toTypedArray()
    }

    /**
     * Written only by init, and kept unchanged when init catches one of its handled exceptions.
     */
    var isLimitAdTrackingEnabled = false
        private set
    /**
     * Empty until init succeeds with an id and tracking is not limited.
     */
    val uuid: String get() = id
    private var id: String = ""

    fun init() {
        // getAdvertisingIdInfo blocks and must not run on the main thread, so a main-thread call
        // returns at once and leaves uuid empty.
        if (Looper.myLooper() == Looper.getMainLooper()) return
        // Init AdId
        try {
            val adInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            isLimitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled
            // When the user limits ad tracking, the advertising id is never stored. uuid is then
            // the empty string, as it is when no id is available.
            id = if (isLimitAdTrackingEnabled) "" else adInfo.id ?: ""
        } catch (e: Exception) {
            // Only these four exception types are absorbed by clearing id. Any other exception is
            // rethrown to the caller of init.
            when (e) {
                is NullPointerException,
                is IOException,
                is GooglePlayServicesNotAvailableException,
                is GooglePlayServicesRepairableException, ->
                    id = ""
                else -> throw e
            }
        }
    }

    fun loadMenuNativeAd(
        @StringRes adPositionId:  Int,
        withCriteo: Boolean,
        listener: EasyNativeAdListener<NativeAd>?
    ) {
        // Zero means no position resource, so the listener is told there is nothing to load. With
        // a null listener nothing happens.
        if (adPositionId != 0) {
            val args = EasyDfpNativeArgs.Builder(context.getString(adPositionId))

            if (withCriteo) {
                args.withCriteo()
            }
            // Targets position with position_ops and section with homepage for every menu ad.
            args.addCustomTargeting(
                POSITION_KEY,
                listOf(context.getString(R.string.position_ops))
            )
            args.addCustomTargeting("section", "homepage")

            val builtArgs = args.build()
            // The version target is added to the already built args, just before they are handed
            // to the adapter.
            AdHelper.addAppVersionTarget(builtArgs)
            nativeAdAdapter.loadNativeAd(builtArgs, listener)
        } else {
            listener?.onNoNativeToLoad()
        }
    }

    /**
     * Same as the three-argument overload, with Criteo always enabled.
     */
    fun loadMenuNativeAd(
        adPositionId: Int,
        listener: EasyNativeAdListener<NativeAd>?
    ) {
        loadMenuNativeAd(adPositionId, true, listener)
    }

    /**
     * Creates a prebid adapter for the first matching banner or rectangle position, or null if none match.
     */
    fun createPrebidBannerAdapter(vararg positions: String): EasyPrebidAdapter? {
        @StringRes
        val prebidTagRes: Int? = when {
            positions.any(bannerPositions::contains) -> R.string.prebid_request_id_tag_banner
            positions.any(rectanglePositions::contains) -> R.string.prebid_request_id_tag_rectangle_multicall
            else -> null
        }

        return prebidTagRes?.let { tagId ->
            EasyPrebidAdapter(this.context.getString(tagId))
        }
    }

    fun getPulseAd(
        lifecycleOwner: LifecycleOwner,
        adUnit: String,
        section: String,
        listener: EasyPulseManager.Listener<NativeAd>
    ) {
        // The collection runs in the owner's lifecycleScope and is cancelled when that lifecycle
        // is destroyed.
        lifecycleOwner.lifecycleScope.launch {
            val args = EasyDfpNativeArgs.Builder(adUnit)
                .addCustomTargeting(POSITION_KEY, context.getString(R.string.position_pulse))
                .addCustomTargeting("section", section)
                .build()
            AdHelper.addAppVersionTarget(args)
            pulseManager.getPulseNativeAd<NativeAd>(args as EasyDfpNativeArgs).collect { state ->
                if (state is EasyPulseAdState.Ad) {
                    withContext(Dispatchers.Main.immediate) {
                        listener.onLoaded(state)
                    }
                }
                if (state is EasyPulseAdState.Closed) {
                    withContext(Dispatchers.Main.immediate) {
                        listener.onClosed()
                    }
                }
            } // pulse flow
        }
    }

    fun onPulseClosed(lifecycleOwner: LifecycleOwner, ad: EasyPulseAdState.Ad<*>) {
        // ad.onClosed runs inside the owner's scope, so it can suspend and is cancelled with that
        // lifecycle.
        lifecycleOwner.lifecycleScope.launch {
            ad.onClosed()
        }
    }

    /**
     * Declared below the methods but still initialized during construction, before any method can
     * use it.
     */
    private val pulseManager: EasyPulseManager = EasyPulseManager.get(context)

    /**
     * These hold position strings read once, unlike the companion arrays, which hold resource ids.
     */
    private val bannerPositions: Array<String> = resources.getStringArray(R.array.banner_positions)
    private val rectanglePositions: Array<String> = resources.getStringArray(R.array.rectangle_positions)

    companion object {
        const val POSITION_KEY = "position"

        private const val TAG = "AdManager"

        @JvmField
        val INTER_CAPPING: Long = TimeUnit.MINUTES.toMillis(15L)

        // Volatile so the unsynchronized first read in getInstance sees an instance that is fully
        // constructed.
        @Volatile
        private var instance: AdManager? = null

        // String-resource ids. getPossibleAdSizes matches them against the ids it receives, not
        // against resolved strings.
        @JvmStatic
        val BANNER_POSITIONS = intArrayOf(
            R.string.position_top_banner,
            R.string.position_banner_atf,
            R.string.position_banner_mtf,
            R.string.position_banner_btf
        )

        @JvmStatic
        val RECTANGLE_POSITIONS = intArrayOf(
            R.string.position_rectangle_atf,
            R.string.position_rectangle_mtf,
            R.string.position_rectangle_btf
        )

        @JvmStatic
        val BIG_CELL_NATIVE_BANNER_POSITIONS = intArrayOf(
            R.string.position_rectangle_mtf,
            R.string.position_banner_mtf
        )

        @JvmStatic
        val SMALL_CELL_NATIVE_BANNER_POSITIONS = intArrayOf(
            R.string.position_banner_mtf
        )

        @JvmStatic
        fun tagGAHit() {
            // Sends a GA event in the CRM category with action and label both set to Clic_Pub.
            TagManager.ga()
                    .event(Category.CRM, "Clic_Pub")
                    .label("Clic_Pub")
                    .tag()
        }

        /**
         * Creates banner header args
         */
        @JvmStatic
        @JvmOverloads
        fun createHeaderBannerArgs(
            context: Context,
            @StringRes bannerResId: Int,
            targeting: Map<String, Any> = emptyMap(),
            useCriteo: Boolean = true
        ): EasyDfpBannerArgs {
            val args = EasyDfpBannerArgs(
                context,
                context.getString(bannerResId),
                AdManagerAdRequest.Builder()
            )

            // Criteo is on by default. The prebid adapter below always uses the banner tag.
            if (useCriteo) {
                args.withCriteo()
            }

            args.prebidAdapter(
                AdHelper.getPrebidAdapter(context.getString(R.string.prebid_request_id_tag_banner))
            )
            targeting.entries.forEach {
                // Only String and List values are applied. Values of any other type are skipped
                // without an error.
                when (val value = it.value) {
                    is String -> {
                        args.addCustomTargeting(it.key, value)
                    }
                    is List<*> -> {
                        @Suppress("UNCHECKED_CAST")
                        args.addCustomTargeting(it.key, value as List<String>)
                    }
                }
            }
            // The position is always set to top banner, after the caller's targeting entries.
            args.addCustomTargeting(
                POSITION_KEY,
                listOf(context.getString(R.string.position_top_banner))
            )
            AdHelper.addAppVersionTarget(args)
            return args
        }

        // Sizes are added in order: the inline adaptive size for the screen width, then banner
        // sizes, then pave sizes. For example, withAdaptive false and only position_rectangle_mtf
        // gives just the pave sizes.
        @JvmStatic
        fun getPossibleAdSizes(
            context: Context,
            withAdaptive: Boolean,
            @StringRes vararg bannerPositions: Int
        ): List<AdSize> {
            val adSizes: MutableList<AdSize> = mutableListOf()

            if (withAdaptive) {
                adSizes += AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(
                    context,
                    ScreenUtil.getScreenWidth(context)
                )
            }

            val hasBanner = bannerPositions.any(BANNER_POSITIONS::contains)
            val hasRectangle = bannerPositions.any(RECTANGLE_POSITIONS::contains)

            if (hasBanner) {
                if (context.resources.getBoolean(R.bool.is_tablet))
                    adSizes += EasyDfpArgs.defaultTabletBannerAdSizes
                else
                    adSizes += EasyDfpArgs.defaultSmartphoneBannerAdSizes
            }

            if (hasRectangle) {
                adSizes += EasyDfpArgs.defaultPaveAdSizes
            }
            return adSizes
        }

        // Double-checked locking creates at most one instance. The context passed on later calls
        // is ignored.
        @JvmStatic
        fun getInstance(context: Context): AdManager {
            return instance
                    ?: synchronized(AdManager::class.java) {
                        instance
                                ?: AdManager(context).also {
                            instance = it
                        }
                    }
        }
    }
}
