/*
 * Builds Google Analytics events for the video player and builds the ad-request URLs for video
 * prerolls. Each tag method starts an event through TagManager.ga(), adds a label and custom
 * dimensions, passes the builder to logCustomDim and then calls tag(). Every player, preroll and
 * content event puts the mode under dimension 58 and the source under dimension 22.
 * retrieveDurationFromMedia and retrieveCurrentMode turn a Media duration text and a
 * PlayerFragment state into dimension values. The four get...Preroll methods share one recipe:
 * clean the title and tags, read consent from Didomi, build a plain parameter block and a doubly
 * URL-encoded cust_params block, and append both to an ad unit string resource.
 */
package com.gardenor.puresocle.utils

import android.content.Context
import android.text.TextUtils
import com.gardenor.analytics.TagManager
import com.gardenor.analytics.ga.event.GAEventTag
import com.gardenor.core.player.PlayerFragment
import com.gardenor.puresocle.R
import com.gardenor.puresocle.helpers.CmpHelper
import com.gardenor.puresocle.models.tagging.GA.CustomDim
import com.gardenor.puresoclesdk.model.`object`.Entity
import com.gardenor.puresoclesdk.model.`object`.Media
import com.gardenor.puresoclesdk.model.`object`.News
import com.gardenor.util.application.AppsUtil
import io.didomi.sdk.Didomi
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLEncoder

/**
 * A Kotlin object, so callers reach every member as PlayerUtil.member without an instance. The
 * only state it holds is the mutable appNameUrl.
 */
object PlayerUtil {

    var appNameUrl = "PUREPEOPLE_FR_APP"

    /**
     * Sends the video_player/starts event with the given label. mode usually comes from
     * retrieveCurrentMode.
     */
    fun tagPlayerInit(label: String, mode: String, source: String) {
        val event = TagManager.ga().event("video_player", "starts").label(label)
                .customDimens(58, mode)
                .customDimens(22, source)
        logCustomDim(event, "starts", "video_player")
        event.tag()
    }

    /**
     * Parse string format H:M:S
     */
    fun retrieveDurationFromMedia(media: Media): Long {
        // Any exception thrown in this try block, such as a non-numeric part, is printed and
        // turned into the 0L returned at the end.
        try {
            if (media.duration.isEmpty() || media.duration == null) return 0L

            // The parts are reversed so that index 0 is always seconds, 1 minutes and 2 hours,
            // whether the text is "S", "M:S" or "H:M:S". For example, "1:02:03" reverses to [03,
            // 02, 1], giving 3 + 2*60 + 1*3600 = 3723.
            val tmp = media.duration.split(":").toTypedArray()
            tmp.reverse()
            var duration = java.lang.Long.valueOf(tmp[0])
            if (tmp.size > 1) duration += java.lang.Long.valueOf(tmp[1]) * 60
            // Only the last three fields are counted. "1:2:3:4" reverses to [4, 3, 2, 1] and
            // yields 4 + 180 + 7200 = 7384, so the leading 1 is ignored.
            if (tmp.size > 2) duration += java.lang.Long.valueOf(tmp[2]) * 3600
            return duration
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0L
    }

    /**
     * Records that a VAST request is being made. It carries the same label, mode and source as the
     * other player events, plus the VAST URL under CustomDim.VAST_URL.
     */
    fun tagVastCall(label: String, vastUrl: String, mode: String, source: String) {
        val event = TagManager.ga().event("video_player", "calls-vast").label(label)
                .customDimens(CustomDim.VAST_URL, vastUrl)
                .customDimens(58, mode)
                .customDimens(22, source)
        logCustomDim(event, "calls-vast", "video_player")
        event.tag()
    }

    /**
     * Counterpart of tagVastCall for the VAST answer. adFilled is reported as the text "YES" or
     * "NO" under CustomDim.VIDEO_AD_FILLED.
     */
    fun tagVastResponse(
            label: String,
            vastUrl: String,
            mode: String,
            source: String,
            adFilled: Boolean
    ) {
        val event = TagManager.ga().event("video_player", "vast-response")
                .label(label)
                .customDimens(CustomDim.VAST_URL, vastUrl)
                .customDimens(58, mode)
                .customDimens(22, source)
                .customDimens(CustomDim.VIDEO_AD_FILLED, if (adFilled) "YES" else "NO")
        logCustomDim(event, "vast-response", "video_player")
        event.tag()
    }

    /**
     * Same dimensions as tagPlayerInit, but with the "error" action.
     */
    fun tagPlayerError(label: String, mode: String, source: String) {
        val event = TagManager.ga().event("video_player", "error").label(label)
                .customDimens(58, mode)
                .customDimens(22, source)
        logCustomDim(event, "error", "video_player")
        event.tag()
    }

    /**
     * Takes the builder before tag() is called, so it sees all the dimensions set by the calling
     * tag method. categorie and action are the same category and action strings the caller used to
     * create the event.
     */
    fun logCustomDim(gaEventTagBuilder: GAEventTag.GAEventTagBuilder, action: String, categorie: String) {
        val builderDims = gaEventTagBuilder.customDimens

        val sb = StringBuilder()
        sb.append(categorie)
        sb.append(' ')
        sb.append(action)

        // customDimens is read by position with keyAt/valueAt, from 0 until size(). Each step
        // gives a dimension index together with its value.
        for (i in 0 until builderDims.size()) {
            val index = builderDims.keyAt(i)
            val value = builderDims.valueAt(i)
            StringBuilder().append(action).append(" cdim ").append(index).append(" event ").append(value)
        }
    }

    /**
     * Preroll events use the video_preroll category, and the caller chooses the action. isMuted
     * becomes the text "muted" or "unmuted", and hostname is passed through unchanged.
     */
    fun tagPreroll(
            label: String,
            action: String,
            mode: String,
            source: String,
            hostname: String,
            isMuted: Boolean
    ) {
        val event = TagManager.ga().event("video_preroll", action).label(label)
                .customDimens(58, mode)
                .customDimens(22, source)
                .customDimens(
                        CustomDim.VIDEO_DISPLAY_HOST_NAME,
                        hostname
                )
                .customDimens(CustomDim.VIDEO_SOUND, if (isMuted) "muted" else "unmuted")
        logCustomDim(event, action, "video_preroll")
        event.tag()
    }

    /**
     * Does nothing when media is null. Otherwise it sends a video_content event labelled with
     * media.legend and fills the content dimensions from media and entity.
     */
    fun tagVideoContent(
            action: String,
            mode: String,
            source: String,
            isMuted: Boolean,
            media: Media?,
            entity: Entity?
    ) {
        if (media != null) {
            // The host comes from parsing media.url, and a null or malformed URL gives "". The
            // theme is the first tag's name, or "" when there are no tags. Dimension 2 gets the
            // duration in seconds from retrieveDurationFromMedia. Dimension 20 gets "" +
            // entity?.id, which is the text "null" when entity is null.
            val event = TagManager.ga().event("video_content", action).label(media.legend)
                    .customDimens(58, mode)
                    .customDimens(22, source)
                    .customDimens(CustomDim.VIDEO_PLAYING_TITLE, media.legend)
                    .customDimens(
                            CustomDim.VIDEO_DISPLAY_HOST_NAME,
                            try { URL(media.url ?: "").host } catch (e: Exception) { "" }
                    )
                    .customDimens(CustomDim.VIDEO_SOUND, if (isMuted) "muted" else "unmuted")
                    .customDimens(CustomDim.VIDEO_FORMAT, "${media.mediaType}-${media.mediaSubType}")
                    .customDimens(CustomDim.VIDEO_THEME, if (!media.tags.isNullOrEmpty()) media.tags[0].name else "")
                    .customDimens(CustomDim.VIDEO_RELATED_ENTITY, entity?.name?:"")
                    .customDimens(2, retrieveDurationFromMedia(media).toString())
                    .customDimens(CustomDim.VIDEO_PLAYING_ID, media.dailyMotionId)
                    .customDimens(20, "" + entity?.id)
            logCustomDim(event, action, "video_content")
            event.tag()
        }
    }

    /**
     * Fullscreen takes priority and gives "full-landscape". Otherwise the mode "dedicated" becomes
     * "full-portrait", and any other currentMode is returned unchanged. A null fragment gives "".
     */
    fun retrieveCurrentMode(playerFragment: PlayerFragment?): String {
        if (playerFragment != null) {
            return if (playerFragment.isFullscreen)
                "full-landscape"
            else if (playerFragment.currentMode == "dedicated")
                "full-portrait"
            else
                playerFragment.currentMode
        } else
            return ""
    }


    /**
     * Create the Google preroll url
     */
    fun getArticlePreroll(
            context: Context,
            news: News,
            videoToLoad: Media
    ): String {
        // Tag names are joined with commas, and the spaces inside names become dashes. For
        // example, ["Red Carpet", "Cannes"] becomes "Red-Carpet,Cannes".
        val tags = news.tags
        var tagsString: String
        tagsString = TextUtils.join(",", tags.map { a -> a.name })
        tagsString = tagsString.replace(" ", "-")
        // The article title is stripped of commas, colons, double quotes, parentheses and
        // apostrophes, and its spaces become commas. For example, Foo: "Bar" (2) becomes
        // Foo,Bar,2. The last replace makes one pass that turns each pair of commas into one, so
        // "a  b" ends as "a,b".
        var legend = news.title
        legend = legend.replace(",", "").replace(":", "")
                .replace("\"", "").replace("(", "")
                .replace(")", "").replace("'", "")
                .replace(" ", ",")
                .replace(",,", ",")

        // msid is the app's package name, and an is the localized R.string.app_name.
        val info = AppsUtil.getPackageInfo(context)
        val msid: String

        val pp = "appandroid_video_creative_profile"

        msid = info.packageName
        val appname = context.getString(R.string.app_name)

        val custDescriptionYoutubeBuilder = StringBuilder()
        // Starts as false, so if the consent lookup below throws, the request is sent with npa=1.
        var canDisplayPersonalizedAds = false

        try {
            // Didomi is asked for the consent status of the "google" vendor. If that status is
            // null, the !! throws and the exception is caught below. When consent is refused, the
            // IAB TCF consent string from CmpHelper is added as gdpr_consent before the other
            // parameters.
            canDisplayPersonalizedAds = Didomi.getInstance().getUserConsentStatusForVendor("google")!!
            if (!canDisplayPersonalizedAds) {
                custDescriptionYoutubeBuilder.append("&")
                custDescriptionYoutubeBuilder.append("gdpr_consent=")
                custDescriptionYoutubeBuilder.append(CmpHelper.getIabTCFConsent())
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        // npa=0 only when consent was granted. In every other case it is npa=1.
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("npa=")
        custDescriptionYoutubeBuilder.append(if (canDisplayPersonalizedAds) "0" else "1")
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("description_url=")
        custDescriptionYoutubeBuilder.append(videoToLoad.dailyMotionId)
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("msid=")
        custDescriptionYoutubeBuilder.append(msid)
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("an=")
        custDescriptionYoutubeBuilder.append(appname)
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("correlator=")
        // correlator is the current time in milliseconds, so each call produces a different value.
        custDescriptionYoutubeBuilder.append(System.currentTimeMillis())
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("pp=")
        custDescriptionYoutubeBuilder.append(pp)

        // These key=value pairs form the targeting payload. The whole block is encoded and sent as
        // a single cust_params value, not as separate URL parameters.
        val custParamsBuilder = StringBuilder()
        custParamsBuilder.append("people=")
        custParamsBuilder.append(news.entity?.id?.or(0L))
        custParamsBuilder.append("&")
        custParamsBuilder.append("contenu_id=")
        custParamsBuilder.append(news.id)
        custParamsBuilder.append("&")
        custParamsBuilder.append("title=")
        custParamsBuilder.append(legend)
        custParamsBuilder.append("&")
        custParamsBuilder.append("tag=")
        custParamsBuilder.append(tagsString)
        custParamsBuilder.append("&")
        custParamsBuilder.append("instream_position=")
        custParamsBuilder.append("preroll")
        custParamsBuilder.append("&")
        custParamsBuilder.append("position=")
        custParamsBuilder.append("preroll_playertop")
        custParamsBuilder.append("&")
        custParamsBuilder.append("player_position=")
        custParamsBuilder.append("playertop")

        // The payload is URL-encoded twice. For example, "people=5&" first becomes "people%3D5%26"
        // and then "people%253D5%2526". If UTF-8 were rejected, the result would stay
        // "&cust_params=" with an empty value.
        var previewTextEncoded = "&cust_params="
        try {
            previewTextEncoded = URLEncoder.encode(
                    URLEncoder.encode(custParamsBuilder.toString(), "utf-8").toString(),
                    "utf-8"
            )
            previewTextEncoded = "&cust_params=$previewTextEncoded"
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // The final URL is the preroll ad unit string resource, then the plain parameters (each
        // starting with "&"), then the cust_params pair. The resource text must therefore be ready
        // to take those "&..." parameters directly.
        previewTextEncoded =
                context.getString(R.string.dfp_ad_unit_preroll_article) +
                        custDescriptionYoutubeBuilder +
                        previewTextEncoded

        return previewTextEncoded
    }

    /**
     * Follows the same steps as getArticlePreroll, with four differences. The title comes from
     * videoToLoad.legend, or "" when that is null. contenu_id is the video's id rather than the
     * news id. referrer_url=news.url replaces pp. The positions are preroll_playercontent and
     * playercontent.
     */
    fun getSlideshowPreroll(
            context: Context,
            news: News,
            videoToLoad: Media
    ): String {
        val tags = news.tags
        var tagsString: String
        tagsString = TextUtils.join(",", tags.map { a -> a.name })
        tagsString = tagsString.replace(" ", "-")
        var legend = videoToLoad.legend ?: ""
        legend = legend.replace(",", "").replace(":", "")
                .replace("\"", "").replace("(", "")
                .replace(")", "").replace("'", "")
                .replace(" ", ",")
                .replace(",,", ",")

        val info = AppsUtil.getPackageInfo(context)
        val msid: String

        msid = info.packageName
        val appname = context.getString(R.string.app_name)

        var canDisplayPersonalizedAds = false

        val custDescriptionYoutubeBuilder = StringBuilder()
        try {
            // Same consent handling as in getArticlePreroll: a null status or any exception leaves
            // canDisplayPersonalizedAds false.
            canDisplayPersonalizedAds = Didomi.getInstance().getUserConsentStatusForVendor("google")!!
            if (!canDisplayPersonalizedAds) {
                custDescriptionYoutubeBuilder.append("&")
                custDescriptionYoutubeBuilder.append("gdpr_consent=")
                custDescriptionYoutubeBuilder.append(CmpHelper.getIabTCFConsent())
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("npa=")
        custDescriptionYoutubeBuilder.append(if (canDisplayPersonalizedAds) "0" else "1")
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("description_url=")
        custDescriptionYoutubeBuilder.append(videoToLoad.dailyMotionId)
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("msid=")
        custDescriptionYoutubeBuilder.append(msid)
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("an=")
        custDescriptionYoutubeBuilder.append(appname)
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("correlator=")
        custDescriptionYoutubeBuilder.append(System.currentTimeMillis())
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("referrer_url=")
        // news.url is appended without any encoding. It comes last in the plain parameter block,
        // just before cust_params.
        custDescriptionYoutubeBuilder.append(news.url)

        val custParamsBuilder = StringBuilder()
        custParamsBuilder.append("people=")
        // people still comes from the news entity, while contenu_id and title describe the video
        // being loaded.
        custParamsBuilder.append(news.entity?.id?.or(0L))
        custParamsBuilder.append("&")
        custParamsBuilder.append("contenu_id=")
        custParamsBuilder.append(videoToLoad.id)
        custParamsBuilder.append("&")
        custParamsBuilder.append("title=")
        custParamsBuilder.append(legend)
        custParamsBuilder.append("&")
        custParamsBuilder.append("tag=")
        custParamsBuilder.append(tagsString)
        custParamsBuilder.append("&")
        custParamsBuilder.append("instream_position=")
        custParamsBuilder.append("preroll")
        custParamsBuilder.append("&")
        custParamsBuilder.append("position=")
        custParamsBuilder.append("preroll_playercontent")
        custParamsBuilder.append("&")
        custParamsBuilder.append("player_position=")
        custParamsBuilder.append("playercontent")

        // Same double encoding as in getArticlePreroll, and the same "&cust_params=" fallback with
        // an empty value.
        var previewTextEncoded = "&cust_params="
        try {
            previewTextEncoded = URLEncoder.encode(
                    URLEncoder.encode(custParamsBuilder.toString(), "utf-8").toString(),
                    "utf-8"
            )
            previewTextEncoded = "&cust_params=$previewTextEncoded"
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // Only the ad unit resource differs here: it is R.string.dfp_ad_unit_preroll_slideshow.
        previewTextEncoded =
                context.getString(R.string.dfp_ad_unit_preroll_slideshow) +
                        custDescriptionYoutubeBuilder +
                        previewTextEncoded

        return previewTextEncoded
    }

    /**
     * For a standalone video with no News object. Tags, title and people are all taken from
     * videoToLoad. Unlike the news-based variants, it adds neither pp nor referrer_url.
     */
    fun getVideoTabPreroll(
            context: Context,
            videoToLoad: Media
    ): String {
        val tags = videoToLoad.tags
        var tagsString: String
        // Same tag cleanup as the other preroll builders, applied to the video's own tags.
        tagsString = TextUtils.join(",", tags.map{a->a.name})
        tagsString = tagsString.replace(" ", "-")
        var legend = videoToLoad.legend
        legend = legend.replace(",", "").replace(":", "")
                .replace("\"", "").replace("(", "")
                .replace(")", "").replace("'", "")
                .replace(" ", ",")
                .replace(",,", ",")

        val info = AppsUtil.getPackageInfo(context)
        val msid: String

        msid = info.packageName
        val appname = context.getString(R.string.app_name)

        val custDescriptionYoutubeBuilder = StringBuilder()
        var canDisplayPersonalizedAds = false

        try {
            // Same Didomi consent lookup as in the other preroll builders.
            canDisplayPersonalizedAds = Didomi.getInstance().getUserConsentStatusForVendor("google")!!
            if (!canDisplayPersonalizedAds) {
                custDescriptionYoutubeBuilder.append("&")
                custDescriptionYoutubeBuilder.append("gdpr_consent=")
                custDescriptionYoutubeBuilder.append(CmpHelper.getIabTCFConsent())
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("npa=")
        custDescriptionYoutubeBuilder.append(if (canDisplayPersonalizedAds) "0" else "1")
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("description_url=")
        custDescriptionYoutubeBuilder.append(videoToLoad.dailyMotionId)
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("msid=")
        custDescriptionYoutubeBuilder.append(msid)
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("an=")
        custDescriptionYoutubeBuilder.append(appname)
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("correlator=")
        // correlator ends the plain parameter block in this variant.
        custDescriptionYoutubeBuilder.append(System.currentTimeMillis())

        val custParamsBuilder = StringBuilder()
        // people is written only when the video has entities, and then it uses the first one. With
        // no entities the payload starts at "&contenu_id=", so it begins with "&".
        if (!videoToLoad.entities.isNullOrEmpty()) {
            custParamsBuilder.append("people=")
            custParamsBuilder.append((videoToLoad.entities[0].id or 0L))
        }
        custParamsBuilder.append("&")
        custParamsBuilder.append("contenu_id=")
        custParamsBuilder.append(videoToLoad.id)
        custParamsBuilder.append("&")
        custParamsBuilder.append("title=")
        custParamsBuilder.append(legend)
        custParamsBuilder.append("&")
        custParamsBuilder.append("tag=")
        custParamsBuilder.append(tagsString)
        custParamsBuilder.append("&")
        custParamsBuilder.append("instream_position=")
        custParamsBuilder.append("preroll")
        custParamsBuilder.append("&")
        custParamsBuilder.append("position=")
        custParamsBuilder.append("preroll_playercontent")
        custParamsBuilder.append("&")
        custParamsBuilder.append("player_position=")
        custParamsBuilder.append("playercontent")

        // Same double encoding as in getArticlePreroll, and the same "&cust_params=" fallback with
        // an empty value.
        var previewTextEncoded = "&cust_params="
        try {
            previewTextEncoded = URLEncoder.encode(
                    URLEncoder.encode(custParamsBuilder.toString(), "utf-8").toString(),
                    "utf-8"
            )
            previewTextEncoded = "&cust_params=$previewTextEncoded"
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // Uses the video tab ad unit resource, R.string.dfp_ad_unit_preroll_video_tab.
        previewTextEncoded =
                context.getString(R.string.dfp_ad_unit_preroll_video_tab) +
                        custDescriptionYoutubeBuilder +
                        previewTextEncoded

        return previewTextEncoded
    }

    /**
     * Builds the same parameters as getVideoTabPreroll, but uses the star page ad unit resource.
     */
    fun getStarPagePreroll(
            context: Context,
            videoToLoad: Media
    ): String {
        val tags = videoToLoad.tags
        var tagsString: String
        // Tag names are joined with commas and their spaces become dashes, as in the other
        // builders.
        tagsString = TextUtils.join(",", tags.map { a->a.name })
        tagsString = tagsString.replace(" ", "-")
        var legend = videoToLoad.legend
        legend = legend.replace(",", "").replace(":", "")
                .replace("\"", "").replace("(", "")
                .replace(")", "").replace("'", "")
                .replace(" ", ",")
                .replace(",,", ",")

        val info = AppsUtil.getPackageInfo(context)
        val msid: String

        msid = info.packageName
        val appname = context.getString(R.string.app_name)

        val custDescriptionYoutubeBuilder = StringBuilder()
        var canDisplayPersonalizedAds = false

        try {
            // Same Didomi consent lookup as in the other preroll builders.
            canDisplayPersonalizedAds = Didomi.getInstance().getUserConsentStatusForVendor("google")!!
            if (!canDisplayPersonalizedAds) {
                custDescriptionYoutubeBuilder.append("&")
                custDescriptionYoutubeBuilder.append("gdpr_consent=")
                custDescriptionYoutubeBuilder.append(CmpHelper.getIabTCFConsent())
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("npa=")

        // As in the other builders, npa is 0 only with granted consent.
        custDescriptionYoutubeBuilder.append(if (canDisplayPersonalizedAds) "0" else "1")
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("description_url=")
        custDescriptionYoutubeBuilder.append(videoToLoad.dailyMotionId)
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("msid=")
        custDescriptionYoutubeBuilder.append(msid)
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("an=")
        custDescriptionYoutubeBuilder.append(appname)
        custDescriptionYoutubeBuilder.append("&")
        custDescriptionYoutubeBuilder.append("correlator=")
        custDescriptionYoutubeBuilder.append(System.currentTimeMillis())

        val custParamsBuilder = StringBuilder()
        // The first entity's id is appended as it is. When the video has no entities, people is
        // left out and the payload starts with "&".
        if (!videoToLoad.entities.isNullOrEmpty()) {
            custParamsBuilder.append("people=")
            custParamsBuilder.append(videoToLoad.entities[0].id)
        }
        custParamsBuilder.append("&")
        custParamsBuilder.append("contenu_id=")
        custParamsBuilder.append(videoToLoad.id)
        custParamsBuilder.append("&")
        custParamsBuilder.append("title=")
        custParamsBuilder.append(legend)
        custParamsBuilder.append("&")
        custParamsBuilder.append("tag=")
        custParamsBuilder.append(tagsString)
        custParamsBuilder.append("&")
        custParamsBuilder.append("instream_position=")
        custParamsBuilder.append("preroll")
        custParamsBuilder.append("&")
        custParamsBuilder.append("position=")
        custParamsBuilder.append("preroll_playercontent")
        custParamsBuilder.append("&")
        custParamsBuilder.append("player_position=")
        custParamsBuilder.append("playercontent")

        // Same double encoding as in getArticlePreroll, and the same "&cust_params=" fallback with
        // an empty value.
        var previewTextEncoded = "&cust_params="
        try {
            previewTextEncoded = URLEncoder.encode(
                    URLEncoder.encode(custParamsBuilder.toString(), "utf-8").toString(),
                    "utf-8"
            )
            previewTextEncoded = "&cust_params=$previewTextEncoded"
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // The result is the R.string.dfp_ad_unit_preroll_star resource followed by the plain
        // parameters and then cust_params.
        previewTextEncoded =
                context.getString(R.string.dfp_ad_unit_preroll_star) +
                        custDescriptionYoutubeBuilder +
                        previewTextEncoded

        return previewTextEncoded
    }
}
