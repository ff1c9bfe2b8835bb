/*
 * Static forwarders that hand digit lookup and whitespace tests to CharUtils.
 */
package app.text;

public abstract class TextKt extends CharUtilsBase {
    public static int digitOf(int c) {
        return CharUtils.digitOf(c);
    }

    public static boolean isWhitespaceChar(char c) {
        return CharUtils.isWhitespaceChar(c);
    }
}
