/*
 * Builds a two-byte payload: opcode 0x92 followed by a zero byte.
 */
package com.syvolia.dotApp.model.command;

public class CmdGetStatus extends Command {

    public CmdGetStatus() {

        data = new byte[2];
        data[0] = (byte)0x92;
        data[1] = 0x0;

    }
}
