package com.gardenor.core.share.models

import android.content.ComponentName
import android.content.Intent

/**
 * A share that was sent: the activity chosen and the intent it received.
 */
data class EasyShareEvent(
    val target: ComponentName,
    val intent: Intent
)
