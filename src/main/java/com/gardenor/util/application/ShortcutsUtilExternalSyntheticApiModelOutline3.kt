/*
 * Declares an internal class with no fields or methods.
 */
package com.gardenor.util.application

internal class ShortcutsUtilExternalSyntheticApiModelOutline3 {
}
