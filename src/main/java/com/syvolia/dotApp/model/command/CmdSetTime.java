package com.syvolia.dotApp.model.command;

import android.text.format.DateFormat;

import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.util.DotLog;

public class CmdSetTime extends Command {

    /**
     * Layout is opcode, time format flag, then the 6-byte current time code in bytes 2 to 7.
     */
    public CmdSetTime() {

        /* allocate bytes for opcode, time format flag, and timecodec */
        data = new byte[1 + 1 + 6];
        data[0] = 0x30;

        final boolean is24Format = DateFormat.is24HourFormat(MainApplication.getInstance());
        DotLog.debug("is24HourFormat: "+is24Format);
        data[1] = (byte)(is24Format ? 1 : 0);
        data[1] = (byte)(1 - data[1]);

        // Byte 1 finally comes from the stored twelveHourClock setting (true for 12-hour time): 1
        // when it is set, 0 otherwise.
        if(MainApplication.getAppSettings().twelveHourClock.get()){
            data[1] = (byte)(0x01);
        } else data[1] = (byte)(0x00);

        fillCurrentTime();
    }

    private void fillCurrentTime() {

        byte[] timeData = encodeCurrentTime();
        System.arraycopy(timeData, 0, data, 2, 6);
    }
}
