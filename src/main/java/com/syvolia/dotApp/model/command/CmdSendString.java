package com.syvolia.dotApp.model.command;

public class CmdSendString extends Command {

    /**
     * Same layout as CmdSendText but without truncation. The length byte keeps only the low 8 bits
     * of the byte count.
     */
    public CmdSendString(String text) {

        /* convert all strings to bytes */
        byte[] bytes = text.getBytes();

        /* allocate 2 more bytes for opcode and length */
        data = new byte[bytes.length + 2];
        data[0] = (byte)0x51;
        data[1] = (byte)bytes.length;

        /* append byte data */
        System.arraycopy(bytes, 0, data, 2, bytes.length);

    }
}
