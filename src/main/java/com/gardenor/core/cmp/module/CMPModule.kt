package com.gardenor.core.cmp.module

import android.content.Context
import io.didomi.sdk.Didomi

/**
 * A part of the app that follows the user's consent. Every callback does nothing unless overridden.
 */
interface CMPModule {

	fun init(context: Context, didomi: Didomi) {}

	fun onCMPReady(context: Context, didomi: Didomi, iabConsent: String, iabPurposeConsents: String) {}

	fun onConsentUpdated(context: Context, didomi: Didomi, iabConsent: String, iabPurposeConsents: String) {}

	fun onNoticeHidden(context: Context, didomi: Didomi) {}
}
