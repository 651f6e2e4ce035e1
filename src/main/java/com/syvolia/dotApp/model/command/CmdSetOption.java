/*
 * Builds a two-byte payload: opcode 0x43 followed by the option byte.
 */
package com.syvolia.dotApp.model.command;

public class CmdSetOption extends Command {

    public CmdSetOption(byte option) {

        data = new byte[2];
        data[0] = 0x43;
        data[1] = option;
    }
}
