/*
 * An empty abstract class that declares no members and keeps no state.
 */
package com.kakao.i.connect;

public abstract class ConnectBaseA0 {
}
