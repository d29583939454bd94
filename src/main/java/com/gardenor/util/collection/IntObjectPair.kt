/*
 * Holds an int and a value; equality and hashing compare both.
 */
package com.gardenor.util.collection

data class IntObjectPair<T>(val first: Int, val second: T)
