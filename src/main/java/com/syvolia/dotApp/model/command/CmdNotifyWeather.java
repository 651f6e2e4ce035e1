/*
 * Builds a weather payload from opcode 0x97, a five-byte time code for the current moment, and the
 * caller's text as length-prefixed bytes. The constructor allocates data before calling
 * fillTimestamp, because fillTimestamp writes bytes 1–5 of that array. The time code uses the same
 * bit layout as Command.encodeTime.
 */
package com.syvolia.dotApp.model.command;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CmdNotifyWeather extends Command {

    public CmdNotifyWeather(String wheatherData) {

        /* convert all strings to bytes */
        byte[] bytes = wheatherData.getBytes();
        int TIMECODEC_SIZE = 6;
        int FORMAT_SIZE = 2;

        data = new byte[FORMAT_SIZE + TIMECODEC_SIZE + bytes.length];
        // [0] command(opcode),[1-5]:timecodec,[7]:length [8-]:data
        /* write opcode */
        data[0] = (byte)0x97;

        // Byte 6 is never written and stays 0. The length byte keeps only the low eight bits, so
        // 256 text bytes would read as 0.
        data[7] = (byte)bytes.length;

        fillTimestamp();

        /* append byte data */
        System.arraycopy(bytes, 0, data, 8, bytes.length);

    }

    private void fillTimestamp() {
        /* current time */
        long unixTime = System.currentTimeMillis();
        Date nowTime = new Date(unixTime);
        // Formats the current time in the default time zone, and each field is then parsed back
        // from fixed character positions; e.g. the seconds come from characters 12–13.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmss");
        String getTime = simpleDate.format(nowTime);

        Log.d("Dot-CmdNotifyWeather", "getTime: "+getTime);

        int year = Integer.parseInt(getTime.substring(0, 4));
        int month = Integer.parseInt(getTime.substring(4, 6));
        int day = Integer.parseInt(getTime.substring(6, 8));
        int hour = Integer.parseInt(getTime.substring(8, 10));
        int minute = Integer.parseInt(getTime.substring(10, 12));
        int second = Integer.parseInt(getTime.substring(12, 14));

        // year*13+month packs both values into one number, as Command.encodeTime does, and the
        // lines below spread it over bytes 0–2.
        year *= 13;
        year += month;

        byte[] timecodec = new byte[5];

        timecodec[0] = (byte)(((year >> 10) & 0x000000ff)|0x80);
        timecodec[1] = (byte)((year >> 2) & 0x000000ff);
        timecodec[2] = (byte)(((hour >> 4) & 0x000000ff)|((day & 0x000000ff) << 1)|((year & 0x000000ff) << 6));
        timecodec[3] = (byte) ((minute >> 2) & 0x000000ff|((hour & 0x000000ff) << 4));
        timecodec[4] = (byte)(((second & 0x000000ff)|((minute & 0x000000ff) << 6)));

        /* append time data */
        System.arraycopy(timecodec, 0, data, 1, timecodec.length);
    }

}
