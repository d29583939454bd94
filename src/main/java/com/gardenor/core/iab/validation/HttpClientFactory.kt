package com.gardenor.core.iab.validation

import okhttp3.OkHttpClient

// Lazy initializer for the shared HTTP client.
internal class HttpClientFactory : () -> OkHttpClient {
    /**
     * Each call creates a separate client with its own connection pool and threads.
     */
    override fun invoke(): OkHttpClient = OkHttpClient()
}
