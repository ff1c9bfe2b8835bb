package com.kakao.i.newsimilar.similarity

/**
 * The step of an edit-distance path between a typed and an intended keystroke sequence.
 */
enum class EditOp {
    NONE,
    EQUAL,
    INS,
    DEL,
    SUB,
    REV
}
