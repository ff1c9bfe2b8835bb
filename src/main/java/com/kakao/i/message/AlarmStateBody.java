/*
 * Body holding two alarm arrays, the active alarms and all alarms. Each array can be set directly
 * or from a list that is copied into a new array.
 */
package com.kakao.i.message;

import java.util.List;

/**
 * AlarmState 메시지의 알람 정보
 */
public final class AlarmStateBody extends DefaultBody {
    private AlarmBody[] activeAlarms;
    private AlarmBody[] allAlarms;

    public final AlarmBody[] getActiveAlarms() {
        return activeAlarms;
    }

    public final AlarmBody[] getAllAlarms() {
        return allAlarms;
    }

    public final void setActiveAlarms(AlarmBody[] alarmBodyArray) {
        activeAlarms = alarmBodyArray;
    }

    public final void setAllAlarms(AlarmBody[] alarmBodyArray) {
        allAlarms = alarmBodyArray;
    }

    public final void setActiveAlarms(List<? extends AlarmBody> alarmBodyList) {
        // toArray with a zero-length array returns a new array sized to the list. A null list sets
        // the field to null rather than to an empty array.
        activeAlarms = alarmBodyList != null ? alarmBodyList.toArray(new AlarmBody[0]) : null;
    }

    public final void setAllAlarms(List<? extends AlarmBody> alarmBodyList) {
        allAlarms = alarmBodyList != null ? alarmBodyList.toArray(new AlarmBody[0]) : null;
    }

}
