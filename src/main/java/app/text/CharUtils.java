package app.text;

/**
 * The char helpers that TextKt forwards to.
 */
public final class CharUtils {
    private CharUtils() {
    }

    /**
     * The decimal value of the digit code point c, or -1 when c is no decimal digit.
     */
    public static int digitOf(int c) {
        return Character.digit(c, 10);
    }

    /**
     * True for Java whitespace and for Unicode space separators (such as the no-break space).
     */
    public static boolean isWhitespaceChar(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
