/*
 * Reads and writes the forwarding host kept on Logging.
 */
package com.gardenor.analytics.logging

object LogForwardUtil {
    fun setHost(logging: Logging, host: String) {
        logging.host = host
    }

    fun getHost(logging: Logging): String? = logging.host
}
