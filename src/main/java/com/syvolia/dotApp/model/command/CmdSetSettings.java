/*
 * Builds the settings payload from opcode 0xd4, a slot count, a mode byte and three bytes per
 * language slot. The slot bytes are either copied from the stored slot arrays or read field by
 * field from the app settings.
 */
package com.syvolia.dotApp.model.command;

import com.syvolia.dotApp.utils.MainApplication;

public class CmdSetSettings extends Command {

    public CmdSetSettings(byte mode) {

        int count = MainApplication.getAppSettings().getCount();
        // Requires count ≥ 1, because the first slot is always copied to bytes 3–5; with count 0
        // the array has three bytes and that copy throws.
        data = new byte[1 + 1 + 1 + count * 3];
        data[0] = (byte)0xd4;
        data[1] = (byte)count;
        data[2] = mode;

        /* append A/B/C type settings */
        System.arraycopy(MainApplication.getAppSettings().getFirstLanguageSlot(), 0, data, 3, 3);

        /* append optional settings */
        if (MainApplication.getAppSettings().getSecondLanguageSlot() != null) {
            // The second slot lands at bytes 6–8, which exist only when count is at least 2.
            System.arraycopy(MainApplication.getAppSettings().getSecondLanguageSlot(), 0, data, 6, 3);
        }
    }

    /**
     * Always sends two slots and takes the mode from the settings rather than from a parameter;
     * each value is narrowed to one byte.
     */
    public CmdSetSettings() {
        data = new byte[1 + 1 + 1 + 2 * 3];
        data[0] = (byte)0xd4;
        data[1] = (byte)2;
        data[2] = (byte)MainApplication.getAppSettings().getMode();

        /* append A/B/C type settings and optional settings */
        data[3] = (byte)MainApplication.getAppSettings().firstLanguageCode.get();
        data[4] = (byte)MainApplication.getAppSettings().firstLanguageVariant.get();
        data[5] = (byte)MainApplication.getAppSettings().firstLanguageGrade.get();
        data[6] = (byte)MainApplication.getAppSettings().secondLanguageCode.get();
        data[7] = (byte)MainApplication.getAppSettings().secondLanguageVariant.get();
        data[8] = (byte)MainApplication.getAppSettings().secondLanguageGrade.get();
    }

}
