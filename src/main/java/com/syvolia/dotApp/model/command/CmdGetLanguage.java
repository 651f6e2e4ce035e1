/*
 * Builds a one-byte command payload holding only opcode 0xd5, logged on construction.
 */
package com.syvolia.dotApp.model.command;

import android.util.Log;

public class CmdGetLanguage extends Command {

    public CmdGetLanguage() {
        Log.d(tag, "CmdGetLanguage");

        data = new byte[1];
        data[0] = (byte)0xd5;

    }
}
