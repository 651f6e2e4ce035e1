/*
 * Each CommandViewModel setter is called twice with the same value, and the test checks that the
 * value lands in DeviceStatusModel and that exactly one flag command per setter was queued, read
 * back through sent() from StoreTestBase. Eight setters therefore must give eight commands, in
 * call order.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvolia.dotApp.model.DeviceStatusModel;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.viewmodel2.CommandViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatchSettingsTest extends StoreTestBase {

    @Test
    public void eachHandlerStoresItsSettingAndSendsItsFlagOnce() {
        CommandViewModel viewModel = CommandViewModel.getInstance();
        // The second pass repeats the same values, so any command it sent would push the count
        // past 8.
        for (int pass = 0; pass < 2; pass++) {
            viewModel.setHourlyAlarmEnabled(null, true);
            viewModel.setAutoScrollSpeed(null, 1, true);
            viewModel.setDisplayDirection(null, true);
            viewModel.setVibrationStrength(null, 7, true);
            viewModel.setNotificationsEnabled(null, false);
            viewModel.setStandbyTime(null, 5, true);
            viewModel.setCallsEnabled(null, false);
            viewModel.setMessagesEnabled(null, false);
        }

        List<byte[]> sent = sent();
        assertEquals(8, sent.size());
        // Expected triples in call order: flag id, then two value bytes, each wrapped as 0xd1, a
        // count of 1 and the triple; booleans go as 0, 1 or 0, 0, and the other triples match what
        // WatchLinkTest's settings report reads back as the same values.
        int[][] expected = {{42, 0, 1}, {0xC1, 0x01, 0xF4}, {18, 0, 1}, {0xC2, 0, 100}, {32, 0, 0},
                {21, 0, 60}, {33, 0, 0}, {34, 0, 0}};
        for (int i = 0; i < expected.length; i++) {
            byte[] flag = {(byte) 0xd1, 1, (byte) expected[i][0], (byte) expected[i][1], (byte) expected[i][2]};
            assertArrayEquals(flag, sent.get(i));
        }

        DeviceStatusModel settings = MainApplication.getAppSettings();
        assertTrue(settings.hourlyAlarmEnabled.get());
        assertEquals(1, settings.autoScrollSpeed.get());
        assertTrue(settings.displayDirection.get());
        assertEquals(7, settings.vibrationStrength.get());
        assertFalse(settings.notificationsEnabled.get());
        assertEquals(5, settings.standbyTime.get());
        assertFalse(settings.callsEnabled.get());
        assertFalse(settings.messagesEnabled.get());
    }
}
