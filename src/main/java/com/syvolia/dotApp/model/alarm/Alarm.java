/*
 * Stores one alarm as a Realm object: hour, minute, seven weekday flags, an enabled flag and a
 * repeat mask. The mask packs the weekdays into bits 0x01 (Sunday) to 0x40 (Saturday), with bit
 * 0x80 marking an enabled alarm. The get, is and set accessors go through the realmGet$/realmSet$
 * pairs instead of the fields, so a Realm proxy subclass that overrides those pairs sees every
 * read and write. The mask does not follow the day flags on its own: callers change the flags and
 * then call updateRepeat, while setEnabled touches only bit 0x80. formatTime renders the hour and
 * minute in the device's 12- or 24-hour style.
 */
package com.syvolia.dotApp.model.alarm;

import android.text.format.DateFormat;
import android.util.Log;

import com.syvolia.dotApp.utils.MainApplication;

import io.realm.AlarmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Alarm extends RealmObject implements AlarmRealmProxyInterface {

    @Override
    public boolean realmGet$enabled() {
        return this.enabled;
    }
    @Override
    public int realmGet$repeatMask() {
        return this.repeatMask;
    }
    @Override
    public boolean realmGet$saturday() {
        return this.saturday;
    }
    @Override
    public boolean realmGet$friday() {
        return this.friday;
    }
    @Override
    public boolean realmGet$thursday() {
        return this.thursday;
    }
    @Override
    public boolean realmGet$wednesday() {
        return this.wednesday;
    }
    @Override
    public boolean realmGet$tuesday() {
        return this.tuesday;
    }
    @Override
    public boolean realmGet$monday() {
        return this.monday;
    }
    @Override
    public boolean realmGet$sunday() {
        return this.sunday;
    }
    @Override
    public int realmGet$minute() {
        return this.minute;
    }
    @Override
    public int realmGet$hour() {
        return this.hour;
    }
    @Override
    public int realmGet$id() {
        return this.id;
    }
    @Override
    public void realmSet$saturday(boolean saturday) {
        this.saturday = saturday;
    }
    public int getId() {
        return realmGet$id();
    }
    @Override
    public void realmSet$enabled(boolean enabled) {
        this.enabled = enabled;
    }
    public void setId(int id) {
        realmSet$id(id);
    }
    @Override
    public void realmSet$friday(boolean friday) {
        this.friday = friday;
    }
    public void setSunday(boolean sunday) {
        realmSet$sunday(sunday);
    }
    public int getHour() {
        return realmGet$hour();
    }

    @Override
    public void realmSet$thursday(boolean thursday) {
        this.thursday = thursday;
    }
    public void setHour(int hour) {
        realmSet$hour(hour);
    }
    public void setMonday(boolean monday) {
        realmSet$monday(monday);
    }

    public int getMinute() {
        return realmGet$minute();
    }
    @Override
    public void realmSet$wednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }
    public void setMinute(int minute) {
        realmSet$minute(minute);
    }

    public void setTuesday(boolean tuesday) {
        realmSet$tuesday(tuesday);
    }
    @Override
    public void realmSet$tuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }
    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }
    public void setWednesday(boolean wednesday) {
        realmSet$wednesday(wednesday);
    }
    public boolean isSunday() {
        return realmGet$sunday();
    }
    @Override
    public void realmSet$hour(int hour) {
        this.hour = hour;
    }

    public void setThursday(boolean thursday) {
        realmSet$thursday(thursday);
    }
    public boolean isMonday() {
        return realmGet$monday();
    }
    @Override
    public void realmSet$minute(int minute) {
        this.minute = minute;
    }
    public void setFriday(boolean friday) {
        realmSet$friday(friday);
    }

    public boolean isTuesday() {
        return realmGet$tuesday();
    }
    @Override
    public void realmSet$repeatMask(int repeat) {
        this.repeatMask = repeat;
    }
    public void setSaturday(boolean saturday) {
        realmSet$saturday(saturday);
    }
    public boolean isWednesday() {
        return realmGet$wednesday();
    }

    public void setEnabled(boolean enabled) {
        realmSet$enabled(enabled);
        // Keeps bit 0x80 of the mask equal to the enabled flag and leaves the weekday bits
        // 0x01–0x7f as they are; e.g. mask 0x05 becomes 0x85 when enabling, and 0x85 goes back to
        // 0x05 when disabling.
        realmSet$repeatMask(enabled ? realmGet$repeatMask() | 0x80 : realmGet$repeatMask() & 0x7f);
    }

    public boolean isThursday() {
        return realmGet$thursday();
    }
    @Override
    public void realmSet$sunday(boolean sunday) {
        this.sunday = sunday;
    }
    public boolean isFriday() {
        return realmGet$friday();
    }

    @Override
    public void realmSet$monday(boolean monday) {
        this.monday = monday;
    }

    public boolean isSaturday() {
        return realmGet$saturday();
    }

    /**
     * New alarms default to all seven days and enabled, with hour, minute and repeatMask left at
     * 0. The mask is not derived from the day flags here, so getRepeat reflects them only after
     * updateRepeat runs.
     */
    public Alarm() {
        // A proxy instance gets its Realm object context injected before any realmSet$ call below
        // runs.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$sunday(true);
        realmSet$monday(true);
        realmSet$tuesday(true);
        realmSet$wednesday(true);
        realmSet$thursday(true);
        realmSet$friday(true);
        realmSet$saturday(true);
        // The primary key comes from the low 32 bits of the millisecond clock, so it may be
        // negative.
        realmSet$id((int) System.currentTimeMillis());
        Log.d("Dot-Alarm", "id:" + realmGet$id());
        realmSet$enabled(true);
    }

    public boolean isEnabled() {
        return realmGet$enabled();
    }

    @PrimaryKey
    private int id;
    private int hour;
    private int minute;
    private boolean sunday;
    private boolean monday;
    private boolean tuesday;
    private boolean wednesday;
    private boolean thursday;
    private boolean friday;
    private boolean saturday;
    /**
     * Written by updateRepeat and setEnabled and read through getRepeat; it is not updated by the
     * day setters.
     */
    private int repeatMask;
    private boolean enabled;

    /**
     * Returns only the enabled bit, (byte)0x80 (-128 as a signed byte) or 0, so it can be ORed
     * into an alarm's repeat byte.
     */
    public byte getEnabledFlag() {
        if (realmGet$enabled()) {
            return (byte) 0x80;
        }
        return 0x00;
    }

    /**
     * Rebuilds the mask from the seven day flags only, which also clears bit 0x80; e.g. Sunday and
     * Wednesday set gives 0x01|0x08 = 0x09. A following setEnabled(true) restores the enabled bit.
     */
    public void updateRepeat() {
        byte repeatMask = 0;
        repeatMask |= realmGet$sunday() ? 0x01 : 0x00 ;
        repeatMask |= realmGet$monday() ? 0x02 : 0x00;
        repeatMask |= realmGet$tuesday() ? 0x04 : 0x00;
        repeatMask |= realmGet$wednesday() ? 0x08 : 0x00;
        repeatMask |= realmGet$thursday() ? 0x10 : 0x00;
        repeatMask |= realmGet$friday() ? 0x20 : 0x00;
        repeatMask |= realmGet$saturday() ? 0x40 : 0x00;

        realmSet$repeatMask(repeatMask);
    }

    public int getRepeat() {
        return realmGet$repeatMask();
    }

    public String formatTime() {

        // Starts from today's date, so only the hour and minute set here affect the output;
        // neither pattern shows seconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, realmGet$hour());
        calendar.set(Calendar.MINUTE, realmGet$minute());

        SimpleDateFormat dateFormat;
        // Follows the device's 12/24-hour setting through the application context; e.g. hour 14,
        // minute 5 gives "14:05", or "PM 2:05" in an English locale, because the 12-hour pattern
        // puts the marker first.
        final boolean is24Format = DateFormat.is24HourFormat(MainApplication.getInstance());
        if (is24Format) {
            dateFormat = new SimpleDateFormat("HH:mm");
        }else
            dateFormat = new SimpleDateFormat("a h:mm");

        return dateFormat.format(calendar.getTime());
    }
}
