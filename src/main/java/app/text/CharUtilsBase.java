package app.text;

/**
 * Base of the TextKt facade, as the platform part of the char helpers sits under the common part.
 */
public abstract class CharUtilsBase {
}
