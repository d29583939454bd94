/*
 * CMPModule that opts Batch in or out on each consent update, depending on whether its vendor id
 * is globally enabled in Didomi.
 */
package com.gardenor.core.cmp.module

import android.app.Activity
import android.content.Context
import com.batch.android.Batch
import com.gardenor.core.state.EasyApplicationStateManager
import io.didomi.sdk.Didomi

object BatchModule : CMPModule {
	private const val VENDOR_ID = "c:batch-4ncPr3DD"

	override fun onConsentUpdated(context: Context, didomi: Didomi, iabConsent: String, iabPurposeConsents: String) {
		if (didomi.userStatus.vendors.global.enabled.contains(VENDOR_ID)) {
			Batch.optIn(context)
			// Passes the last recorded activity, if any, to Batch.onStart.
			EasyApplicationStateManager.get(context).lastActivity?.let(Batch::onStart)
		} else {
			Batch.optOut(context)
		}
	}
}
