/*
 * Empty final class with no members or behavior.
 */
package com.kakao.i.connect.main;

public final class SchemeProcessorKt {
}
