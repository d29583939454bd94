/*
 * Turns a Google AdError into an exception whose message is chosen by the error code. Its cause
 * wraps the error's own cause the same way, recursively, and it is never flagged as no-fill.
 */
package com.gardenor.core.ads.google.exceptions

import com.google.android.gms.ads.AdError

class EasyGoogleInterstitialException(error: AdError) :
    EasyGoogleException(
        message = convertErrorCode(error.code),
        cause = error.cause?.let { EasyGoogleInterstitialException(it) },
        isNoFill = false
    ) {
    private companion object {

        /**
         * For example, code 3 gives "app not in foreground.", and any code outside 0 to 4 gives
         * "unknown.".
         */
        private fun convertErrorCode(errorCode: Int): String =
            when (errorCode) {
                0 -> "internal error."
                1 -> "ad reused."
                2 -> "not ready."
                3 -> "app not in foreground."
                4 -> "mediation failure."
                else -> "unknown."
            }
    }
}
