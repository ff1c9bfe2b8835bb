package com.kakao.i.accessory.sena;

public final class SenaCommandKt {
    // True if any bit of the mask is set in the value.
    static final boolean queryMask(byte value, byte position) {
        // Both bytes widen with sign, but & 255 clears the high bits: 0x80 with 0x80 gives 128,
        // true.
        return (value & 255 & 255 & position) != 0;
    }
}
