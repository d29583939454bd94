/*
 * Defines the serializable record that the logging helpers hand to Logging.log.
 */
package com.gardenor.analytics.logging

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Hit(

        @SerialName("type")
        val type: String,

        @SerialName("version")
        val version: String,

        @SerialName("appName")
        val appName: String,

        @SerialName("message")
        val message: Message,

        @SerialName("deviceId")
        val deviceId: String?,

        val os: String

) {

    constructor(type: String, message: Message) : this(type, baseLoggingComponent.appVersion,
            baseLoggingComponent.appName, message, baseLoggingComponent.deviceId, "Android")

}
