/*
 * A sink for audio: consume gets a buffer plus how many of its bytes to use, and returns a
 * boolean.
 */
package com.kakao.i.accessory.minilink.internal;

public interface AudioConsumer {
    boolean consume(byte[] buffer, int length);
}
