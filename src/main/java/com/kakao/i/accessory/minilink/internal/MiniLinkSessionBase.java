/*
 * Abstract base class with no members; subclasses supply all of its state and behaviour.
 */
package com.kakao.i.accessory.minilink.internal;

public abstract class MiniLinkSessionBase {
}
