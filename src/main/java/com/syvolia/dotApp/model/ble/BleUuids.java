/*
 * Shared Bluetooth LE UUIDs for a UART service, its rx and tx characteristics and a descriptor;
 * the fields are static but not final.
 */
package com.syvolia.dotApp.model.ble;

import java.util.UUID;

public class BleUuids {
    public static UUID uartService = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static UUID uartRx = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static UUID uartTx = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static UUID cccdDescriptor = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
