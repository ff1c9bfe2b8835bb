/*
 * Marker interface with no members; implementing it adds no behavior.
 */
package com.kakao.i.message;

public interface State {
}
