/*
 * Decodes the first five bytes of a Command time code back into a Date, masking off byte 0's 0x80
 * marker.
 */
package com.syvolia.dotApp.model.command;

import java.util.Calendar;
import java.util.Date;

public class TimeCodec {

    public static Date decodeTime(byte[] payload) {
        try {
            // Rebuilds the 17-bit year*13+month value from byte 0's low seven bits, all of byte 1,
            // and byte 2's top two bits.
            int ym = (((payload[0] & 0x7F) << 10) | ((payload[1] & 0xFF) << 2) | ((payload[2] & 0xC0) >> 6));

            int year = (ym / 13);
            int month = (ym % 13);
            int day = (payload[2] & 0x3E) >> 1;
            int hour = ((payload[2] & 0x01) << 4) | ((payload[3] & 0xF0) >> 4);
            int min = ((payload[3] & 0x0F) << 2) | ((payload[4] & 0xC0) >> 6);
            int sec = (payload[4] & 0x3F);

            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.set(Calendar.YEAR, year);
            // The default Calendar is lenient, so out-of-range fields roll over; e.g. a month
            // value of 0 becomes December of the previous year.
            cal.set(Calendar.MONTH, month - 1);
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, min);
            cal.set(Calendar.SECOND, sec);
            cal.set(Calendar.MILLISECOND, 0);

            return cal.getTime();
        } catch (Exception ex) {
            return null;
        }

    }
}
