/*
 * Exercises DatabaseManager on the empty store each test gets from StoreTestBase. It covers
 * last-value settings with defaults, saved places found or created by address, per-package enabled
 * flags, and alarms read back in id order.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvolia.dotApp.model.alarm.Alarm;
import com.syvolia.dotApp.model.saved.SavedPlace;
import com.syvolia.dotApp.utils.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Stored settings and places, and the store rules the other tests rest on. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest extends StoreTestBase {

    @Test
    public void settingsReadBackAndPlacesAreFoundCreatedAndDeleted() {
        // A second save replaces the first name rather than adding one.
        db.saveLastDeviceName("Dot A");
        db.saveLastDeviceName("Dot B");
        assertEquals("Dot B", db.getLastDeviceName());
        assertEquals("none", db.getSettingValue("missing", "none"));
        db.saveLocalData(true);
        assertTrue(db.getLocalDataByAccount(MainApplication.getAppSettings().getUserId()).isEnableUsageData());

        assertNull(db.getSavedPlace("1 Main St", false));
        // With the create flag true a missing place is added; the second call finds it, so one row
        // remains.
        db.getSavedPlace("1 Main St", true);
        db.getSavedPlace("1 Main St", true);
        assertEquals("1 Main St", db.getSavedPlace("1 Main St", false).realmGet$address());
        assertEquals(1, db.realm.where(SavedPlace.class).findAll().size());
        db.deleteSavedPlace("1 Main St");
        assertNull(db.getSavedPlace("1 Main St", false));
    }

    @Test
    public void queryByFieldUpdateSortAndDelete() {
        db.setPackageEnabled("com.a", false);
        db.setPackageEnabled("com.b", false);
        db.setPackageEnabled("com.b", true);
        assertFalse(db.isPackageEnabled("com.a"));
        assertTrue(db.isPackageEnabled("com.b"));
        // A package never stored counts as enabled, and setting com.b twice updates its one flag,
        // so only com.a is listed.
        assertTrue(db.isPackageEnabled("com.unknown"));
        assertEquals(List.of("com.a"), db.getDisabledPackages());

        // Added in id order 5, 3, 4; getAlarms returns them by id, 3 first and 5 last.
        for (int id : new int[] {5, 3, 4}) {
            Alarm alarm = new Alarm();
            alarm.setId(id);
            db.addAlarm(alarm);
        }
        assertEquals(3, db.getAlarms().get(0).getId());
        assertEquals(5, db.getAlarms().get(2).getId());

        // Clearing the flags makes every package enabled again.
        db.removeAllEnabledFlags();
        assertTrue(db.getDisabledPackages().isEmpty());
        assertTrue(db.isPackageEnabled("com.a"));
    }
}
