/*
 * Serializes every alarm in the adapter, in list order, into one payload. It holds opcode 0x60 and
 * the alarm count, then four bytes per alarm: a 1-based slot id, hour, minute, and the repeat byte
 * with the enabled bit.
 */
package com.syvolia.dotApp.model.command;

import android.util.Log;

import com.syvolia.dotApp.model.alarm.Alarm;
import com.syvolia.dotApp.model.alarm.AlarmAdapter;

public class CmdSetAlarm extends Command {

    int idOffset = 0;
    int hourOffset = 1;
    int minuteOffset = 2;
    int repeatOffset = 3;

    int alarmCounterIndex = 1;

    public CmdSetAlarm(AlarmAdapter alarms) {

        int count = alarms.getCount();

        /* allocate 2 more bytes for opcode and count */
        data = new byte[2 + count * 4];
        data[0] = 0x60;
        data[alarmCounterIndex] = (byte)count;
        Log.d("Dot-CmdSetAlarm", "number of alarms: " + count);

        for (int i = 1; i <= count; i++) {
            Alarm alarm = alarms.getAlarm(i-1);
            // Slot i starts at 2 + 4(i-1); with three alarms the third slot starts at 10 and the
            // payload is 14 bytes.
            int offset = (i-1) * 4 + 2;
            data[offset + idOffset] = (byte)i;
            data[offset + hourOffset] = (byte)alarm.getHour();
            data[offset + minuteOffset] = (byte)alarm.getMinute();
            data[offset + repeatOffset] = (byte)alarm.getRepeat();
            // ORing in getEnabledFlag sets bit 7 for an enabled alarm even when updateRepeat has
            // cleared it from the stored mask.
            data[offset + repeatOffset] |= alarm.getEnabledFlag();
        }

        if (count == 10) {
            /* the tenth alarm is sent with id 0 */
            int position = 2 + 4 * (count - 1);
            data[position + idOffset] = 0;
        }

    }

}
