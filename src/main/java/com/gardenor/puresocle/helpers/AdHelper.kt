/*
 * Builds Google Ad Manager request arguments for the app's banners. Each request gets an optional
 * position target and a fixed app_version target, and fluid slots also get a Prebid adapter and
 * Criteo. addTargets adds article data (title, id, tags, entity) to args that already exist.
 * Targeting keys come from string resources, except app_version, which is a literal key.
 */
package com.gardenor.puresocle.helpers

import android.content.Context
import androidx.annotation.StringRes
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.gardenor.core.ads.google.dfp.models.EasyDfpArgs
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs
import com.gardenor.core.ads.prebid.adapters.EasyPrebidAdapter
import com.gardenor.puresocle.R
import com.gardenor.puresoclesdk.model.`object`.News
import com.gardenor.util.collection.IterUtil
import java.util.ArrayList

/**
 * Handle ads
 */
object AdHelper {

    @JvmStatic
    fun getPrebidAdapter(context: Context, @StringRes resId: Int): EasyPrebidAdapter {
        val prebidIdString = context.getString(resId)
        return getPrebidAdapter(prebidIdString)
    }

    @JvmStatic
    fun getPrebidAdapter(prebidId: String): EasyPrebidAdapter {
        // The second argument is passed as true for every adapter created here.
        return EasyPrebidAdapter(prebidId, true)
    }

    fun getFluidArgs(id: String?, context: Context): EasyDfpBannerArgs {
        // On tablets (R.bool.is_tablet), both the position value and the Prebid request id switch
        // to the inread2 resources; otherwise the native and inread1 resources are used.
        val position = context.getString(if (context.resources.getBoolean(R.bool.is_tablet)) R.string.dfp_value_target_native_inread2 else R.string.dfp_value_target_native)
        val prebidId = context.getString(if (context.resources.getBoolean(R.bool.is_tablet)) R.string.prebid_request_id_inread2 else R.string.prebid_request_id_inread1)
        return getFluidArgs(id, context, position, prebidId)
    }

    fun getDfpRecyclerFluidWithBanners(id: String?, context: Context, position: List<String>?, adSizes: List<AdSize>): EasyDfpBannerArgs {
        val builder = AdManagerAdRequest.Builder()

        if (position != null) {
            builder.addCustomTargeting(context.getString(R.string.dfp_key_target_position), position)
        }
        addAppVersionTarget(builder)
        // Spread into the vararg constructor, so the caller's sizes become the slot's accepted
        // sizes, in list order.
        val adSizeList = adSizes.toTypedArray()
        return EasyDfpBannerArgs(context, id, builder, *adSizeList)
    }


    fun getFluidArgs(id: String?, context: Context, position: String?, prebidId: String): EasyDfpBannerArgs {
        val builder = AdManagerAdRequest.Builder()
        if (position != null) {
            builder.addCustomTargeting(context.getString(R.string.dfp_key_target_position), position)
        }
        addAppVersionTarget(builder)
        // A null id becomes an empty string; the slot accepts fluid or 300x250 creatives.
        return EasyDfpBannerArgs(context, id ?: "", builder, AdSize.FLUID, AdSize(300,250))
            .prebidAdapter(getPrebidAdapter(prebidId))
            .withCriteo()
    }

    fun addTargets(context: Context, args: EasyDfpArgs, mNews: News?) {
        // With no article, no targeting is added at all, not even app_version.
        if (mNews == null) {
            return
        }
        args.addCustomTargeting(context.getString(R.string.dfp_key_target_title), mNews.title)
        args.addCustomTargeting(context.getString(R.string.dfp_key_target_id), mNews.id.toString())
        addAppVersionTarget(args)
        if (!IterUtil.isEmpty(mNews.tags)) {
            val ids = ArrayList<String>()
            val names = ArrayList<String>()
            // One id and one name per tag, in tag order; a tag with a null name throws at the !!
            // below.
            for (tag in mNews.tags) {
                ids.add(tag.id.toString())
                names.add(tag.name!!)
            }
            if (!IterUtil.isEmpty(ids)) {
                args.addCustomTargeting(context.getString(R.string.dfp_key_target_tag_id), ids)
            }
            if (!IterUtil.isEmpty(names)) {
                args.addCustomTargeting(context.getString(R.string.dfp_key_target_tag_name), names)
            }
        }
        // Entity id and name are added only when the article has an entity.
        val mEntity = mNews.entity
        if (mEntity != null) {
            args.addCustomTargeting(context.getString(R.string.dfp_key_target_entity_id), mEntity.id.toString())
            args.addCustomTargeting(context.getString(R.string.dfp_key_target_entity_name), mEntity.name)
        }
    }

    fun addAppVersionTarget(args: EasyDfpArgs?) {
        if (args == null) {
            return
        }
        // The version value is a fixed literal, the same in all three overloads, not read from the
        // build.
        args.addCustomTargeting("app_version", "android_3.2.2")
    }

    fun addAppVersionTarget(args: AdManagerAdRequest.Builder?) {
        if (args == null) {
            return
        }
        args.addCustomTargeting("app_version", "android_3.2.2")
    }

    fun addAppVersionTarget(args: EasyDfpArgs.Builder?) {
        if (args == null) {
            return
        }
        args.addCustomTargeting("app_version", "android_3.2.2")
    }
}
