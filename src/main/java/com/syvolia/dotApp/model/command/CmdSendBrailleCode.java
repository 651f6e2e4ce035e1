/*
 * Builds a payload of opcode 0x50, a one-byte length, and the given bytes; the length keeps only
 * its low eight bits.
 */
package com.syvolia.dotApp.model.command;

import android.util.Log;

public class CmdSendBrailleCode extends Command {

    public CmdSendBrailleCode(byte[] braile) {
        Log.d(tag, "CmdSendBrailleCode");
        data = new byte[braile.length + 2];
        data[0] = (byte)0x50;
        data[1] = (byte)braile.length;

        System.arraycopy(braile, 0, data, 2, braile.length);
    }
}
