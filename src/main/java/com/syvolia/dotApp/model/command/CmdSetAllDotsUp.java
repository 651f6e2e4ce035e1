/*
 * Builds a two-byte payload: opcode 0x53 followed by the caller's type byte unchanged.
 */
package com.syvolia.dotApp.model.command;

import android.util.Log;

public class CmdSetAllDotsUp extends Command {

    public CmdSetAllDotsUp(byte type) {
        Log.d(tag, "CmdSetAllDotsUp");
        data = new byte[2];
        data[0] = (byte)0x53;
        data[1] = type;
    }
}
