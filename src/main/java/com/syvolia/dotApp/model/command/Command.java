/*
 * Base for the device commands: each subclass constructor fills the protected data array, and
 * getData returns that same array, not a copy. encodeTime and encodeCurrentTime pack a moment, in
 * the default time zone, into a six-byte time code. The code holds a 0x80 marker, a 17-bit
 * year*13+month value, then day, hour, minute and second in 5, 5, 6 and 6 bits, and a zero byte at
 * the end. TimeCodec.decodeTime reads the same layout back.
 */
package com.syvolia.dotApp.model.command;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Command {

    /**
     * Stays null unless a subclass assigns it, and getData then returns null.
     */
    protected byte[] data;
    protected String tag = "Dot-Command";
    protected int OFFSET_DATA_LENGTH = 0;

    public byte[] getData() {
        Log.d(tag, String.valueOf(getClass()));
        return data;
    }

    /**
     * Utility method which encodes a date/time into bytes.
     */
    protected byte[] encodeTime(Date time) {
        final int TIMECODEC_SIZE = 6;

        Calendar cal = new GregorianCalendar();
        cal.setTime(time);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1; /* Calendar.MONTH ranges [0..11] */
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);

        byte[] timecodec = new byte[TIMECODEC_SIZE];
        // Adding month 1–12 to year*13 keeps both recoverable; e.g. year 100, month 5 gives 1305,
        // and 1305/13 = 100 remainder 5.
        int ym = (year * 13) + month;

        timecodec[0] = (byte)(((ym >> 10) & 0x000000ff)|0x80);
        timecodec[1] = (byte)((ym >> 2) & 0x000000ff);

        // Byte 2 holds hour's top bit in bit 0, day in bits 1–5, and ym's low two bits in bits
        // 6–7; the byte cast drops the rest.
        timecodec[2] = (byte)(((hour >> 4) & 0x000000ff)|((day & 0x000000ff) << 1)|((ym & 0x000000ff) << 6));
        // Byte 3 holds hour's low four bits above minute's top four; e.g. hour 17 and minute 45
        // give 0x1B.
        timecodec[3] = (byte) ((min >> 2) & 0x000000ff|((hour & 0x000000ff) << 4));
        // Byte 4 holds minute's low two bits above the six second bits; e.g. minute 45 and second
        // 30 give 0x5E.
        timecodec[4] = (byte)((sec & 0x000000ff)|((min & 0x000000ff) << 6));
        timecodec[5] = 0x00;

        Log.d(tag,"New received message time: "+ year + "/" + month +"/" + day + " "+ hour + ":" + min + ":" + sec);
        return timecodec;
    }


    /**
     * Same encoding as encodeTime, applied to the current time.
     */
    protected byte[] encodeCurrentTime() {
        final int TIMECODEC_SIZE = 6;

        Calendar cal = new GregorianCalendar();
        cal.setTime(Calendar.getInstance().getTime());

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1; /* Calendar.MONTH ranges [0..11] */
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);

        byte[] timecodec = new byte[TIMECODEC_SIZE];
        int ym = (year * 13) + month;

        timecodec[0] = (byte)(((ym >> 10) & 0x000000ff)|0x80);
        timecodec[1] = (byte)((ym >> 2) & 0x000000ff);

        timecodec[2] = (byte)(((hour >> 4) & 0x000000ff)|((day & 0x000000ff) << 1)|((ym & 0x000000ff) << 6));
        timecodec[3] = (byte) ((min >> 2) & 0x000000ff|((hour & 0x000000ff) << 4));
        timecodec[4] = (byte)((sec & 0x000000ff)|((min & 0x000000ff) << 6));
        timecodec[5] = 0x00;

        Log.d(tag,"New received message time: "+ year + "/" + month +"/" + day + " "+ hour + ":" + min + ":" + sec);
        return timecodec;
    }
}
