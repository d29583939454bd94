/*
 * Wraps the Didomi consent SDK in one process-wide instance that initializes it and passes its
 * lifecycle on to the modules supplied by CMPHelper. Construction first registers a listener and
 * starts initialization, then calls init on each module. When the SDK becomes ready, the ready
 * flow turns true and each module gets onCMPReady. Consent changes and hidden notices are sent to
 * the same modules, together with the stored IAB strings, which are read at the moment of
 * dispatch. The companion methods fetch the instance and open the notice or preferences screen,
 * but only for an activity that ActivityUtil.isExploitable accepts.
 */
package com.gardenor.core.cmp

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.gardenor.core.cmp.helper.CMPHelper
import com.gardenor.core.cmp.module.CMPModule
import com.gardenor.core.helper.HelperProvider
import com.gardenor.util.activity.ActivityUtil
import com.gardenor.util.application.stringPref
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.HidePreferencesEvent
import io.didomi.sdk.events.LanguageUpdateFailedEvent
import io.didomi.sdk.events.LanguageUpdatedEvent
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import io.didomi.sdk.events.NoticeClickMoreInfoEvent
import io.didomi.sdk.events.NoticeClickPrivacyPolicyEvent
import io.didomi.sdk.events.NoticeClickViewVendorsEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickCategoryAgreeEvent
import io.didomi.sdk.events.PreferencesClickCategoryDisagreeEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickPurposeAgreeEvent
import io.didomi.sdk.events.PreferencesClickPurposeDisagreeEvent
import io.didomi.sdk.events.PreferencesClickResetAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickVendorAgreeEvent
import io.didomi.sdk.events.PreferencesClickVendorDisagreeEvent
import io.didomi.sdk.events.PreferencesClickVendorSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickViewPurposesEvent
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.events.ReadyEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent
import io.didomi.sdk.events.SyncDoneEvent
import io.didomi.sdk.events.SyncErrorEvent
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.functionalinterfaces.DidomiEventListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The static INSTANCE keeps this object alive for the whole process; the object holds only the
 * application context, never the caller's context.
 */
@SuppressLint("StaticFieldLeak")
class CMPManager
/**
 * Private, so every instance comes from get, which creates at most one per process.
 */
private constructor(context: Context) {

	@SuppressLint("StaticFieldLeak")
	private val context: Context = context.applicationContext

	// Resolved on first use, which happens inside initDidomi during construction.
	val didomi: Didomi by lazy {
		Didomi.getInstance()
	}

	// Supplies the API key, the notice id and the module list that every callback below iterates
	// over.
	private val helper: CMPHelper = HelperProvider.get(context).getHelper(CMPHelper::class.java)

	// Read through the preference delegate each time it is used, so modules receive the current
	// value; when unset it is null and is passed on as an empty string.
	private var iabConsent: String? by context.stringPref(key = "IABTCF_TCString")

	private var iabPurposeConsents: String? by context.stringPref(key = "IABTCF_PurposeConsents")

	// Stays false until the SDK's onReady callback runs; callers observe it only through the
	// read-only ready flow.
	private val _ready = MutableStateFlow(false)
	val ready: StateFlow<Boolean> = _ready.asStateFlow()

	// Unknown means the SDK is not ready yet; Known carries the SDK's answer once it is.
	sealed class UserConsentNeededState {
		object Unknown : UserConsentNeededState()
		data class Known(val needed: Boolean) : UserConsentNeededState()
	}

	// initDidomi must run before initModules, so that module.init receives a Didomi instance that
	// is already initializing.
	init {
		initDidomi()
		initModules()
	}

	// Computed on every read. shouldConsentBeCollected is queried only after ready is true; before
	// that the result is Unknown rather than a guess.
	val userConsentNeededState: UserConsentNeededState
		get() {
			return if (ready.value) UserConsentNeededState.Known(didomi.shouldConsentBeCollected())
			else UserConsentNeededState.Unknown
		}

	private fun initDidomi() {
		didomi.apply { 
			// Added before initialize, so this listener is in place for any event the SDK sends
			// during setup.
			addEventListener(object : EventListener() {
				override fun consentChanged(event: ConsentChangedEvent) {
					// Consent is tagged through the helper before any module is notified.
					helper.tagConsent(didomi)
					for (module in helper.modules) {
						module.onConsentUpdated(this@CMPManager.context, didomi, iabConsent.orEmpty(), iabPurposeConsents.orEmpty())
					}
				}

				override fun hideNotice(event: HideNoticeEvent) {
					for (module in helper.modules) {
						module.onNoticeHidden(this@CMPManager.context, didomi)
					}
				}
			})
			
			// The application context of an Android app is its Application, which makes this cast
			// hold.
			initialize(
				this@CMPManager.context.applicationContext as Application,
				DidomiInitializeParameters(helper.didomiApiKey, noticeId = helper.didomiNoticeId)
			)

			// This callback sets ready first, so a module reading userConsentNeededState inside
			// onCMPReady gets Known.
			onReady {
				_ready.value = true
				for (module in helper.modules) {
					module.onCMPReady(this@CMPManager.context, didomi, iabConsent.orEmpty(), iabPurposeConsents.orEmpty())
				}
			}
		}
	}

	// Modules are initialized in list order, after Didomi initialization has been started.
	private fun initModules() {
		for (module in helper.modules) {
			module.init(context, didomi)
		}
	}

	// Each collector gets its own listener, so the SDK sees one extra listener per active
	// collection. Every callback forwards its event unchanged as an Event. trySend does not
	// suspend, so if the channel buffer is full, an event is dropped and the failed result is
	// ignored.
	fun getEvents(): Flow<Event> = callbackFlow {
		val listener = object : DidomiEventListener {
			override fun consentChanged(event: ConsentChangedEvent) {
				trySend(event)
			}

			override fun hideNotice(event: HideNoticeEvent) {
				trySend(event)
			}

			override fun hidePreferences(event: HidePreferencesEvent) {
				trySend(event)
			}

			override fun ready(event: ReadyEvent) {
				trySend(event)
			}

			override fun showNotice(event: ShowNoticeEvent) {
				trySend(event)
			}

			override fun showPreferences(event: ShowPreferencesEvent) {
				trySend(event)
			}

			override fun noticeClickAgree(event: NoticeClickAgreeEvent) {
				trySend(event)
			}

			override fun noticeClickDisagree(event: NoticeClickDisagreeEvent) {
				trySend(event)
			}

			override fun noticeClickViewVendors(event: NoticeClickViewVendorsEvent) {
				trySend(event)
			}

			override fun noticeClickMoreInfo(event: NoticeClickMoreInfoEvent) {
				trySend(event)
			}

			override fun noticeClickPrivacyPolicy(event: NoticeClickPrivacyPolicyEvent) {
				trySend(event)
			}

			override fun preferencesClickAgreeToAll(event: PreferencesClickAgreeToAllEvent) {
				trySend(event)
			}

			override fun preferencesClickDisagreeToAll(event: PreferencesClickDisagreeToAllEvent) {
				trySend(event)
			}

			override fun preferencesClickPurposeAgree(event: PreferencesClickPurposeAgreeEvent) {
				trySend(event)
			}

			override fun preferencesClickPurposeDisagree(event: PreferencesClickPurposeDisagreeEvent) {
				trySend(event)
			}

			override fun preferencesClickViewVendors(event: PreferencesClickViewVendorsEvent) {
				trySend(event)
			}

			override fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent) {
				trySend(event)
			}

			override fun preferencesClickVendorAgree(event: PreferencesClickVendorAgreeEvent) {
				trySend(event)
			}

			override fun preferencesClickVendorDisagree(event: PreferencesClickVendorDisagreeEvent) {
				trySend(event)
			}

			override fun preferencesClickVendorSaveChoices(event: PreferencesClickVendorSaveChoicesEvent) {
				trySend(event)
			}

			override fun preferencesClickViewPurposes(event: PreferencesClickViewPurposesEvent) {
				trySend(event)
			}

			override fun preferencesClickAgreeToAllPurposes(event: PreferencesClickAgreeToAllPurposesEvent) {
				trySend(event)
			}

			override fun preferencesClickDisagreeToAllPurposes(event: PreferencesClickDisagreeToAllPurposesEvent) {
				trySend(event)
			}

			override fun preferencesClickAgreeToAllVendors(event: PreferencesClickAgreeToAllVendorsEvent) {
				trySend(event)
			}

			override fun preferencesClickDisagreeToAllVendors(event: PreferencesClickDisagreeToAllVendorsEvent) {
				trySend(event)
			}

			override fun preferencesClickCategoryAgree(event: PreferencesClickCategoryAgreeEvent) {
				trySend(event)
			}

			override fun preferencesClickCategoryDisagree(event: PreferencesClickCategoryDisagreeEvent) {
				trySend(event)
			}

			override fun preferencesClickResetAllPurposes(event: PreferencesClickResetAllPurposesEvent) {
				trySend(event)
			}

			override fun error(event: ErrorEvent) {
				trySend(event)
			}

			override fun syncDone(event: SyncDoneEvent) {
				trySend(event)
			}

			override fun syncError(event: SyncErrorEvent) {
				trySend(event)
			}

			override fun languageUpdateFailed(event: LanguageUpdateFailedEvent) {
				trySend(event)
			}

			override fun languageUpdated(event: LanguageUpdatedEvent) {
				trySend(event)
			}
		}

		// Registered only when collection starts, because callbackFlow runs this block per
		// collector.
		didomi.addEventListener(listener)

		// Keeps the flow open until the collector cancels, then unregisters the listener so it
		// does not outlive the collection.
		awaitClose { didomi.removeEventListener(listener) }
	}

	companion object {

		/**
		 * Volatile, so a thread that skips the lock sees a fully published instance.
		 */
		@Volatile
		private var INSTANCE: CMPManager? = null

		/**
		 * Double-checked locking: the second null check inside the lock stops two racing threads
		 * from each creating an instance. The context argument is used only on the first call;
		 * later calls ignore it.
		 */
		@JvmStatic
		fun get(context: Context): CMPManager =
			INSTANCE ?: synchronized(CMPManager::class.java) {
				INSTANCE ?: CMPManager(context).also { INSTANCE = it }
			}

		/**
		 * Shows the CMP if a user has not given their, or expressed their refusal for, consent yet.
		 */
		@JvmStatic
		fun displayCMPIfNeeded(activity: AppCompatActivity) {
			// Does nothing for an activity that fails the check; otherwise setupUI leaves it to
			// the SDK to decide whether the notice appears.
			if (ActivityUtil.isExploitable(activity)) {
				get(activity).didomi.apply {
					setupUI(activity)
				}
			}
		}

		/**
		 * Shows the CMP from the settings so the user can always reset their consent choice by showing the right screens.
		 */
		@JvmStatic
		@Throws(DidomiNotReadyException::class)
		fun displayCMPFromSettings(activity: AppCompatActivity) {
			// The preferences screen opens regardless of earlier choices, and showPreferences may
			// throw DidomiNotReadyException if the SDK is not ready.
			if (ActivityUtil.isExploitable(activity)) {
				get(activity).didomi.apply {
					showPreferences(activity)
				}
			}
		}

		/**
		 * Shows the CMP even if a user has already given their, or expressed their refusal, consent.
		 */
		@JvmStatic
		@Throws(DidomiNotReadyException::class)
		fun forceDisplayCMP(activity: AppCompatActivity) {
			// Shows the notice even when consent was already collected, and can throw
			// DidomiNotReadyException the same way.
			if (ActivityUtil.isExploitable(activity)) {
				get(activity).didomi.apply {
					forceShowNotice(activity)
				}
			}
		}
	}
}
