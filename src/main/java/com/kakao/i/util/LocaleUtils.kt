/*
 * Parses locale strings of the forms ll, ll_CC, ll_CC_V, ll__V, _CC and _CC_V into a Locale, where
 * CC may also be a three-digit area code, throwing IllegalArgumentException for anything else.
 * toLocale handles the empty string and the country-only forms itself and hands the rest to
 * parseLocale. Being an extension declared inside an object, toLocale is reachable only in
 * LocaleUtils scope, as with(LocaleUtils) or by importing it.
 */
package com.kakao.i.util

import java.util.Locale

object LocaleUtils {
    fun String.toLocale(): Locale = when (length) {
        // An empty input gives a Locale with empty language and country rather than an error.
        0 -> Locale(this, this)
        else -> when {
            contains("#") -> throw IllegalArgumentException("Invalid locale format: $this")
            length < 2 -> throw IllegalArgumentException("Invalid locale format: $this")
            this[0] == '_' -> when {
                length < 3 -> throw IllegalArgumentException("Invalid locale format: $this")
                this[1].isUpperCase().not() || this[2].isUpperCase().not() ->
                    throw IllegalArgumentException("Invalid locale format: $this")
                // For example, _KR gives country KR and _KR_POSIX adds variant POSIX, while _KR-
                // fails the length check.
                length == 3 -> Locale("", substring(1, 3))
                length < 5 -> throw IllegalArgumentException("Invalid locale format: $this")
                this[3] != '_' -> throw IllegalArgumentException("Invalid locale format: $this")
                else -> Locale("", substring(1, 3), substring(4))
            }
            else -> parseLocale(this)
        }
    }

    private fun isISO3166CountryCode(string: String): Boolean =
        string.all { it.isUpperCase() } && string.length == 2

    private fun isISO639LanguageCode(string: String): Boolean =
        string.all { it.isLowerCase() } && (string.length == 2 || string.length == 3)

    private fun isNumericAreaCode(string: String): Boolean =
        string.all { it.isDigit() } && string.length == 3

    private fun parseLocale(localeString: String): Locale {
        if (isISO639LanguageCode(localeString)) {
            return Locale(localeString)
        }

        // Trailing empty pieces are dropped, so en_US_ parses like en_US; an inner one survives,
        // so en__POSIX gives three parts with an empty country.
        val components =
            localeString.split("_").dropLastWhile { it.isEmpty() }.toTypedArray()
        val language = components[0]
        return when (components.size) {
            2 -> {
                val country = components[1]
                // For example, ko_KR and es_419 pass, while KO_KR fails because the language must
                // be lowercase.
                if ((isISO639LanguageCode(language) && isISO3166CountryCode(country)) || isNumericAreaCode(
                        country
                    )
                ) {
                    Locale(language, country)
                } else {
                    throw IllegalArgumentException("Invalid locale format: $localeString")
                }
            }
            3 -> {
                val country = components[1]
                val variant = components[2]
                if (isISO639LanguageCode(language) && (country.isEmpty() || isISO3166CountryCode(
                        country
                    ) || isNumericAreaCode(country)) && variant.isNotEmpty()
                ) {
                    Locale(language, country, variant)
                } else {
                    throw IllegalArgumentException("Invalid locale format: $localeString")
                }
            }
            else -> throw IllegalArgumentException("Invalid locale format: $localeString")
        }
    }
}
