/*
 * Builds a payload of opcode 0xd2, the argument byte at argIndex, and then the given bytes copied
 * from index 2.
 */
package com.syvolia.dotApp.model.command;

public class CmdSendData extends Command {

    private int argIndex = 1;

    public CmdSendData(byte arg1, byte[] bytes) {

        data = new byte[bytes.length + 2];
        data[0] = (byte)0xd2;
        data[argIndex] = arg1;
        System.arraycopy(bytes, 0, data, 2, bytes.length);
    }

}
