// Stand-in for the Didomi consent SDK (not served by any registry here): the events a consent notice sends to its listeners.
package io.didomi.sdk.events

import io.didomi.sdk.functionalinterfaces.DidomiEventListener

abstract class Event

class ConsentChangedEvent : Event()
class ErrorEvent : Event()
class HideNoticeEvent : Event()
class HidePreferencesEvent : Event()
class LanguageUpdateFailedEvent : Event()
class LanguageUpdatedEvent : Event()
class NoticeClickAgreeEvent : Event()
class NoticeClickDisagreeEvent : Event()
class NoticeClickMoreInfoEvent : Event()
class NoticeClickPrivacyPolicyEvent : Event()
class NoticeClickViewVendorsEvent : Event()
class PreferencesClickAgreeToAllEvent : Event()
class PreferencesClickAgreeToAllPurposesEvent : Event()
class PreferencesClickAgreeToAllVendorsEvent : Event()
class PreferencesClickCategoryAgreeEvent : Event()
class PreferencesClickCategoryDisagreeEvent : Event()
class PreferencesClickDisagreeToAllEvent : Event()
class PreferencesClickDisagreeToAllPurposesEvent : Event()
class PreferencesClickDisagreeToAllVendorsEvent : Event()
class PreferencesClickPurposeAgreeEvent : Event()
class PreferencesClickPurposeDisagreeEvent : Event()
class PreferencesClickResetAllPurposesEvent : Event()
class PreferencesClickSaveChoicesEvent : Event()
class PreferencesClickVendorAgreeEvent : Event()
class PreferencesClickVendorDisagreeEvent : Event()
class PreferencesClickVendorSaveChoicesEvent : Event()
class PreferencesClickViewPurposesEvent : Event()
class PreferencesClickViewVendorsEvent : Event()
class ReadyEvent : Event()
class ShowNoticeEvent : Event()
class ShowPreferencesEvent : Event()
class SyncDoneEvent : Event()
class SyncErrorEvent : Event()

/** A listener that handles only the events it overrides. */
open class EventListener : DidomiEventListener
