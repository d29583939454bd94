package com.gardenor.core.ads.google.dfp.exceptions

import com.gardenor.core.ads.google.exceptions.EasyGoogleException
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest

/**
 * GAM load error; a no fill is flagged, not hidden.
 */
class EasyDfpException(error: AdError) : EasyGoogleException(
    message = "${error.code}: ${error.message}",
    cause = error.cause?.let { EasyDfpException(it) },
    isNoFill = error.code == AdRequest.ERROR_CODE_NO_FILL
)
