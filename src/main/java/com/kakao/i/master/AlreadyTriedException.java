/*
 * Checked exception with no members beyond those inherited from Exception.
 */
package com.kakao.i.master;

public final class AlreadyTriedException extends Exception {
}
