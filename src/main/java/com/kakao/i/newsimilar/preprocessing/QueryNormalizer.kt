package com.kakao.i.newsimilar.preprocessing

/**
 * 쿼리를 정규화한다.
 *
 * 예를 들어서 이름에 **님**이 붙거나 조직명에 **팀장**, **부장**, **대리**와 같은 내용이 붙을 수 있다.
 */
class QueryNormalizer(private val keystrokeConverter: HangulKeystrokeConverter) {

    val nameSuffixes = setOf("님", "씨", "팀장", "부장", "과장", "대리", "사장", "선생")
    val synonymMap = mapOf("구글" to "Google", "카톡" to "카카오톡")


    companion object {
        // Separators become spaces before other symbols are stripped, so "a-b" stays two tokens,
        // "a b", instead of merging into "ab".
        private val separatorRegex: Regex = "[()_\\-]".toRegex()
        private val nonAlnumRegex: Regex = "[^\\p{L}\\p{N}\\s]".toRegex()
        private val whitespaceRegex: Regex = "\\s+".toRegex()

        @JvmStatic
        fun normalizeQuery(query: String): String =
            query.lowercase()
                .replace(separatorRegex, " ")
                .replace(nonAlnumRegex, "")
                .replace(whitespaceRegex, " ")
                .trim()


    }
}
