/*
 * Builds a payload of opcode 0x10, three argument bytes in order, and then the given bytes from
 * index 4, for 4 + n bytes in all.
 */
package com.syvolia.dotApp.model.command;

public class CmdSetRawData extends Command {

    public CmdSetRawData(byte arg1, byte arg2, byte arg3, byte[] bytes) {

        data = new byte[1 + bytes.length + 3];
        data[0] = (byte)0x10;
        data[1] = arg1;
        data[2] = arg2;
        data[3] = arg3;
        System.arraycopy(bytes, 0, data, 4, bytes.length);

    }
}
