/*
 * Static helpers that search with a Matcher from an index and turn a group's offsets into an
 * end-exclusive range.
 */
package app.text;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public abstract class RegexKt {
    public static final RegexMatch findAt(Matcher matcher, int i, CharSequence input) {
        return matchAt(matcher, i, input);
    }

    private static final RegexMatch matchAt(Matcher matcher, int i, CharSequence charSequence) {
        // find(i) resets the matcher first; no match gives null instead of a match object.
        if (!matcher.find(i)) {
            return null;
        }
        return new MatcherRegexMatch(matcher, charSequence);
    }

    public static final IntRange rangeOf(MatchResult matchResult, int i) {
        return groupRange(matchResult, i);
    }

    private static final IntRange groupRange(MatchResult matchResult, int i) {
        // For example, start 2 and end 5 give 2..4, and an unmatched group's -1, -1 gives an empty
        // range.
        return RangesKt.until(matchResult.start(i), matchResult.end(i));
    }
}
