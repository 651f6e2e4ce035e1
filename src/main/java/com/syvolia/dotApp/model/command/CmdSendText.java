package com.syvolia.dotApp.model.command;

public class CmdSendText extends Command {

    /**
     * Text longer than 60 characters is cut to 59 plus an ellipsis. Under UTF-8 the ellipsis alone
     * takes 3 bytes.
     */
    public CmdSendText(String text) {

        /* add truncation notice if length exceeds */
        if (text.length() > 60) {
            text = text.substring(0, 59) + "…";
        }

        /* convert all strings to bytes */
        byte[] bytes = text.getBytes();

        /* allocate 2 more bytes for opcode and length */
        data = new byte[bytes.length + 2];
        data[0] = 0x42;
        // This is a byte count, not a character count, and only its low 8 bits are kept.
        data[1] = (byte)bytes.length;

        /* append byte data */
        System.arraycopy(bytes, 0, data, 2, bytes.length);

    }
}
