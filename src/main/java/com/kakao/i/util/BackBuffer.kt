package com.kakao.i.util

import androidx.annotation.Keep

// Ring buffer that keeps the most recently written bytes
@Keep
class BackBuffer constructor(capacity: Int) {
    fun capacity(): Int = buffer.size

    private val buffer: ByteArray = ByteArray(capacity)

    // position to write next
    private var ptr = 0

    /**
     * Returns the bytes oldest first. Until the buffer has filled once, the leading bytes are
     * zeros.
     */
    @Synchronized
    fun dump(bs: ByteArray?): ByteArray {
        val total = buffer.size
        // Reuses bs only when its size matches the capacity; otherwise a new array is returned.
        val out = if (bs != null && bs.size == total) bs else ByteArray(buffer.size)

        // oldest bytes first, then the ones written from the start of the buffer
        System.arraycopy(buffer, ptr, out, 0, total - ptr)
        System.arraycopy(buffer, 0, out, total - ptr, ptr)

        return out
    }

    @Synchronized
    fun reset() {
        // ptr is left as is, so the next dump still rotates from it.
        buffer.fill(0)
    }

    fun write(src: ByteArray) {
        write(src, 0, src.size)
    }

    @Synchronized
    fun write(src: ByteArray, offset: Int, count: Int) {
        val buffer = buffer
        val total = buffer.size

        var offset = offset
        var count = count

        // 한계를 넘을 경우 넘지 않는 선에서 잘라냄
        if (count > total) {
            offset += (count - total)
            count = total
        }

        // 한계를 넘지않는지 확인
        if (total - ptr < count) {
            // Wrap: with capacity 4, ptr 3 and count 3, one byte goes at the end and two at the
            // start, leaving ptr at 2.
            val rem = total - ptr

            // rem까지 쓴다
            System.arraycopy(src, offset, buffer, ptr, rem)
            offset += rem
            count -= rem

            // 다시 처음으로 write
            ptr = 0
        }

        // 이어서 쓴다
        System.arraycopy(src, offset, this.buffer, ptr, count)

        // 쓰고 남은 Offset 계산함
        ptr = (ptr + count) % this.buffer.size
    }
}
