/*
 * Declares no members, so it differs from AlarmBody only by type.
 */
package com.kakao.i.message;

public final class SetAlarmBody extends AlarmBody {
}
