/*
 * Abstract consent configuration: subclasses supply the Didomi API key, an optional notice id, an
 * optional analytics action and the CMPModule list. tagConsent turns the Didomi user status into
 * at most one legal analytics event.
 */
package com.gardenor.core.cmp.helper

import com.gardenor.analytics.GoogleAnalyticsUtil
import com.gardenor.analytics.ga.Category
import com.gardenor.core.cmp.module.CMPModule
import com.gardenor.core.helper.base.EasyHelperBase
import io.didomi.sdk.Didomi
import io.didomi.sdk.exceptions.DidomiNotReadyException

/**
 * Holds CMP configuration parameters.
 */
abstract class CMPHelper : EasyHelperBase {

	abstract val didomiApiKey: String

	open val didomiNoticeId: String? = null

	abstract val googleAnalyticsTagAction: String?

	abstract val modules: List<CMPModule>

	open fun tagConsent(didomi: Didomi) {
		// A null action turns tagging off.
		val googleAnalyticsTagAction = googleAnalyticsTagAction ?: return
		try {
			val userStatus = didomi.getUserStatus()
			// No disabled purposes or vendors counts as full consent; otherwise dissent is tagged
			// only if no purpose is enabled, so mixed choices send nothing.
			if (userStatus.purposes.consent.disabled.isEmpty() && userStatus.vendors.consent.disabled.isEmpty()) {
				// Full consent
				GoogleAnalyticsUtil.gaTag()
					.event(Category.LEGAL, googleAnalyticsTagAction)
					.label("Full_Consent")
					.tag()
			} else if (userStatus.purposes.consent.enabled.isEmpty()) {
				// Full dissent
				GoogleAnalyticsUtil.gaTag()
					.event(Category.LEGAL, googleAnalyticsTagAction)
					.label("Full_Dissent")
					.tag()
			}
		} catch (e: DidomiNotReadyException) {
			// Do not tag if we can't get user status from Didomi
		}
	}

	private companion object {

		@Deprecated("")
		const val TAG = "CMPHelper"
	}
}
