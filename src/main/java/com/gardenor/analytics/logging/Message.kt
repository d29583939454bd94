package com.gardenor.analytics.logging

import android.os.Bundle
import android.util.SparseArray
import kotlinx.serialization.Serializable

/**
 * The body of a Hit. Lists keep their order and are written as {"first": key, "second": value}.
 */
@Serializable
data class Message(
    val type: String,
    val eventCategory: String? = null,
    val eventAction: String? = null,
    val eventLabel: String? = null,
    val screenName: String? = null,
    val dimensions: List<Pair<String, String?>>? = null,
    val metrics: List<Pair<String, String?>>? = null,
    val attributes: List<Pair<String, String?>>? = null,
)

/**
 * Index to value, in index order.
 */
fun SparseArray<String>.toAttributes(): List<Pair<String, String?>> =
    List(size()) { keyAt(it).toString() to valueAt(it) }

@Suppress("DEPRECATION")
fun toAttributes(bundle: Bundle): List<Pair<String, String?>> =
    bundle.keySet().map { it to bundle.get(it)?.toString() }
