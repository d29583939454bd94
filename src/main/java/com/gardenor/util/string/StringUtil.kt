package com.gardenor.util.string

import java.text.Normalizer
import java.util.Locale

object StringUtil {

    /** [text] with its first letter in upper case; null and empty text are returned as they are. */
    @JvmStatic
    fun capitalize(text: String?): String? =
        text?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

    /**
     * [text] without accents, in lower case, with each run of spaces as one "-", e.g. "Zoé Le Bœuf" gives
     * "zoe-le-bœuf"; null gives "".
     */
    @JvmStatic
    fun deemphasize(text: String?): String =
        Normalizer.normalize(text.orEmpty().trim(), Normalizer.Form.NFD)
            .replace(Regex("\\p{Mn}+"), "")
            .lowercase(Locale.ROOT)
            .replace(Regex("\\s+"), "-")
}
