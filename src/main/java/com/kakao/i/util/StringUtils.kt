/*
 * Null-tolerant string helpers exposed to Java as static methods. Each one checks its null and
 * empty inputs first and then delegates to the Kotlin standard library. The compound helpers such
 * as containsAny, equalsAny, isNoneBlank and the ignore-case variants are built on the simpler
 * ones here.
 */
package com.kakao.i.util

import androidx.annotation.Keep

@Keep
object StringUtils {

    const val EMPTY = ""

    @JvmStatic
    @JvmOverloads
    fun compare(lhs: String?, rhs: String?, ignoreCase: Boolean = false): Int = when {
        // Identity also covers the case where both arguments are null. Otherwise null sorts before
        // any non-null string.
        lhs === rhs -> 0
        lhs == null -> -1
        rhs == null -> 1
        else -> lhs.compareTo(rhs, ignoreCase)
    }

    @JvmStatic
    @JvmOverloads
    fun contains(str: CharSequence?, cs: CharSequence?, ignoreCase: Boolean = false): Boolean =
        str != null && cs != null && str.contains(cs, ignoreCase)

    @JvmStatic
    fun containsAny(str: CharSequence?, vararg others: CharSequence): Boolean =
        when {
            // The check is case-sensitive and is false on an empty or null string, even if one of
            // the others is empty.
            str.isNullOrEmpty() -> false
            others.isEmpty() -> false
            else -> others.any { contains(str, it) }
        }

    @JvmStatic
    fun containsIgnoreCase(str: CharSequence?, searchStr: CharSequence?): Boolean =
        contains(str, searchStr, true)

    /**
     * Counting by split gives non-overlapping matches. For example, "aaaa" split on "aa" yields
     * three pieces, so the count is 2.
     */
    @JvmStatic
    fun countMatches(str: String?, sub: String?): Int =
        if (str.isNullOrEmpty() || sub.isNullOrEmpty()) 0 else str.split(sub).size - 1

    @JvmStatic
    fun <T : CharSequence> defaultIfBlank(str: T?, dftStr: T?): T? = if (isBlank(str)) dftStr else str

    @JvmStatic
    fun deleteWhitespace(str: String?): String? =
        if (str.isNullOrEmpty()) str else str.filterNot { it.isWhitespace() }

    /**
     * Two nulls count as a match, and exactly one null is a mismatch.
     */
    @JvmStatic
    @JvmOverloads
    fun endsWith(str: CharSequence?, suffix: CharSequence?, ignoreCase: Boolean = false): Boolean =
        if (str != null && suffix != null) str.endsWith(suffix, ignoreCase) else str == null && suffix == null

    @JvmStatic
    fun endsWithAny(string: CharSequence?, vararg suffixes: CharSequence): Boolean =
        when {
            string.isNullOrEmpty() -> false
            suffixes.isEmpty() -> false
            else -> suffixes.any { endsWith(string, it) }
        }

    /**
     * Comparing the lengths first lets regionMatches over the whole string stand in for full
     * equality.
     */
    @JvmStatic
    @JvmOverloads
    fun equals(str: CharSequence?, other: CharSequence?, ignoreCase: Boolean = false): Boolean =
        str === other ||
            (str != null && other != null &&
                str.length == other.length && str.regionMatches(0, other, 0, str.length, ignoreCase))

    /**
     * A null string matches none of the others, because every element of others is non-null.
     */
    @JvmStatic
    fun equalsAny(string: CharSequence?, vararg others: CharSequence): Boolean =
        others.any { equals(string, it) }

    @JvmStatic
    fun equalsIgnoreCase(str: CharSequence?, other: CharSequence?): Boolean = equals(str, other, true)

    @JvmStatic
    fun isAnyBlank(vararg sequences: CharSequence?): Boolean = sequences.any { isBlank(it) }

    @JvmStatic
    fun isBlank(cs: CharSequence?): Boolean = cs == null || cs.isBlank()

    @JvmStatic
    fun isEmpty(cs: CharSequence?): Boolean = cs == null || cs.length == 0

    @JvmStatic
    fun isNoneBlank(vararg sequences: CharSequence?): Boolean = !isAnyBlank(*sequences)

    @JvmStatic
    fun isNotBlank(cs: CharSequence?): Boolean = !isBlank(cs)

    @JvmStatic
    fun isNotEmpty(cs: CharSequence?): Boolean = !isEmpty(cs)

    /**
     * A zero or negative count yields an empty string instead of throwing.
     */
    @JvmStatic
    fun repeat(ch: Char, repeat: Int): String =
        if (repeat <= 0) EMPTY else ch.toString().repeat(repeat)

    /**
     * The input is returned unchanged when search is null or empty or when replace is null.
     */
    @JvmStatic
    fun replace(str: String?, search: String?, replace: String?): String? =
        if (!str.isNullOrEmpty() && !search.isNullOrEmpty() && replace != null) str.replace(search, replace) else str

    /**
     * The pattern is compiled as a Kotlin Regex, so the replacement treats '$' group references
     * and backslashes specially.
     */
    @JvmStatic
    fun replaceAll(str: String?, regex: String?, replacement: String?) =
        if (str != null && regex != null && replacement != null) regex.toRegex().replace(str, replacement) else str

    /**
     * A negative len yields an empty string, and a len longer than the string returns the whole
     * string.
     */
    @JvmStatic
    fun right(str: String?, len: Int): String? =
        str?.let { if (len < 0) EMPTY else str.takeLast(len) }

    @JvmStatic
    @JvmOverloads
    fun startsWith(str: CharSequence?, prefix: CharSequence?, ignoreCase: Boolean = false): Boolean =
        if (str != null && prefix != null) str.startsWith(prefix, ignoreCase) else str == null && prefix == null

    /**
     * A null stripChars trims whitespace, while an empty stripChars leaves the string unchanged.
     */
    @JvmStatic
    fun strip(str: String?, stripChars: String?): String? = when {
        str.isNullOrEmpty() -> str
        stripChars == null -> str.trim()
        stripChars.isEmpty() -> str
        else -> str.trim(*stripChars.toCharArray())
    }

    /**
     * For example, "a.b.c" with "." gives "c". A missing separator, or one that ends the string,
     * gives the empty string.
     */
    @JvmStatic
    fun substringAfterLast(str: String?, separator: String?): String? = when {
        str.isNullOrEmpty() -> str
        separator.isNullOrEmpty() -> EMPTY
        else -> {
            str.lastIndexOf(separator).let { pos ->
                if (pos < 0 || pos == str.length - separator.length) {
                    EMPTY
                } else {
                    str.substring(pos + separator.length)
                }
            }
        }
    }

    /**
     * When the delimiter is absent the whole string comes back. When the delimiter is empty the
     * result is empty.
     */
    @JvmStatic
    fun substringBefore(str: String?, delimiter: String?): String? = when {
        str.isNullOrEmpty() || delimiter == null -> str
        delimiter.isEmpty() -> EMPTY
        else -> str!!.indexOf(delimiter).let { index ->
            if (index == -1) {
                str
            } else {
                str.substring(0, index)
            }
        }
    }

    /**
     * The close marker is searched only after the end of the open marker. For example, "x[ab]y"
     * with "[" and "]" gives "ab", and a missing marker gives null.
     */
    @JvmStatic
    fun substringBetween(str: String?, open: String?, close: String?): String? =
            if (str == null || open == null || close == null) null
            else str.indexOf(open).let { start ->
                start.takeIf { it >= 0 }
                        ?.let { str.indexOf(close, start + open.length) }
                        ?.takeIf { it >= 0 }?.run { str.substring(start + open.length, this) }
            }

    fun abbreviate(str: String?, maxWidth: Int): String? = abbreviate(str, "...", maxWidth)

    /**
     * The marker counts toward maxWidth. For example, "abcdefgh" with maxWidth 6 gives "abc...".
     * The width check runs only after the null and empty early return.
     */
    fun abbreviate(str: String?, abbrevMarker: String?, maxWidth: Int): String? {
        if (str.isNullOrEmpty() || abbrevMarker.isNullOrEmpty()) {
            return str
        }
        if (maxWidth < abbrevMarker.length + 1) {
            throw IllegalArgumentException("max value is too small")
        }

        return if (str.length <= maxWidth) {
            str
        } else {
            str.substring(0, maxWidth - abbrevMarker.length) + abbrevMarker
        }
    }
}
