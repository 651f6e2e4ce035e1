/*
 * Builds a one-byte command payload holding only opcode 0x16, logging its construction.
 */
package com.syvolia.dotApp.model.command;

import android.util.Log;

public class CmdGetSerialNumber extends Command {

    public CmdGetSerialNumber() {
        Log.d(tag, "CmdGetSerialNumber");

        data = new byte[1];
        data[0] = 0x16;
    }
}
