/*
 * Realm-stored saved message with a name, text and date, parsed from a raw byte buffer. The layout
 * read here is a name-length byte at index 1 with the name from index 2, then a text-length byte
 * right after the name followed by the text. The date is decoded by TimeCodec from the buffer's
 * last six bytes.
 */
package com.syvolia.dotApp.model.savedmessage;

import com.syvolia.dotApp.model.command.TimeCodec;
import com.syvolia.util.DotLog;

import io.realm.RealmObject;

import java.util.Date;

public class ActionModel extends RealmObject {

    private String name;
    private String message;
    private Date date;

    public ActionModel() {
    }

    public ActionModel(byte[] buffer) {

        // The name length is clamped to the bytes after index 2; for example, a length byte of 10
        // in a 6-byte buffer gives a 4-byte name.
        int nicknameSize = buffer.length > 1 ? buffer[1] & 0xff : 0;
        nicknameSize = Math.min(nicknameSize, Math.max(0, buffer.length - 2));
        byte[] nicknameBuffer = new byte[nicknameSize];

        //index 1: name size
        System.arraycopy(buffer, 2, nicknameBuffer, 0, nicknameBuffer.length);

        // Example: a name length of 3 puts the text-length byte at index 5 and the text from index
        // 6.
        int textSizeIndex = nicknameSize + 1 + 1;
        int textSize = textSizeIndex < buffer.length ? buffer[textSizeIndex] & 0xff : 0;
        textSize = Math.min(textSize, Math.max(0, buffer.length - (textSizeIndex + 1)));
        byte[] textBuffer = new byte[textSize];
        // The text starts one byte past its length byte, at name length + 3.
        System.arraycopy(buffer, nicknameBuffer.length + 2 + 1, textBuffer, 0, textBuffer.length);

        // Both strings are decoded with the platform default charset.
        name = new String(nicknameBuffer);
        message = new String(textBuffer);

        // a long message ending in byte -128 gets one more trailing byte so the end of the text is kept

        DotLog.debug("length: " + buffer.length);
        if (textBuffer.length > 0) {
            DotLog.debug("Last message byte: " + textBuffer[textBuffer.length -1 ]);
        }

        if (buffer.length >= 237 && textBuffer.length > 0 && textBuffer[textBuffer.length - 1] == -128) {
            DotLog.debug();
            byte[] preservedBuffer = new byte[textBuffer.length + 1];

            System.arraycopy(buffer, 2 + nicknameBuffer.length + 1, preservedBuffer, 0, textBuffer.length);

            // The appended byte is a fixed value and is not read from the buffer.
            preservedBuffer[preservedBuffer.length-1] = (byte)0xa6;

            message = new String(preservedBuffer);
        }

        byte [] dateBuffer = new byte[6];
        // The date is taken from the last six bytes whatever the lengths above say; a buffer
        // shorter than six bytes fills the front of the date buffer and leaves the rest zero.
        System.arraycopy(buffer, Math.max(0, buffer.length-dateBuffer.length), dateBuffer, 0, Math.min(dateBuffer.length, buffer.length));

        date = TimeCodec.decodeTime(dateBuffer);
    }

    @Override
    public String toString() {

        return getName() + ": " + getMessage() + ": " + getDate();
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public Date getDate() {
        return date;
    }
}
