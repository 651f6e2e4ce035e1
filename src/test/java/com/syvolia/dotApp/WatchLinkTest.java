/*
 * Drives the app's Bluetooth link to a watch under Robolectric: the FakeWatch device answers the
 * app's GATT calls, records each packet the app writes in watch.written and pushes reports back
 * through watch.report. Each test first idles the main looper so the application's startup work is
 * done, then connects through the shared WatchService, usually via connect(), which drops the
 * handshake packets so later asserts index from zero. Results are checked three ways: bytes
 * written to the watch, broadcast actions gathered by broadcasts(), and values that land in
 * DeviceStatusModel or the database.
 */
package com.syvolia.dotApp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Vibrator;

import com.syvolia.dotApp.model.DeviceStatusModel;
import com.syvolia.dotApp.model.alarm.Alarm;
import com.syvolia.dotApp.model.ble.BleUuids;
import com.syvolia.dotApp.model.ble.WatchService;
import com.syvolia.dotApp.model.ble.WatchServiceManager;
import com.syvolia.dotApp.model.command.CmdSendString;
import com.syvolia.dotApp.model.command.CmdSetFlag;
import com.syvolia.dotApp.utils.DatabaseManager;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.watch.FakeWatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {

    /**
     * Prefix shared by every intent action the link sends or listens for; tests build full action
     * names as LE plus the suffix.
     */
    private static final String LE = "com.syvolia.bluetooth.le.";
    private WatchService service;
    private FakeWatch watch;

    @Before
    public void setUp() {
        // Runs the tasks the application posted at startup before the service is fetched, so they
        // do not run in the middle of a test's first idle().
        shadowOf(getMainLooper()).idle();
        service = MainApplication.getWatchService();
        watch = new FakeWatch("00:11:22:33:44:55", "Dot Watch");
    }

    /**
     * Runs every main-looper task that is due now; tests call it after each action so posted work
     * such as broadcasts and queued writes has happened before they assert.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Collects the action of every broadcast the application has sent during the test, in send
     * order, so tests can check them with contains or containsAll.
     */
    private static List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /**
     * Connects and runs the handshake, then empties watch.written so the first packet a test
     * inspects is its own traffic at index 0 rather than the 0xC0 start packet.
     */
    private void connect() {
        service.connect(watch.device);
        idle();
        watch.written.clear();
    }

    @Test
    public void connectingReachesADiscoveredBondedNotifyingLinkAndSavesTheDevice() {
        service.connect(watch.device);
        idle();

        // After a single idle the link must be notifying and bonded, must have written the
        // one-byte 0xC0 packet first, and must have saved the device's address and name as the
        // last device.
        assertTrue(watch.notifying);
        assertEquals(BluetoothDevice.BOND_BONDED, watch.device.getBondState());
        // the app found the UART write characteristic and started the protocol
        assertArrayEquals(new byte[] {(byte) 0xC0}, watch.written.get(0));
        assertTrue(broadcasts().containsAll(Arrays.asList(LE + "ACTION_GATT_CONNECTED",
                LE + "ACTION_GATT_CHARACTERISTIC_DISCOVERED", LE + "DEVICE_IS_BONDED",
                LE + "ACTION_GATT_SERVICE_DISCOVERED")));
        DatabaseManager db = MainApplication.getDatabaseManager();
        assertEquals("00:11:22:33:44:55", db.getLastDeviceAddress());
        assertEquals("Dot Watch", db.getLastDeviceName());
        assertSame(watch.device, MainApplication.getInstance().getConnectedDevice());

        // Forces connected to true first, so the final assert proves the disconnect callback
        // cleared it rather than that it was never set.
        MainApplication.getAppSettings().connected.set(true);
        shadowOf(watch.device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_DISCONNECTED);
        idle();
        assertFalse(MainApplication.getAppSettings().connected.get());
    }

    @Test
    public void stopRequestFreesTheLinkAndStartReconnectsTheLastWatch() {
        connect();
        // Keeps the first link's gatt so it can be checked for closing and compared with the one
        // made after the restart.
        BluetoothGatt gatt = watch.gatt();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(LE + "ACTION_REQUEST_SERVICE_STOP"));
        idle();
        assertTrue(shadowOf(gatt).isClosed());

        // Resets the watch's record so the reconnect has to turn notifications on again and write
        // its own start packet.
        watch.notifying = false;
        watch.written.clear();
        // Reconnecting needs an enabled adapter; setupService then creates a new WatchService,
        // which connects to the device saved by connect() without being given an address.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Robolectric.setupService(WatchService.class);
        idle();
        assertTrue(watch.notifying);
        assertNotSame(gatt, watch.gatt());
        // only the new link starts the protocol
        assertEquals(1, watch.written.stream().filter(packet -> packet[0] == (byte) 0xC0).count());
    }

    @Test
    public void restartAndStopRequestsBeforeTheServiceIsBoundCrashNothing() {
        Context app = RuntimeEnvironment.getApplication();
        // Makes binding to WatchService fail, so the manager never gets a service and both request
        // broadcasts arrive while getService() is still null.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, WatchService.class));
        WatchServiceManager manager = new WatchServiceManager(app);
        manager.start();
        app.sendBroadcast(new Intent(LE + "ACTION_REQUEST_SERVICE_RESTART"));
        app.sendBroadcast(new Intent(LE + "ACTION_REQUEST_SERVICE_STOP"));
        idle();
        // Passing means both broadcasts were handled without an exception and without a service
        // appearing.
        assertNull(manager.getService());
    }

    @Test
    public void longCommandGoesOutInPacketsThatTheWatchAcknowledges() {
        connect();
        // The same 40-character string is encoded once here only to slice the expected packets out
        // of its bytes.
        byte[] data = new CmdSendString("0123456789abcdefghijklmnopqrstuvwxyzABCD").getData();
        service.sendCommand(new CmdSendString("0123456789abcdefghijklmnopqrstuvwxyzABCD"));
        service.sendCommand(new CmdSetFlag());
        idle();

        // Worked split of the 42-byte payload: a first packet of header 0x00, 42 plus 18 data
        // bytes (20 in all), a continuation of header 0x01 plus 19 bytes (20), and a last 0x00
        // packet with the remaining 5, since 18 + 19 + 5 = 42; the fourth write is the CmdSetFlag.
        assertEquals(4, watch.written.size());
        assertArrayEquals(concat(new byte[] {0x00, 42}, Arrays.copyOfRange(data, 0, 18)), watch.written.get(0));
        assertArrayEquals(concat(new byte[] {0x01}, Arrays.copyOfRange(data, 18, 37)), watch.written.get(1));
        assertArrayEquals(concat(new byte[] {0x00}, Arrays.copyOfRange(data, 37, 42)), watch.written.get(2));
        // after the last ACK the queue moves on: a short command goes in one 0x20 packet
        assertArrayEquals(new byte[] {0x20, 0x61, 0x00}, watch.written.get(3));
        assertTrue(broadcasts().contains(LE + "ACTION_PACKET_SENDING_FINISH"));
    }

    @Test
    public void writeThatKeepsFailingEndsInSendingFailAndTheNextCommandIsRetriedAndSent() {
        connect();
        // Every write on this gatt now returns ERROR_UNKNOWN, so the first command's send can only
        // end in failure.
        ShadowBluetoothGatt gatt = shadowOf(watch.gatt());
        gatt.setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_UNKNOWN);
        // a second after the first command has failed, the link takes writes again
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                new Thread(() -> {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ignored) {
                    }
                    gatt.setWriteCharacteristicResult(BluetoothStatusCodes.SUCCESS);
                }).start();
            }
        }, new IntentFilter(LE + "ACTION_PACKET_SENDING_FAIL"), Context.RECEIVER_NOT_EXPORTED);
        // CmdSetFlag is added behind the "lost" string, so it is next in the queue once that
        // command fails.
        service.sendCommand(new CmdSendString("lost"));
        service.addCommand(new CmdSetFlag());
        idle();

        assertTrue(broadcasts().contains(LE + "ACTION_PACKET_SENDING_FAIL"));
        // the queue went on after the failure and the next write was retried until it went out
        assertArrayEquals(new byte[] {0x20, 0x61, 0x00}, watch.written.get(0));
    }

    @Test
    public void reportsFromTheWatchAreReassembledAndLand() {
        connect();
        // The reports are checked in one sequence against the shared settings model; each is
        // followed by idle() so it is parsed before the asserts.
        DeviceStatusModel settings = MainApplication.getAppSettings();

        // Worked mapping: the 0x11 report's last byte 7 becomes firmwareVersion "7", the 85 in the
        // 0x21 report becomes batteryLevel 85, and the 12 ASCII bytes after 0x17 become the serial
        // number; modelName comes out as the device's name.
        watch.report(new byte[] {0x11, 0x01, 0x07});
        watch.report(new byte[] {0x21, 0x00, 85});
        watch.report(concat(new byte[] {0x17}, "SN0123456789".getBytes()));
        idle();
        assertEquals("Dot Watch", settings.modelName.get());
        assertEquals("7", settings.firmwareVersion.get());
        assertTrue(settings.connected.get());
        assertEquals(85, settings.batteryLevel.get());
        assertEquals("SN0123456789", settings.serialNumber.get());

        // Here the byte after 0x13 is the firmware version and the next byte, 3, is the length of
        // the build string after it, which gives "8" and "b42".
        watch.report(new byte[] {0x13, 0x08, 3, 'b', '4', '2'});
        idle();
        assertEquals("8", settings.firmwareVersion.get());
        assertEquals("b42", settings.buildVersion.get());

        // 12 settings: 38 bytes in three packets, each ACKed by the app
        watch.report(new byte[] {(byte) 0xD3, 12,
                0x13, 0, 1, 0x14, 0, 1, 0x15, 0, 60, 0x11, 0, 1, (byte) 0xC0, 0, 20, 0x12, 0, 1,
                0x20, 0, 0, 0x21, 0, 0, 0x22, 0, 0, 0x2A, 0, 1, (byte) 0xC2, 0, 100, (byte) 0xC1, 1, (byte) 0xF4});
        idle();
        // The three one-byte writes are the app's replies to the report's packets; watch.written
        // was emptied by connect() and nothing else has been written since, so they sit at indices
        // 0 to 2.
        assertArrayEquals(new byte[] {(byte) 0x81}, watch.written.get(0));
        assertArrayEquals(new byte[] {(byte) 0x80}, watch.written.get(1));
        assertArrayEquals(new byte[] {(byte) 0x81}, watch.written.get(2));
        // Each setting is an id byte and two value bytes: 0x15, 0, 60 lands as standbyTime 5,
        // 0xC2, 0, 100 as vibrationStrength 7 and 0xC1, 1, 0xF4 as autoScrollSpeed 1, the same
        // triples WatchSettingsTest expects the app to send for those values.
        assertTrue(settings.twelveHourClock.get());
        assertTrue(settings.dateDisplayMode.get());
        assertEquals(5, settings.standbyTime.get());
        assertTrue(settings.watchMode.get());
        assertEquals(20, settings.numberOfCells.get());
        assertTrue(settings.displayDirection.get());
        assertFalse(settings.notificationsEnabled.get());
        assertFalse(settings.callsEnabled.get());
        assertFalse(settings.messagesEnabled.get());
        assertTrue(settings.hourlyAlarmEnabled.get());
        assertEquals(7, settings.vibrationStrength.get());
        assertEquals(1, settings.autoScrollSpeed.get());

        // Layout traced from the asserts: 0xD6, a count of 2, a byte 1, then two three-byte
        // language slots stored as first and second.
        watch.report(new byte[] {(byte) 0xD6, 2, 1, 0x05, 0x02, 0x02, 0x0A, 0x00, 0x01});
        idle();
        assertEquals(2, settings.getCount());
        assertArrayEquals(new byte[] {0x05, 0x02, 0x02}, settings.getFirstLanguageSlot());
        assertArrayEquals(new byte[] {0x0A, 0x00, 0x01}, settings.getSecondLanguageSlot());
        assertTrue(settings.primaryLanguage.get().endsWith("(UEB, Grade 2)"));

        // The alarm is stored at 7:30 first so the 0x62 report, which carries 7 and 30, has a
        // matching alarm; after the report that stored alarm comes back disabled.
        Alarm alarm = new Alarm();
        alarm.setHour(7);
        alarm.setMinute(30);
        MainApplication.getDatabaseManager().addAlarm(alarm);
        idle();
        watch.report(new byte[] {0x62, 1, 1, 7, 30, 0x00});
        idle();
        assertFalse(MainApplication.getDatabaseManager().getAlarms().get(0).isEnabled());

        // The bytes 0x01, 0x02 come out as notificationId 0x0102 (258), high byte first, with
        // action 0; WatchNotificationTest's cancel test sends this same broadcast.
        watch.report(new byte[] {0x41, 0, 0, 0x01, 0x02, 0x00});
        idle();
        Intent action = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> (LE + "ACTION_COMMAND_REQUEST_NOTIFICATION_ACTION").equals(i.getAction()))
                .findFirst().get();
        assertEquals(0x0102, action.getIntExtra("RequestNotificationAction.notificationId", -1));
        assertEquals(0, action.getIntExtra("RequestNotificationAction.notificationAction", -1));

        // Six time bytes end the message report; only the sender and the text are asserted.
        byte[] time = {(byte) 0x99, (byte) 0x6B, 0x6A, 0x10, 0x00, 0x00};
        // Worked layout: 0x52, sender length 3, the three sender bytes, text length 22 (the length
        // of the text that follows), then the text and the time bytes.
        watch.report(concat(new byte[] {0x52, 3, 'A', 'n', 'n', 22}, "see you at the station".getBytes(), time));
        idle();
        assertEquals("Ann", MainApplication.getDatabaseManager().getMessagesByDate().get(0).getName());
        assertEquals("see you at the station",
                MainApplication.getDatabaseManager().getMessagesByDate().get(0).getMessage());

        // Cleared so the packet this report makes the app write lands at index 0; it is the same
        // three bytes a CmdSetFlag sends.
        watch.written.clear();
        watch.report(new byte[] {0x63, 0x01});
        idle();
        assertArrayEquals(new byte[] {0x20, 0x61, 0x00}, watch.written.get(0));

        // The 0x01, 0x90 report must start the phone's vibrator, which is read back through the
        // shadow Vibrator.
        watch.report(new byte[] {0x01, (byte) 0x90});
        idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).isVibrating());

        // the watch's reset answer restores the notification options
        watch.report(new byte[] {0x1F});
        idle();
        assertTrue(settings.notificationsEnabled.get() && settings.callsEnabled.get() && settings.messagesEnabled.get());
    }

    @Test
    public void aReportCutShortByASendThatTimesOutLeavesTheNextReportReadable() {
        // Uses a plain remote device instead of watch and calls the app's GATT callback by hand,
        // so the test decides exactly when each report packet arrives.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        service.connect(device);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        // A characteristic with the TX UUID carries each notified value into
        // onCharacteristicChanged.
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(BleUuids.uartTx,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // Worked sizes: the report is 3 + 17 = 20 bytes, 17 being the build string's length as in
        // the 0x13 report above; the first packet is header 0x00, 20 plus report bytes 0 to 17 (20
        // bytes), the second is 0x01 plus the last two.
        byte[] report = concat(new byte[] {0x13, 9, 17}, "b1234567890123456".getBytes());
        byte[] first = concat(new byte[] {0x00, 20}, Arrays.copyOfRange(report, 0, 18));

        // the first of the report's two packets, then a command goes out and times out
        tx.setValue(first);
        app.onCharacteristicChanged(gatt, tx);
        // Nothing answers this command, so five seconds of looper time let its send time out while
        // the first half of the report is still pending.
        service.sendCommand(new CmdSetFlag());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));

        // The whole report is then sent again from its first packet; the assert passes only if the
        // new first packet starts a fresh report instead of joining the stale half.
        tx.setValue(first);
        app.onCharacteristicChanged(gatt, tx);
        tx.setValue(concat(new byte[] {0x01}, Arrays.copyOfRange(report, 18, 20)));
        app.onCharacteristicChanged(gatt, tx);
        idle();
        assertEquals("b1234567890123456", MainApplication.getAppSettings().buildVersion.get());
    }

    /**
     * Joins arrays in argument order: a first pass sums the lengths, a second copies each part at
     * the running offset; e.g. {0x00, 42} and 18 bytes give 20, and no arguments give an empty
     * array.
     */
    private static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        byte[] all = new byte[length];
        int at = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, all, at, part.length);
            at += part.length;
        }
        return all;
    }
}
