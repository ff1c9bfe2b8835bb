/*
 * Turns Korean text into the QWERTY keys that type it on the two-set Hangul layout. toKeystrokes
 * walks the text, sends each precomposed syllable to syllableToKeys and passes ASCII letters
 * through. syllableToKeys splits the code point into leading, vowel and trailing indexes, looks up
 * each jamo in the arrays, then maps that jamo to its keys.
 */
package com.kakao.i.newsimilar.preprocessing

class HangulKeystrokeConverter {
    companion object {
        // ---------------- constants ----------------
        private val leadingJamo = charArrayOf(
            'ㄱ','ㄲ','ㄴ','ㄷ','ㄸ','ㄹ','ㅁ','ㅂ','ㅃ','ㅅ',
            'ㅆ','ㅇ','ㅈ','ㅉ','ㅊ','ㅋ','ㅌ','ㅍ','ㅎ'
        )
        private val vowelJamo = charArrayOf(
            'ㅏ','ㅐ','ㅑ','ㅒ','ㅓ','ㅔ','ㅕ','ㅖ','ㅗ','ㅘ',
            'ㅙ','ㅚ','ㅛ','ㅜ','ㅝ','ㅞ','ㅟ','ㅠ','ㅡ','ㅢ','ㅣ'
        )
        /**
         * Index 0 stands for "no final consonant" and is skipped, so the space is never emitted.
         */
        private val trailingJamo = charArrayOf(
            ' ','ㄱ','ㄲ','ㄳ','ㄴ','ㄵ','ㄶ','ㄷ','ㄹ','ㄺ',
            'ㄻ','ㄼ','ㄽ','ㄾ','ㄿ','ㅀ','ㅁ','ㅂ','ㅄ','ㅅ',
            'ㅆ','ㅇ','ㅈ','ㅊ','ㅋ','ㅌ','ㅍ','ㅎ'
        )

        private val leadingKeys: Map<Char, String> = mapOf(
            'ㄱ' to "r",
            'ㄴ' to "s",
            'ㄷ' to "e",
            'ㄹ' to "f",
            'ㅁ' to "a",
            'ㅂ' to "q",
            'ㅅ' to "t",
            'ㅇ' to "d",
            'ㅈ' to "w",
            'ㅊ' to "c",
            'ㅋ' to "z",
            'ㅌ' to "x",
            'ㅍ' to "v",
            'ㅎ' to "g",
            'ㄲ' to "R",
            'ㄸ' to "E",
            'ㅃ' to "Q",
            'ㅆ' to "T",
            'ㅉ' to "W"
        )

        /**
         * Compound vowels take two keystrokes: ㅘ is ㅗ then ㅏ, giving "hk".
         */
        private val vowelKeys: Map<Char, String> = mapOf(
            'ㅏ' to "k",   'ㅐ' to "o",   'ㅓ' to "j",
            'ㅑ' to "i",   'ㅔ' to "p",   'ㅕ' to "u",
            'ㅗ' to "h",   'ㅛ' to "y",   'ㅜ' to "n",
            'ㅠ' to "b",   'ㅣ' to "l",   'ㅡ' to "m",
            'ㅘ' to "hk",  'ㅙ' to "ho",  'ㅚ' to "hl",
            'ㅝ' to "nj",  'ㅞ' to "np",  'ㅟ' to "nl",
            'ㅢ' to "ml",  'ㅒ' to "O",   'ㅖ' to "P"
        )

        /**
         * Clusters become their two parts and tense finals become a shifted key: ㄳ gives "rt" and
         * ㅆ gives "T".
         */
        private val trailingKeys: Map<Char, String> = mapOf(
            'ㄱ' to "r",
            'ㄴ' to "s",
            'ㄷ' to "e",
            'ㄹ' to "f",
            'ㅁ' to "a",
            'ㅂ' to "q",
            'ㅅ' to "t",
            'ㅇ' to "d",
            'ㅈ' to "w",
            'ㅊ' to "c",
            'ㅋ' to "z",
            'ㅌ' to "x",
            'ㅍ' to "v",
            'ㅎ' to "g",
            'ㄲ' to "R",
            'ㄳ' to "rt",
            'ㄵ' to "sw",
            'ㄶ' to "sg",
            'ㄺ' to "fr",
            'ㄻ' to "fa",
            'ㄼ' to "fq",
            'ㄽ' to "ft",
            'ㄾ' to "fx",
            'ㄿ' to "fv",
            'ㅀ' to "fg",
            'ㅄ' to "qt",
            'ㅆ' to "T"
        )

        // Pass-through identity map for ASCII letters (A–Z, a–z) → themselves
        private val latinIdentityMap: Map<Char, String> = LinkedHashMap<Char, String>(26 * 2).apply {
            for (ch in 'a'..'z') this[ch] = ch.toString()
            for (ch in 'A'..'Z') this[ch] = ch.toString()
        }

        /** Decompose one syllable into QWERTY keys. */
        @JvmStatic
        fun syllableToKeys(c: Char): String {
            // Callers must pass a char in 0xAC00..0xD7A3, or the indexes fall outside the arrays.
            // For example, '한' (U+D55C) gives 10588.
            val code = c.code - 0xAC00
            // Each leading consonant covers 21 × 28 = 588 syllables, so 10588 / 588 = 18, which is
            // ㅎ.
            val li = code / (21 * 28)
            // 10588 % 588 = 4 and 4 / 28 = 0, which is ㅏ. ti = 4 is ㄴ, so '한' becomes "gks".
            val vi = (code % (21 * 28)) / 28
            val ti = code % 28
            return buildString {
                append(leadingKeys[leadingJamo[li]])
                append(vowelKeys[vowelJamo[vi]])
                if (ti != 0) append(trailingKeys[trailingJamo[ti]])
            }
        }

        /** Convert arbitrary Korean text to a keystroke string. */
        @JvmStatic
        fun toKeystrokes(text: String): String = buildString {
            for (c in text) {
                append(
                    when {
                        // Standalone jamo, digits, spaces and punctuation map to nothing and are
                        // dropped.
                        c.code in 0xAC00..0xD7A3 -> syllableToKeys(c)
                        else -> latinIdentityMap[c] ?: ""   // pass ASCII letters through
                    }
                )
            }
        }
    }
}
