package com.gardenor.core.player.mediametrie

import fr.mediametrie.mesure.library.android.EstatStreamingTagger

/**
 * Médiamétrie eStat streaming settings of the player: the site serial and the user's consent.
 */
class EstatConfig(
    val estatAppSerial: EstatAppSerial,
    var consent: EstatStreamingTagger.ConsentType? = null
) {
    class EstatAppSerial(val serial: String)
}
