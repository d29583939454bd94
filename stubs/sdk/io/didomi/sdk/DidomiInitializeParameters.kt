// Stand-in for the Didomi consent SDK (not served by any registry here): what the SDK is initialised with.
package io.didomi.sdk

class DidomiInitializeParameters(val apiKey: String, val noticeId: String? = null)
