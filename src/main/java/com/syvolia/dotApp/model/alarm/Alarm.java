package com.syvolia.dotApp.model.alarm;

import android.text.format.DateFormat;
import android.util.Log;

import com.syvolia.dotApp.utils.MainApplication;

import io.realm.ag;
import io.realm.annotations.PrimaryKey;
import io.realm.b_2;
import io.realm.internal.m;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Persisted alarm. The low seven bits of repeatMask are weekdays (Sunday 0x01 up to Saturday
 * 0x40), and bit 0x80 mirrors enabled.
 */
public class Alarm extends ag implements b_2 {

    @Override
    public boolean A() {
        return this.enabled;
    }
    @Override
    public int z() {
        return this.repeatMask;
    }
    @Override
    public boolean y() {
        return this.saturday;
    }
    @Override
    public boolean x() {
        return this.friday;
    }
    @Override
    public boolean w() {
        return this.thursday;
    }
    @Override
    public boolean v() {
        return this.wednesday;
    }
    @Override
    public boolean u() {
        return this.tuesday;
    }
    @Override
    public boolean t() {
        return this.monday;
    }
    @Override
    public boolean s() {
        return this.sunday;
    }
    @Override
    public int r() {
        return this.minute;
    }
    @Override
    public int q() {
        return this.hour;
    }
    @Override
    public int p() {
        return this.id;
    }
    @Override
    public void o(boolean saturday) {
        this.saturday = saturday;
    }
    public int getId() {
        return p();
    }
    @Override
    public void p(boolean enabled) {
        this.enabled = enabled;
    }
    public void setId(int id) {
        d(id);
    }
    @Override
    public void n(boolean friday) {
        this.friday = friday;
    }
    public void setSunday(boolean sunday) {
        i(sunday);
    }
    public int getHour() {
        return q();
    }

    @Override
    public void m(boolean thursday) {
        this.thursday = thursday;
    }
    public void setHour(int hour) {
        e(hour);
    }
    public void setMonday(boolean monday) {
        j(monday);
    }

    public int getMinute() {
        return r();
    }
    @Override
    public void l(boolean wednesday) {
        this.wednesday = wednesday;
    }
    public void setMinute(int minute) {
        f(minute);
    }

    public void setTuesday(boolean tuesday) {
        k(tuesday);
    }
    @Override
    public void k(boolean tuesday) {
        this.tuesday = tuesday;
    }
    @Override
    public void d(int id) {
        this.id = id;
    }
    public void setWednesday(boolean wednesday) {
        l(wednesday);
    }
    public boolean isSunday() {
        return s();
    }
    @Override
    public void e(int hour) {
        this.hour = hour;
    }

    public void setThursday(boolean thursday) {
        m(thursday);
    }
    public boolean isMonday() {
        return t();
    }
    @Override
    public void f(int minute) {
        this.minute = minute;
    }
    public void setFriday(boolean friday) {
        n(friday);
    }

    public boolean isTuesday() {
        return u();
    }
    @Override
    public void g(int repeat) {
        this.repeatMask = repeat;
    }
    public void setSaturday(boolean saturday) {
        o(saturday);
    }
    public boolean isWednesday() {
        return v();
    }

    /**
     * Keeps bit 0x80 of the repeat mask in step with enabled and leaves the weekday bits alone.
     * For example, 0x05 becomes 0x85 when enabled and goes back to 0x05 when disabled.
     */
    public void setEnabled(boolean enabled) {
        p(enabled);
        g(enabled ? z() | 0x80 : z() & 0x7f);
    }

    public boolean isThursday() {
        return w();
    }
    @Override
    public void i(boolean sunday) {
        this.sunday = sunday;
    }
    public boolean isFriday() {
        return x();
    }

    @Override
    public void j(boolean monday) {
        this.monday = monday;
    }

    public boolean isSaturday() {
        return y();
    }

    /**
     * A new alarm starts enabled with every weekday flag on, but repeatMask stays 0 until
     * updateRepeat or setEnabled writes it.
     */
    public Alarm() {
        if (this instanceof m) {
            ((io.realm.internal.m)this).B();
        }
        i((boolean) true);
        j(true);
        k(true);
        l(true);
        m(true);
        n(true);
        o(true);
        // The cast keeps only the low 32 bits of the millisecond clock, so the id can be negative.
        d((int) System.currentTimeMillis());
        Log.d("Dot-Alarm", "id:" + p());
        p(true);
    }

    public boolean isEnabled() {
        return A();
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
    private int repeatMask;
    private boolean enabled;

    /**
     * CmdSetAlarm ORs this into the repeat byte, so the enabled bit is set there whatever the
     * stored mask holds.
     */
    public byte getEnabledFlag() {
        if (A()) {
            return (byte) 0x80;
        }
        return 0x00;
    }

    /**
     * Replaces the whole mask with the weekday bits, which also clears 0x80. Call setEnabled
     * afterwards if that bit must stay. Sunday plus Wednesday gives 0x09.
     */
    public void updateRepeat() {
        byte repeatMask = 0;
        repeatMask |= s() ? 0x01 : 0x00 ;
        repeatMask |= t() ? 0x02 : 0x00;
        repeatMask |= u() ? 0x04 : 0x00;
        repeatMask |= v() ? 0x08 : 0x00;
        repeatMask |= w() ? 0x10 : 0x00;
        repeatMask |= x() ? 0x20 : 0x00;
        repeatMask |= y() ? 0x40 : 0x00;

        g(repeatMask);
    }

    public int getRepeat() {
        return z();
    }

    /**
     * Only hour and minute come from the alarm; the date is today's. With 13:05 the result is
     * "13:05" in 24-hour mode, otherwise the AM/PM marker followed by "1:05".
     */
    public String formatTime() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, q());
        calendar.set(Calendar.MINUTE, r());

        SimpleDateFormat dateFormat;
        final boolean is24Format = DateFormat.is24HourFormat(MainApplication.getInstance());
        if (is24Format) {
            dateFormat = new SimpleDateFormat("HH:mm");
        }else
            dateFormat = new SimpleDateFormat("a h:mm");

        return dateFormat.format(calendar.getTime());
    }
}
