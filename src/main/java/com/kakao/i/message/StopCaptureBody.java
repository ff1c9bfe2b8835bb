/*
 * Declares no members, so only its type sets it apart from DefaultBody.
 */
package com.kakao.i.message;

public final class StopCaptureBody extends DefaultBody {
}
