package com.gardenor.core.iab.validation

import com.google.gson.Gson

// Lazy initializer for the shared Gson instance.
internal class GsonFactory : () -> Gson {
    /**
     * Each call builds a new Gson, so sharing relies on invoking this once.
     */
    override fun invoke(): Gson = Gson()
}
