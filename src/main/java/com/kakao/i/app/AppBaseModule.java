/*
 * Abstract base class with no members; subclasses supply all of its state and behaviour.
 */
package com.kakao.i.app;

public abstract class AppBaseModule {
}
