/*
 * Builds a payload of opcode 0xd1, a count fixed at 1, the flag byte, and then the value bytes, so
 * each command carries one flag.
 */
package com.syvolia.dotApp.model.command;

public class CmdSetFlags extends Command {

    private int flagCounterIndex = 1;

    public CmdSetFlags(byte flag, byte[] values) {

        data = new byte[1 + 1 + 1 + values.length];
        data[0] = (byte)0xd1;
        data[flagCounterIndex] = (byte)1;
        data[2] = flag;
        System.arraycopy(values, 0, data, 3, values.length);
    }
}
