package com.syvolia.dotApp.model.command;

public class CmdSetSpeed extends Command {

    /**
     * Opcode 0x1e followed by a one-byte speed value.
     */
    public CmdSetSpeed(byte speed) {

        data = new byte[2];
        data[0] = 0x1e;
        data[1] = speed;
    }
}
