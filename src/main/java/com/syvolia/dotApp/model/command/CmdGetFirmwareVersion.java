/*
 * Builds a command whose whole payload is the single opcode byte 0x12.
 */
package com.syvolia.dotApp.model.command;

import android.util.Log;

public class CmdGetFirmwareVersion extends Command {

    public CmdGetFirmwareVersion() {
        Log.d(tag, "CmdGetFWVersion");

        data = new byte[1];
        data[0] = 0x12;
    }
}
