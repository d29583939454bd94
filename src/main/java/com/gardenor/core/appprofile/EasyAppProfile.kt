package com.gardenor.core.appprofile

/**
 * The app profile that the profile server sends for this app.
 */
interface EasyAppProfile {
	val pulseCampaign: String?
}
