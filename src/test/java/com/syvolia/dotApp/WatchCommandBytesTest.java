/*
 * Pins the exact bytes each watch command's getData builds, mostly an opcode followed by
 * arguments, by comparing them with arrays written out by hand. The later tests round-trip the
 * six-byte time field through TimeCodec. They also check that CmdSetTime and CmdSetSettings take
 * their values from MainApplication's stored DeviceStatusModel.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvolia.dotApp.model.DeviceStatusModel;
import com.syvolia.dotApp.model.command.CmdGetFirmwareVersion;
import com.syvolia.dotApp.model.command.CmdGetLanguage;
import com.syvolia.dotApp.model.command.CmdGetSerialNumber;
import com.syvolia.dotApp.model.command.CmdGetStatus;
import com.syvolia.dotApp.model.command.CmdNotifyMessage;
import com.syvolia.dotApp.model.command.CmdNotifyWeather;
import com.syvolia.dotApp.model.command.CmdSendBlank;
import com.syvolia.dotApp.model.command.CmdSendBrailleCode;
import com.syvolia.dotApp.model.command.CmdSendData;
import com.syvolia.dotApp.model.command.CmdSendString;
import com.syvolia.dotApp.model.command.CmdSendText;
import com.syvolia.dotApp.model.command.CmdSetAllDotsUp;
import com.syvolia.dotApp.model.command.CmdSetFlag;
import com.syvolia.dotApp.model.command.CmdSetFlags;
import com.syvolia.dotApp.model.command.CmdSetLabel;
import com.syvolia.dotApp.model.command.CmdSetOption;
import com.syvolia.dotApp.model.command.CmdSetRawData;
import com.syvolia.dotApp.model.command.CmdSetSettings;
import com.syvolia.dotApp.model.command.CmdSetSleepMode;
import com.syvolia.dotApp.model.command.CmdSetSpeed;
import com.syvolia.dotApp.model.command.CmdSetTime;
import com.syvolia.dotApp.model.command.TimeCodec;
import com.syvolia.dotApp.model.memo.ItemModel;
import com.syvolia.dotApp.utils.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class WatchCommandBytesTest {

    /**
     * Casts each int to a byte, keeping the low eight bits, so values such as 0xd5 can be written
     * unsigned.
     */
    private static byte[] b(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    /**
     * Builds n NUL characters and replaces each with s, giving s repeated n times.
     */
    private static String repeat(String s, int n) {
        return new String(new char[n]).replace("\0", s);
    }

    @Test
    public void commandsBuildTheBytesTheirCommentsState() {
        assertArrayEquals(b(0x12), new CmdGetFirmwareVersion().getData());
        assertArrayEquals(b(0x16), new CmdGetSerialNumber().getData());
        assertArrayEquals(b(0xd5), new CmdGetLanguage().getData());
        assertArrayEquals(b(0x92, 0), new CmdGetStatus().getData());
        assertArrayEquals(b(0x20), new CmdSendBlank().getData());
        assertArrayEquals(b(0x61, 0), new CmdSetFlag().getData());
        assertArrayEquals(b(0x43, 1), new CmdSetOption((byte) 1).getData());
        assertArrayEquals(b(0x1e, 5), new CmdSetSpeed((byte) 5).getData());
        assertArrayEquals(b(0x91, 2), new CmdSetSleepMode((byte) 2).getData());
        assertArrayEquals(b(0x53, 3), new CmdSetAllDotsUp((byte) 3).getData());
        // Payload commands differ in framing. CmdSendBrailleCode and CmdSendString put the payload
        // length after the opcode, while CmdSendData puts its own byte there and CmdSetFlags puts
        // 1 before its flag.
        assertArrayEquals(b(0x50, 2, 7, 8), new CmdSendBrailleCode(b(7, 8)).getData());
        assertArrayEquals(b(0xd2, 9, 7, 8), new CmdSendData((byte) 9, b(7, 8)).getData());
        assertArrayEquals(b(0x51, 2, 'h', 'i'), new CmdSendString("hi").getData());
        assertArrayEquals(b(0xd1, 1, 0x15, 0, 60), new CmdSetFlags((byte) 0x15, b(0, 60)).getData());
        assertArrayEquals(b(0x10, 1, 2, 3, 9), new CmdSetRawData((byte) 1, (byte) 2, (byte) 3, b(9)).getData());
        assertArrayEquals(b(0x5b, 2, 1, 0), new CmdSetLabel(2, 1).getData());
        ItemModel memo = new ItemModel();
        memo.setContent("milk");
        memo.setId(3);
        // For a memo the layout is the opcode, memo id 3, the given 2, content length 4, then the
        // content bytes.
        assertArrayEquals(b(0x5b, 3, 2, 4, 'm', 'i', 'l', 'k'), new CmdSetLabel(2, memo).getData());

        // over 60 characters: 59 and an ellipsis, with the byte count in byte 1
        byte[] text = new CmdSendText(repeat("x", 70)).getData();
        byte[] cut = (repeat("x", 59) + "…").getBytes();
        assertEquals(0x42, text[0]);
        // Byte 1 counts bytes, not characters, so a multi-byte ellipsis adds all its bytes.
        assertEquals(cut.length, text[1]);
        assertArrayEquals(cut, Arrays.copyOfRange(text, 2, text.length));
    }

    @Test
    public void messageLayoutTimeCodecRoundTripAndWeatherTimestamp() {
        Date date = new GregorianCalendar(2024, Calendar.MAY, 17, 13, 45, 30).getTime();
        byte[] data = new CmdNotifyMessage(0x01020304, "Ann", "hello", date).getData();
        // The layout is the opcode, the id as four bytes high first, the sender length and bytes,
        // the body length and bytes, then six time bytes at 15 to 20, 21 bytes in all.
        assertArrayEquals(b(0x40, 1, 2, 3, 4, 3, 'A', 'n', 'n', 5, 'h', 'e', 'l', 'l', 'o'), Arrays.copyOf(data, 15));
        assertEquals(21, data.length);
        assertEquals(0x99, data[15] & 0xff);
        assertEquals(0, data[20]);
        // The date has whole seconds, so decoding the time bytes gives back exactly the same Date.
        assertEquals(date, TimeCodec.decodeTime(Arrays.copyOfRange(data, 15, 21)));
        // A 300-character body is cut so the whole command stays within 242 bytes.
        assertTrue(new CmdNotifyMessage(1, "Ann", repeat("y", 300), date).getData().length <= 242);

        // Floored to the whole second, since the decoded time carries no milliseconds and could
        // otherwise fall before the unfloored clock.
        long before = System.currentTimeMillis() / 1000 * 1000;
        byte[] weather = new CmdNotifyWeather("sun").getData();
        assertArrayEquals(b(0x97), Arrays.copyOf(weather, 1));
        // The sixth time byte, at index 6, is 0 here, and the text length 3 and the text follow
        // the time.
        assertArrayEquals(b(0, 3, 's', 'u', 'n'), Arrays.copyOfRange(weather, 6, 11));
        long sent = TimeCodec.decodeTime(Arrays.copyOfRange(weather, 1, 7)).getTime();
        assertTrue(sent >= before && sent <= System.currentTimeMillis());
    }

    @Test
    public void timeAndSettingsCommandsReadTheStoredSettings() {
        DeviceStatusModel settings = MainApplication.getAppSettings();
        settings.twelveHourClock.set(true);
        // Byte 1 is 1 for a twelve-hour clock and 0 otherwise.
        assertEquals(1, new CmdSetTime().getData()[1]);
        settings.twelveHourClock.set(false);
        byte[] time = new CmdSetTime().getData();
        assertArrayEquals(b(0x30, 0), Arrays.copyOf(time, 2));
        // The six time bytes hold the current time, within two seconds of the check.
        assertTrue(Math.abs(TimeCodec.decodeTime(Arrays.copyOfRange(time, 2, 8)).getTime()
                - System.currentTimeMillis()) < 2000);

        // Parsing a 0xD6 reply stores the settings. CmdSetSettings sends the same eight bytes
        // under opcode 0xd4, and its byte argument replaces the first of them, 1 becoming 7.
        settings.parseResponse(b(0xD6, 2, 1, 5, 2, 2, 0x0A, 0, 1));
        assertArrayEquals(b(0xd4, 2, 1, 5, 2, 2, 0x0A, 0, 1), new CmdSetSettings().getData());
        assertArrayEquals(b(0xd4, 2, 7, 5, 2, 2, 0x0A, 0, 1), new CmdSetSettings((byte) 7).getData());
    }
}
