package app.text

/**
 * A match found by RegexKt.findAt.
 */
interface RegexMatch : MatchResult
