/*
 * Builds a one-byte payload holding only opcode 0x20, with no arguments.
 */
package com.syvolia.dotApp.model.command;

public class CmdSendBlank extends Command {

    public CmdSendBlank() {

        data = new byte[1];
        data[0] = 0x20; //clear display
    }
}
