/*
 * Abstract base with no members; subclasses inherit only its type.
 */
package com.kakao.i.message;

public abstract class MessageBase {
}
