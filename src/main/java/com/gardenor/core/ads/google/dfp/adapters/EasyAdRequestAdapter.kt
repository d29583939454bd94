/*
 * Builds the final Ad Manager request by letting each bidding adapter in the args transform the
 * request builder in turn, Prebid first and then any Criteo adapters. The listener-based entry
 * points run that chain in a coroutine and hand the builder back on the main thread. Suspending
 * callers can call completeRequest(args) directly.
 */
package com.gardenor.core.ads.google.dfp.adapters

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.gardenor.core.ads.google.dfp.models.EasyDfpArgs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

interface EasyAdRequestAdapter {
    interface Listener {
        fun onRequestCompleted(adRequestBuilder: AdManagerAdRequest.Builder)
    }

    companion object {
        /**
         * Asynchronous completion of [AdManagerAdRequest] in the process lifecycle scope, the
         * [Listener] is notified once the request is completed.
         */
        @JvmStatic
        fun completeRequest(args: EasyDfpArgs, listener: Listener) {
            // The process lifecycle scope is not tied to any activity or fragment, so closing a
            // screen does not cancel the completion.
            completeRequest(ProcessLifecycleOwner.get().lifecycleScope, args, listener)
        }

        /**
         * Asynchronous completion of [AdManagerAdRequest] in the given [scope], the [Listener] is
         * notified once the request is completed.
         */
        @JvmStatic
        fun completeRequest(scope: CoroutineScope, args: EasyDfpArgs, listener: Listener) {
            scope.launch {
                completeAndNotify(args, onRequestReady = listener::onRequestCompleted)
            }
        }

        private suspend fun completeAndNotify(args: EasyDfpArgs, onRequestReady: (AdManagerAdRequest.Builder) -> Unit) {
            val builder = completeRequest(args)
            // The builder is always handed back on the main thread, whatever dispatcher the scope
            // uses, so the listener may touch views and start the load directly.
            withContext(Dispatchers.Main) { onRequestReady(builder) }
        }

        /**
         * Complete a [AdManagerAdRequest.Builder] with features.
         */
        suspend fun completeRequest(args: EasyDfpArgs): AdManagerAdRequest.Builder {
            // With no adapters, the args' own builder is returned unchanged.
            var builder = args.adRequestBuilder
            val adapters = ArrayList<EasyAdRequestAdapter>()
            args.prebidAdapter?.let { adapters.add(it) }
            args.criteoAdapters?.let {
                it.filterNotNull().toCollection(adapters)
            }

            // Each adapter receives the builder returned by the one before it, so order matters:
            // Prebid runs first, then the Criteo adapters in list order, with null entries
            // skipped.
            for (adapter in adapters) {
                builder = adapter.completeRequest(builder, args)
            }

            return builder
        }
    }

    /**
     * The returned builder, not the argument, is what the chain passes on to the next adapter.
     */
    suspend fun completeRequest(adRequestBuilder: AdManagerAdRequest.Builder, args: EasyDfpArgs): AdManagerAdRequest.Builder
}
