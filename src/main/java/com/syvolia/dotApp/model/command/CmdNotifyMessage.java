package com.syvolia.dotApp.model.command;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Date;

public class CmdNotifyMessage extends Command {

    /**
     * Layout is opcode, 4-byte timestamp, sender length and bytes, message length and bytes, then
     * the 6-byte time code. The fixed overhead is 13 bytes.
     */
    public CmdNotifyMessage(int unixTimeStamp, String sender, String msg, Date date) {

        /* add truncation notice if length exceeds */
        if (sender.length() > 30) {
            String str = sender.substring(0, 29) + "…";
            sender = str;
        }

        /* convert all strings to bytes */
        byte[] bytes1 = sender.getBytes();
        byte[] bytes2 = msg.getBytes();

        // The names and message share 229 bytes under the 242-byte cap.
        int len = 1 + 4 + 1 + bytes1.length + 1 + bytes2.length + 6;

        /* check length and modify if needed */
        while (len > 242) {
            /* if too long, truncate with notice */
            String str = msg.substring(0, msg.length() - 3) + "…";
            // Each pass removes three characters and adds one, so msg shrinks by two characters
            // until the total fits.
            msg = str;

            bytes1 = sender.getBytes();
            bytes2 = msg.getBytes();

            len = 1 + 4 + 1 + bytes1.length + 1 + bytes2.length + 6;
        }

        /* allocate bytes for opcode, timestamp, lengths, strings and time */
        data = new byte[len];
        int index = 0;

        /* write opcode */
        data[index] = 0x40;
        index += 1;

        /* write timestamp */
        System.arraycopy(ByteBuffer.allocate(Integer.SIZE/8).putInt(unixTimeStamp).array(), 0, data, index, 4);
        index += 4;

        /* write sender parameters */
        data[index] = (byte)bytes1.length;
        index += 1;
        System.arraycopy(bytes1, 0, data, index, bytes1.length);
        index += bytes1.length;

        /* write message parameters */
        data[index] = (byte)bytes2.length;
        index += 1;
        System.arraycopy(bytes2, 0, data, index, bytes2.length);
        index += bytes2.length;

        /* write time */
        byte[] timeData = encodeTime(date);
        System.arraycopy(timeData, 0, data, index, timeData.length);

        Log.d(tag, String.valueOf(date));
        Log.d(tag, "Command construction is completed.");
    }
}
