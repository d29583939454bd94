package com.gardenor.core.player.model

/**
 * Where the pre-roll of a video comes from: the IMA SDK or a plain VAST tag.
 */
enum class AdSource {
    IMA,
    VAST
}
