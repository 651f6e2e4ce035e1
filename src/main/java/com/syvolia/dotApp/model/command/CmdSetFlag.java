/*
 * Builds a fixed two-byte payload: opcode 0x61 followed by a zero.
 */
package com.syvolia.dotApp.model.command;

public class CmdSetFlag extends Command {

    public CmdSetFlag() {

        data = new byte[2];
        data[0] = 0x61;
        data[1] = 0x0;
    }
}
