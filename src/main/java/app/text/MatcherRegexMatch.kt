/*
 * Wraps the current match of a java.util.regex.Matcher as a Kotlin MatchResult. The value, range
 * and group views ask the matcher again on every call instead of storing copies. next() works out
 * where the following search starts and passes a fresh matcher of the same pattern, over the same
 * input, to RegexKt.findAt.
 */
package app.text

import java.util.regex.Matcher

/**
 * A match over the current state of a java.util.regex.Matcher; next() searches on from its end in
 * a fresh matcher of the same pattern.
 */
class MatcherRegexMatch(private val matcher: Matcher, private val input: CharSequence) : RegexMatch {
    private val matchResult: java.util.regex.MatchResult get() = matcher

    override val range: IntRange
        get() = RegexKt.rangeOf(matchResult, 0)

    override val value: String
        get() = matchResult.group()

    override val groupValues: List<String> = object : AbstractList<String>() {
        // Group 0, the whole match, is counted on top of groupCount(), so a pattern with two
        // groups gives a size of 3.
        override val size: Int get() = matchResult.groupCount() + 1
        // A group that took no part in the match reads as "" here, while groups reports it as
        // null.
        override fun get(index: Int): String = matchResult.group(index) ?: ""
    }

    override val groups: MatchGroupCollection = object : MatchGroupCollection, AbstractCollection<MatchGroup?>() {
        override val size: Int get() = matchResult.groupCount() + 1

        override fun iterator(): Iterator<MatchGroup?> = indices.asSequence().map { this[it] }.iterator()

        override fun get(index: Int): MatchGroup? {
            val range = RegexKt.rangeOf(matchResult, index)
            // A negative start marks a group with no range, which becomes a null entry instead of
            // a MatchGroup.
            return if (range.start >= 0) MatchGroup(matchResult.group(index)!!, range) else null
        }
    }

    override fun next(): MatchResult? {
        // An empty match would restart the search at the same spot forever, so the start moves one
        // past it. An empty match at 3 searches on from 4; a match of 2..4 (end 5) searches on
        // from 5.
        val nextIndex = matchResult.end() + if (matchResult.end() == matchResult.start()) 1 else 0
        // Once the step passes the end of the input there is nothing left to search. An empty
        // match at the end of a 5-char input gives 6, so the result is null.
        return if (nextIndex <= input.length) RegexKt.findAt(matcher.pattern().matcher(input), nextIndex, input) else null
    }
}
