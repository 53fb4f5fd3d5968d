/*
 * Describes one voice and derives its language, country, Locale and variant by splitting its name
 * on hyphens, so every derived getter depends on languageCodeFromName.
 */
package com.fenvolia.retrofit.wavenet

import androidx.annotation.Keep
import com.fenvolia.common.removePrefix
import com.fenvolia.common.substringAfter
import java.util.Locale

@Keep
class Voice(
        val languageCode: String?,
        val name: String? = null,
        val ssmlGender: SsmlVoiceGender? = null) {
    override fun toString(): String = "${locale.displayName} $variant ($ssmlGender)"

    val localeLanguage: String?
        get() = languageCodeFromName?.split("-")?.get(0)
    val locale: Locale
        get() = Locale(localeLanguage, localeCountry)
    val localeCountry: String?
        get() = languageCodeFromName?.split("-")?.get(1)
    /**
     * Takes the first two hyphen parts, so en-US-Wavenet-A gives en-US; a name with no hyphen
     * throws IndexOutOfBoundsException from the destructuring.
     */
    val languageCodeFromName: String?
        get() = name?.split("-")?.let { (language, country) -> "$language-$country" }

    val variant: String
        get() = name
                ?.removePrefix(languageCodeFromName)
                ?.substringAfter("-Wavenet-")
                .toString()

    /**
     * The match on the name is case-sensitive.
     */
    val isWaveNet: Boolean
        get() = name?.contains("Wavenet") ?: false
}
