package com.kakao.i.message;

/**
 * Inherits all of SetVolumeBody unchanged, and only its final type differs.
 */
public final class AdjustVolumeBody extends SetVolumeBody {
}
