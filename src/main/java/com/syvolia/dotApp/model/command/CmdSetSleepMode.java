package com.syvolia.dotApp.model.command;

public class CmdSetSleepMode extends Command {

    /**
     * Opcode 0x91 followed by the mode byte.
     */
    public CmdSetSleepMode(byte mode) {

        data = new byte[2];
        data[0] = (byte)0x91;
        data[1] = mode;

    }
}
