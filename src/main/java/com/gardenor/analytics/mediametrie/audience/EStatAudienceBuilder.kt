/*
 * Wraps an eStat audience tagger that is fetched once per builder from Estat.getAudience. sendHit
 * sends up to four levels only while MediametrieAnalyticsUtil enables eStat. In debug builds it
 * logs the tagger whether or not a hit was sent.
 */
package com.gardenor.analytics.mediametrie.audience

import com.gardenor.analytics.MediametrieAnalyticsUtil
import com.gardenor.analytics.TagConfig
import com.gardenor.analytics.logging.log
import fr.mediametrie.mesure.library.android.Estat
import fr.mediametrie.mesure.library.android.EstatAudienceTagger

class EStatAudienceBuilder(serial: String, customData: String) {

    private val audienceTagger: EstatAudienceTagger = Estat.getAudience(serial, customData)

    @JvmOverloads
    fun sendHit(level1: String, level2: String? = null, level3: String? = null, level4: String? = null) {
        if (MediametrieAnalyticsUtil.isEstatAnalyticsEnabled) {
            audienceTagger.sendHit(level1, level2, level3, level4)
        }
        if (TagConfig.DEBUG) {
            audienceTagger.log()
        }
    }
}
