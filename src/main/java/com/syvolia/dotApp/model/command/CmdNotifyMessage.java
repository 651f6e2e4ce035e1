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
            sender = sender.substring(0, 29) + "…";
        }

        /* convert all strings to bytes */
        byte[] senderBytes = sender.getBytes();
        byte[] messageBytes = msg.getBytes();

        // The names and message share 229 bytes under the 242-byte cap.
        int len = 1 + 4 + 1 + senderBytes.length + 1 + messageBytes.length + 6;

        /* check length and modify if needed */
        while (len > 242) {
            /* if too long, truncate with notice */
            // Each pass removes three characters and adds one, so msg shrinks by two characters
            // until the total fits.
            msg = msg.substring(0, msg.length() - 3) + "…";

            senderBytes = sender.getBytes();
            messageBytes = msg.getBytes();

            len = 1 + 4 + 1 + senderBytes.length + 1 + messageBytes.length + 6;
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
        data[index] = (byte)senderBytes.length;
        index += 1;
        System.arraycopy(senderBytes, 0, data, index, senderBytes.length);
        index += senderBytes.length;

        /* write message parameters */
        data[index] = (byte)messageBytes.length;
        index += 1;
        System.arraycopy(messageBytes, 0, data, index, messageBytes.length);
        index += messageBytes.length;

        /* write time */
        byte[] timeData = encodeTime(date);
        System.arraycopy(timeData, 0, data, index, timeData.length);

        Log.d(tag, String.valueOf(date));
        Log.d(tag, "Command construction is completed.");
    }
}
