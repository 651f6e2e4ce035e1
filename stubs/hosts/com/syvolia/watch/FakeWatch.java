// Stands in for the watch (a Bluetooth LE device) on Robolectric's Bluetooth shadows: it offers the
// UART service, accepts the connection, the bond and the notification subscription, and plays the
// watch's side of the packet protocol (acknowledges the app's packets, sends its reports as data packets).
// It keeps its own model, firmware, build, serial number and languages and reports them when asked.
package com.syvolia.watch;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syvolia.dotApp.model.ble.BleUuids;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FakeWatch {

    public final BluetoothDevice device;
    /** Every packet the app wrote to the watch, in order. */
    public final List<byte[]> written = new ArrayList<>();
    public boolean notifying;

    /** The watch's own state, which its reports give. Model 1 is a Dot Watch. */
    public byte model = 1;
    public byte firmware = 3;
    public String build = "b101";
    public String serialNumber = "DW0000000001";
    /** Its braille languages, three bytes each (language, variant, grade); the first is the primary one. */
    public final List<byte[]> languages = new ArrayList<>(List.of(new byte[] {0x05, 0x02, 0x02}, new byte[] {0x0A, 0x00, 0x01}));

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<byte[]> outgoing = new ArrayDeque<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic tx;

    public FakeWatch(String address, String name) {
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        device = manager.getAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setCreatedBond(true);
        shadowOf(device).setGattConnectionInterceptor(this::attach);
    }

    public BluetoothGatt gatt() {
        return gatt;
    }

    /** Sends a report to the app: one 0x20 packet when it fits, else a length packet and follow-ups. */
    public void report(byte[] data) {
        outgoing.clear();
        if (data.length <= 18) {
            byte[] packet = new byte[data.length + 1];
            packet[0] = 0x20;
            System.arraycopy(data, 0, packet, 1, data.length);
            notifyApp(packet);
            return;
        }
        byte bit = 0;
        for (int from = 0; from < data.length; bit ^= 1) {
            int head = from == 0 ? 2 : 1;
            int size = Math.min(data.length - from, from == 0 ? 18 : 19);
            byte[] packet = new byte[head + size];
            packet[0] = bit;
            if (from == 0) {
                packet[1] = (byte) data.length;
            }
            System.arraycopy(data, from, packet, head, size);
            outgoing.add(packet);
            from += size;
        }
        notifyApp(outgoing.poll());
    }

    private void attach(BluetoothGatt newGatt) {
        if (gatt != null) {
            // Robolectric keeps the app's closed link in the device's list: its events go nowhere
            shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {});
        }
        gatt = newGatt;
        app = shadowOf(gatt).getGattCallback();
        BluetoothGattService service = new BluetoothGattService(BleUuids.uartService,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(BleUuids.uartRx,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        tx = new BluetoothGattCharacteristic(BleUuids.uartTx, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        tx.addDescriptor(new BluetoothGattDescriptor(BleUuids.cccdDescriptor, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(tx);
        shadowOf(gatt).setGattCallback(new Link());
        handler.post(() -> shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_CONNECTED));
    }

    private void notifyApp(byte[] packet) {
        handler.post(() -> {
            tx.setValue(packet);
            app.onCharacteristicChanged(gatt, tx);
        });
    }

    private void onAppPacket(byte[] packet) {
        written.add(packet);
        byte first = packet[0];
        if (first == (byte) 0x80 || first == (byte) 0x81) {
            // the app acknowledged our data packet: send the next one
            if (!outgoing.isEmpty()) {
                notifyApp(outgoing.poll());
            }
        } else if (first == (byte) 0xC0) {
            // the app starts the protocol: acknowledge, then report the init check
            notifyApp(new byte[] {(byte) 0x80});
            report(new byte[] {0x11, model, firmware});
        } else if (first == 0x20) {
            byte[] answer = answer(packet[1]);
            if (answer != null) {
                report(answer);
            } else {
                // single-packet command: response 0x01 to its opcode, status 0
                notifyApp(new byte[] {0x20, 0x01, packet[1], 0x00});
            }
        } else {
            // multi-packet command: ask for the next sequence bit
            notifyApp(new byte[] {(byte) (first == 0 ? 0x81 : 0x80)});
        }
    }

    /** The report that answers a request, computed from the watch's state; null for other commands. */
    private byte[] answer(byte opcode) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        switch (opcode) {
            case 0x12: // firmware version: version, then the build's length and text
                out.write(0x13);
                out.write(firmware);
                out.write(build.length());
                out.writeBytes(build.getBytes());
                return out.toByteArray();
            case 0x16: // serial number, 12 characters
                out.write(0x17);
                out.writeBytes(serialNumber.getBytes());
                return out.toByteArray();
            case (byte) 0xD5: // languages: their count, the primary one's slot, then each
                out.write(0xD6);
                out.write(languages.size());
                out.write(1);
                languages.forEach(out::writeBytes);
                return out.toByteArray();
            default:
                return null;
        }
    }

    /** Sees what the app does on the current link and passes its events on to the app's callback. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // The descriptor write is recorded here but never passed on, so unlike Android the
            // app's callback never receives onDescriptorWrite, whatever the status.
            notifying = descriptor.getCharacteristic() == tx
                    && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // The write's status is ignored and the app's callback is not told of it, whereas
            // Android delivers onCharacteristicWrite to the app; events this class does not
            // override, such as onMtuChanged, fall to the empty base methods instead of reaching
            // the app.
            onAppPacket(characteristic.getValue().clone());
        }
    }
}
