/*
 * Runs the phone side of a packet protocol with the watch over a BLE UART-style service. Commands
 * polled from the watch service are split into chunks of at most 20 bytes and written one at a
 * time, and each further chunk is sent only after the watch answers with a control byte.
 * Notifications from the watch are sorted into acknowledgements or data chunks; data chunks are
 * reassembled, acknowledged and decoded into app settings, database updates or broadcasts. Only
 * one command is in flight at a time: busy is set when a command starts and cleared by the final
 * acknowledgement, a complete reply, a write failure or a timeout, after which the next command is
 * polled. setDevice and setGatt must be called before service discovery completes.
 */
package com.syvolia.dotApp.model.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.syvolia.dotApp.model.command.CmdSetFlag;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.util.DotLog;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class DotWatchGattCallback extends BluetoothGattCallback {
  private Context context;
  /**
   * Bond-state action chosen in handleBonding; broadcastAction resets it to null after every
   * broadcast.
   */
  private String pendingAction;
  private IntentFilter intentFilter;
  private BroadcastReceiver commandReceiver;
  /**
   * Only read in a log line when a 0x96 message arrives.
   */
  private Boolean weatherRequested = false;
  /**
   * Rewrite attempts in the current sendPacket call; reset to 0 on a successful retry, on final
   * failure and by the timeout.
   */
  private int retryCount;
  /**
   * Characteristic under BleUuids.uartRx that outgoing packets are written to; until
   * setupCharacteristics finds it, sendPacket does nothing.
   */
  private BluetoothGattCharacteristic writeCharacteristic;
  private BluetoothDevice device;
  private BluetoothGatt gatt;
  /**
   * Built with no Looper argument, so it runs the timeout runnables on the thread that built this
   * object. It only ever holds those timeouts, which is why removeCallbacksAndMessages(null) is
   * used to cancel them.
   */
  private Handler handler;
  /**
   * Raw bytes of the last notification, read by the control parser, the ack builder and the
   * reassembly methods.
   */
  private byte[] receivedPacket = null;
  /**
   * Reassembly buffer for the incoming message; null means no message is in progress.
   */
  private byte[] receivedData = null;
  /**
   * Next outgoing packet; sendPacket writes it and then sets it to null.
   */
  private byte[] packet;
  /**
   * True until the first chunk of an outgoing multi-chunk command has been framed with its length
   * byte.
   */
  private boolean firstPacket;
  /**
   * Bytes of the incoming message still missing; processReceivedMessage acts only when this
   * reaches 0.
   */
  private int remainingData;
  /**
   * True while the next incoming data chunk is the first of a message, whose payload starts after
   * a length byte.
   */
  private boolean firstChunk = true;
  /**
   * First byte of every outgoing multi-chunk packet. It becomes 1 when the watch acknowledges with
   * 0x81 and 0 on 0x80 or 0xC0, so it alternates as chunks are acknowledged.
   */
  private byte controlByte = 0x00;
  /**
   * Result of the last writeCharacteristic call; while busy, a notification is handled only if
   * this is true.
   */
  private boolean writeSucceeded;
  /**
   * Length of the whole outgoing command, sent as one byte in the first multi-chunk packet.
   */
  private int totalDataLength;
  /**
   * Chunks of the current outgoing command in send order. With 100 slots it holds at most 18 + 99
   * × 19 = 1899 bytes; ArrayBlockingQueue.add throws IllegalStateException when full.
   */
  private BlockingQueue<byte[]> dataQueue = new ArrayBlockingQueue<byte[]>(100);
  /**
   * Set when a command fits in one chunk, which then goes out behind a 0x20 header instead of a
   * control byte and a length byte.
   */
  private boolean headerPending = false;
  /**
   * True while a command is in flight; sendNextCommand starts nothing new until it is cleared.
   */
  private boolean busy = false;
  String action = "";


  /**
   * Registers the command receiver at once, so the object must be released with
   * unregisterReceiver. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
   */
  DotWatchGattCallback(Context context) {
    DotLog.debug("New DotWatchGatt CallBack");
    this.retryCount = 0;
    this.context = context;
    this.handler = new Handler();
    createIntentFilter();
    createCommandReceiver();
    context.registerReceiver(commandReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
  }

  public void unregisterReceiver() {
    context.unregisterReceiver(commandReceiver);
  }

  public void setDevice(BluetoothDevice bluetoothDevice) {
    device = bluetoothDevice;
  }

  public void setGatt(BluetoothGatt bluetoothGatt) {
    gatt = bluetoothGatt;
  }

  /**
   * Resets the outgoing control byte to 0 and writes a lone 0xC0 packet, the same value that
   * parseControlByte treats as selecting 0.
   */
  public void sendZeroStart() {
    DotLog.debug("sendStartZero");
    controlByte = 0x00;
    packet = new byte[1];
    packet[0] = (byte) 0xC0;
    sendPacket();
  }

  //Override Methods
  @Override
  public void onServicesDiscovered(BluetoothGatt gatt, int status) {
    DotLog.debug("onServicesDiscovered");

    // Characteristics are set up before bonding, so notifications are enabled and the write target
    // is known before the discovered broadcast. handleBonding reads device, so setDevice must
    // already have been called.
    if (status == BluetoothGatt.GATT_SUCCESS) {
      setupCharacteristics(gatt);
      handleBonding();
      broadcastAction("com.syvolia.bluetooth.le.ACTION_GATT_SERVICE_DISCOVERED");

    } else {
      DotLog.debug("onServicesDiscovered received: " + status);
    }
  }

  @Override
  public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
    // States other than the four listed leave the action empty, and nothing is broadcast.
    String intentAction = "";

    switch (newState) {
      case BluetoothProfile.STATE_CONNECTED:
        intentAction = "com.syvolia.bluetooth.le.ACTION_GATT_CONNECTED";
        break;

      case BluetoothProfile.STATE_DISCONNECTED:
        intentAction = "com.syvolia.bluetooth.le.ACTION_GATT_DISCONNECTED";
        break;

      case BluetoothProfile.STATE_CONNECTING:
        intentAction = "com.syvolia.bluetooth.le.ACTION_GATT_CONNECTING";
        break;

      case BluetoothProfile.STATE_DISCONNECTING:
        intentAction = "com.syvolia.bluetooth.le.ACTION_GATT_DISCONNECTING";
        break;
      default:
        break;
    }

    if (!intentAction.isEmpty()) {
      broadcastAction(intentAction);
    }
  }

  @Override
  public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    byte[] responseData;

    // Only notifications from BleUuids.uartTx are handled; all other characteristics are ignored.
    if (characteristic.getUuid().equals(BleUuids.uartTx)) {
      responseData = characteristic.getValue();
      logBytes("Receive Characteristic: ", responseData);
      try {
        onPacketReceived(responseData);
        broadcastAction("com.dotincrop.bluetooth.le.ACTION_DOT_PACKET_RECV");
      } catch (Exception ex) {
        ex.printStackTrace();
        prepareAckByte();
        sendPacket();
      }
    }
  }

  @Override
  public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    if (status == BluetoothGatt.GATT_SUCCESS) {
      //nothing to do
    }
  }

  /**
   * Sets the local notification flag, then writes ENABLE_NOTIFICATION_VALUE to the client
   * configuration descriptor so the watch starts notifying. If the descriptor is missing, only the
   * local flag is set. gatt must already be set.
   */
  private void setNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {

    gatt.setCharacteristicNotification(characteristic, enabled);

    BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(BleUuids.cccdDescriptor);
    if (clientConfig != null) {
      DotLog.debug("UUID_NOTI_DESC");
      clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
      boolean reg_notification = gatt.writeDescriptor(clientConfig);
      if (reg_notification == false) {
        DotLog.debug("setCharacteristicNotification Error!");
      }
    }
  }

  // Intent Message Call Broadcast
  private void broadcastIntent(Intent intent) {
    // Sends through the application's base context rather than the context given to the
    // constructor.
    Context context = MainApplication.getInstance().getBaseContext();
    context.sendBroadcast(intent);
  }

  // Action Message Call Broadcast
  private void broadcastAction(String action) {
    // Uses the constructor's context and clears pendingAction after every broadcast, whatever the
    // action.
    Intent intent = new Intent(action);
    context.sendBroadcast(intent);
    pendingAction = null;
  }

  // Debug Code - Convert array bytes to hex for debug
  private void logBytes(String title, byte[] bytes) {
    StringBuilder subDebug = new StringBuilder();

    for (byte b : bytes) {
      subDebug.append(String.format("0x%02x ", b & 0xff));
    }

    DotLog.debug(title + "length " + bytes.length + " / " + subDebug.toString());
  }

  //Send the packet
  private void startSending(byte[] data) {
    // Resets both outgoing and incoming state before splitting, then writes only the first packet.
    // Later packets go out from onPacketReceived as the watch acknowledges each one.
    firstPacket = true;
    dataQueue.clear();
    receivedData = null;
    firstChunk = true;

    logBytes("Total Send Data: ", data);
    enqueuePackets(data);
    prepareNextPacket();
    sendPacket();
  }

  private boolean isTargetService(BluetoothGattService service) {
    return service.getUuid().equals(BleUuids.uartService);
  }

  /**
   * Moves the first chunkSize bytes of remainder into the queue and returns the rest as a new
   * array; chunkSize must not exceed remainder.length.
   */
  private byte[] enqueueChunk(byte[] remainder, int chunkSize) {
    byte[] chunk = new byte[chunkSize];
    byte[] newRemainder = new byte[remainder.length - chunkSize];

    System.arraycopy(remainder, 0, chunk, 0, chunkSize);
    dataQueue.add(chunk);

    System.arraycopy(remainder, chunkSize, newRemainder, 0, remainder.length - chunkSize);
    return newRemainder;
  }

  /**
   * Only services matching BleUuids.uartService are searched. uartTx gets notifications enabled
   * and uartRx becomes the write target. The broadcast goes out even when neither is found.
   */
  private void setupCharacteristics(BluetoothGatt gatt) {

    for (BluetoothGattService gattService : gatt.getServices()) {
      if (!isTargetService(gattService)) {
        continue;
      }

      for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
        if (gattCharacteristic.getUuid().equals(BleUuids.uartTx)) {
          setNotification(gattCharacteristic, true);
        } else if (gattCharacteristic.getUuid().equals(BleUuids.uartRx)) {
          writeCharacteristic = gattCharacteristic;
        }
      }
    }
    broadcastAction("com.syvolia.bluetooth.le.ACTION_GATT_CHARACTERISTIC_DISCOVERED");
  }

  /**
   * For a 40-byte command, 18 bytes are queued (remainder 22), then 19 (remainder 3), then 3,
   * giving three chunks. The first chunk is smaller because its packet also carries the length
   * byte, so every packet stays at most 20 bytes. A command of 18 bytes or fewer yields one chunk
   * and sets headerPending; an empty command queues one empty chunk.
   */
  private void enqueuePackets(byte[] remainder) {
    totalDataLength = remainder.length;

    int chunkSize = remainder.length > 18 ? 18 : remainder.length;
    do {
      remainder = enqueueChunk(remainder, chunkSize);
      chunkSize = remainder.length >= 19 ? 19 : remainder.length;
    } while (remainder.length != 0);

    if (1 == dataQueue.size()) {
      headerPending = true;
    }
  }

  /**
   * Called after every data chunk, but returns until remainingData reaches 0. Dispatches on the
   * opcode in byte 0, then clears the receive state, clears busy, cancels the timeout and polls
   * the next command, so a complete reply ends the current command.
   */
  private void processReceivedMessage() {
    if (remainingData != 0) {
      return;
    }
    int index = 0;

    switch (receivedData[0]) {
      case 0x11:
        DotLog.debug("Received: RESPONSE_INIT_CHECK");
        // Byte 1 selects the model name, and byte 2 is stored as the firmware version.
        if (receivedData[1] == 1) {
          MainApplication.getAppSettings().modelName.set("Dot Watch");
        } else {
          MainApplication.getAppSettings().modelName.set("Unknown");
        }
        MainApplication.getAppSettings().firmwareVersion.set(String.valueOf(receivedData[2]));
        MainApplication.getAppSettings().connected.set(true);
        broadcastIntent(new Intent("com.syvolia.bluetooth.le.DEVICE_PROTOCOL_CHECK"));
        break;

      case 0x14:
        DotLog.debug("Received: GET_BOOTLOADER_VERSION");
        break;

      case 0x13:
        DotLog.debug("Received: RETURN_FIRMWARE_VERSION");
        MainApplication.getAppSettings().firmwareVersion.set(String.valueOf(receivedData[1]));
        // Layout: byte 1 is the firmware version, byte 2 the build-string length n, and bytes 3 to
        // 2+n the build string, decoded with the platform default charset.
        byte[] buildData = new byte[receivedData[2]];
        System.arraycopy(receivedData, 3, buildData, 0, receivedData[2]);
        String buildStr = new String(buildData);
        MainApplication.getAppSettings().buildVersion.set(String.valueOf(buildStr));
        break;

      case 0x21:
        // Battery level comes from byte 2; byte 1 is not read.
        MainApplication.getAppSettings().batteryLevel.set(receivedData[2]);
        DotLog.debug("Receive Battery status" + " Battery: " + MainApplication.getAppSettings().batteryLevel.get());
        break;

      case 0x17:
        DotLog.debug("Received: RETURN_SERIAL_NUMBER");
        // Bytes 1 to 12 hold the serial number.
        byte[] snData = new byte[12];
        System.arraycopy(receivedData, 1, snData, 0, 12);
        String serialNumber = new String(snData);
        MainApplication.getAppSettings().serialNumber.set(String.valueOf(serialNumber));
        break;

      case 0x41:
        DotLog.debug("Received: REQUEST_NOTIFICATION_ACTION");

        // if receivedData.length is not 6
        // It is not correct or not supported format.
        if (receivedData.length == 6) {
          // Bytes 1 to 4 form the notification id in ByteBuffer's default big-endian order, and
          // byte 5 is the action.
          int notificationId = ByteBuffer.wrap(receivedData, 1, 4).getInt();
          byte notificationAction = receivedData[5];

          Intent intent = new Intent("com.syvolia.bluetooth.le.ACTION_COMMAND_REQUEST_NOTIFICATION_ACTION");
          intent.putExtra("RequestNotificationAction.notificationId", notificationId);
          intent.putExtra("RequestNotificationAction.notificationAction", (int) notificationAction);
          MainApplication.getInstance().sendBroadcast(intent);
        }
        break;

      case 0x44:
        DotLog.debug("Received: RETURN_NOTIFICATION_ACTION");
        break;

      case 0x52:
        DotLog.debug("Received: REQUEST_SAVE_MESSAGE");
        logBytes("Total received data: ", receivedData);

        // Notify MESSAGE Received to PacketManager
        Intent messageIntent = new Intent("com.syvolia.watch.model.ble.PacketManager.ACTION_SAVE_MESSAGE");
        // Passes the whole reassembled message, opcode included.
        messageIntent.putExtra("receivedData", receivedData);
        broadcastIntent(messageIntent);
        break;

      case 0x32:
        DotLog.debug("Received: RETURN_CURRENT_CLOCK");
        break;

      case 0x1F:
        DotLog.debug("Received: RESPONSE_RESET");
        MainApplication.getWatchService().onResetResponse();
        break;

      case (byte) 0x96:
        DotLog.debug("Received: REQUEST_WEATHER : " + weatherRequested);
        break;

      case (byte) 0x90:
        DotLog.debug("Received: REQUEST_FIND_PHONE");
        break;

      case 0x01:
        // Only a 0x01 message whose byte 1 is 0x90 triggers the find-phone broadcast.
        if (receivedData[1] == (byte) 0x90) {
          DotLog.debug("Received: REQUEST_FIND_PHONE");
          broadcastIntent(new Intent("com.syvolia.bluetooth.le.FUNCTION_FIND_MY_PHONE"));
        }
        break;

      case (byte) 0xD3: //BLE-WATCH 설정값 전달
        DotLog.debug("Received: RETURN_SETTING");
        // Byte 1 is the entry count (0 to 255), and entry i starts at byte 2 + 3i, so n entries
        // need 2 + 3n bytes.
        int length = (receivedData[1] & 0xFF);

        // Each setting entry is three bytes: id, high value byte, low value byte
        for (index = 0; index < length; index++) {
          // Boolean settings test only the low byte at offset +4, where zero means false; their
          // high byte is ignored.
          switch (receivedData[(index * 3) + 2]) {
            case 0x13:
              if (receivedData[(index * 3) + 4] == 0x00) {
                DotLog.debug("Hour display mode: false - 24 hour");
                MainApplication.getAppSettings().twelveHourClock.set(false);
              } else {
                DotLog.debug("Hour display mode: true - 12 hour");
                MainApplication.getAppSettings().twelveHourClock.set(true);
              }
              break;

            case 0x14:
              if (receivedData[(index * 3) + 4] == 0x00) {
                DotLog.debug("Date display mode: false - mmdd");
                MainApplication.getAppSettings().dateDisplayMode.set(false);
              } else {
                DotLog.debug("Date display mode: true - ddmm");
                MainApplication.getAppSettings().dateDisplayMode.set(true);
              }
              break;

            case 0x15:
              int standbyTimeValue = (receivedData[(index * 3) + 4] & 0xff);
              // The two low bits of the high byte add steps of 256, giving 0 to 1023. For example,
              // a high byte of 0x01 and a low byte of 0x2C give 256 + 44 = 300.
              standbyTimeValue = standbyTimeValue + ((receivedData[(index * 3) + 3] & 0x03) << 8);
              DotLog.debug("Standby time is changed: " + standbyTimeValue);
              MainApplication.getAppSettings().setStandbyTimeOption(standbyTimeValue);
              break;

            case 0x11:
              if (receivedData[(index * 3) + 4] == 0x00) {
                DotLog.debug("Watch mode: false - braille mode");
                MainApplication.getAppSettings().watchMode.set(false);
              } else {
                DotLog.debug("Watch mode: true - tactile mode");
                MainApplication.getAppSettings().watchMode.set(true);
              }
              break;

            case (byte) 0xC0:
              int numberOfCellsValue = (receivedData[(index * 3) + 4] & 0xff);
              numberOfCellsValue = numberOfCellsValue + ((receivedData[(index * 3) + 3] & 0x03) << 8);
              DotLog.debug("Number of cells is changed: " + numberOfCellsValue);
              MainApplication.getAppSettings().numberOfCells.set(numberOfCellsValue);
              break;

            case 0x12:
              if (receivedData[(index * 3) + 4] == 0x00) {
                DotLog.debug("Display direction: false - normal");
                MainApplication.getAppSettings().displayDirection.set(false);
              } else {
                DotLog.debug("Display direction: true - reverse");
                MainApplication.getAppSettings().displayDirection.set(true);
              }
              break;

            case 0x20:
              if (receivedData[(index * 3) + 4] == 0x00) {
                DotLog.debug("Setting NotificationEnable: false");
                MainApplication.getAppSettings().notificationsEnabled.set(false);
              } else {
                DotLog.debug("Setting NotificationEnable: true");
                MainApplication.getAppSettings().notificationsEnabled.set(true);
              }
              break;

            case 0x21:
              if (receivedData[(index * 3) + 4] == 0x00) {
                DotLog.debug("Setting callEnable: false");
                MainApplication.getAppSettings().callsEnabled.set(false);
              } else {
                DotLog.debug("Setting callEnable: true");
                MainApplication.getAppSettings().callsEnabled.set(true);
              }
              break;

            case 0x22:
              if (receivedData[(index * 3) + 4] == 0x00) {
                DotLog.debug("Setting messageEnable: false");
                MainApplication.getAppSettings().messagesEnabled.set(false);
              } else {
                DotLog.debug("Setting messageEnable: true");
                MainApplication.getAppSettings().messagesEnabled.set(true);
              }
              break;

            case 0x2A:
              if (receivedData[(index * 3) + 4] == 0x00) {
                DotLog.debug("Hourly Alarm: false");
                MainApplication.getAppSettings().hourlyAlarmEnabled.set(false);
              } else {
                DotLog.debug("Hourly Alarm: true");
                MainApplication.getAppSettings().hourlyAlarmEnabled.set(true);
              }
              break;

            case (byte) 0xC2:
              int vibrationValue = (receivedData[(index * 3) + 4] & 0xff);
              vibrationValue = vibrationValue + ((receivedData[(index * 3) + 3] & 0x03) << 8);
              DotLog.debug("Vibration intensity is changed: " + vibrationValue);
              MainApplication.getAppSettings().setVibrationStrengthOption(vibrationValue);
              break;

            case (byte) 0xC1:
              int autoScrollValue = (receivedData[(index * 3) + 4] & 0xff);
              autoScrollValue = autoScrollValue + ((receivedData[(index * 3) + 3] & 0x03) << 8);
              DotLog.debug("Auto Scroll Speed is changed: " + autoScrollValue);
              MainApplication.getAppSettings().setAutoScrollSpeedOption(autoScrollValue);
              break;

            default:
              break;
          }
        }

        break;

      case (byte) 0xD6:
        DotLog.debug("Received: RETURN_LANGUAGE");
        // parseResponse receives the whole message, opcode included.
        MainApplication.getAppSettings().parseResponse(receivedData);
        break;

      case 0x62:
        DotLog.debug("Received: RETURN_ALARM");
        // The whole message, opcode included, goes to the database manager.
        MainApplication.getDatabaseManager().updateAlarmStates(receivedData);
        break;

      case 0x63:
        DotLog.debug("Received: NOTIFY_ALARM_ACTION");
        // Answers the alarm notice by queueing a CmdSetFlag with the watch service, which is sent
        // later through sendNextCommand.
        CmdSetFlag cmdSetFlag = new CmdSetFlag();
        MainApplication.getWatchService().addCommand(cmdSetFlag);
        break;

      case 0x43:
        DotLog.debug("Received: REQUEST_PHONE_CALL_ACTION");
        String phoneCallAction = "";
        Intent intent = null;
        // Only sub-codes 0x00 and 0x01 in byte 1 lead to a broadcast; any other value sends
        // nothing.
        switch (receivedData[1]) {
          case 0x00:
          case 0x01:
            intent = new Intent(phoneCallAction);
            break;
          default:
            break;
        }
        if (intent != null) {
          broadcastIntent(intent);
        }
        break;

      default:
        break;
    }

    // Clear Buffers and Return
    receivedData = null;
    // Clearing busy before sendNextCommand is what lets the next queued command start.
    firstChunk = true;
    busy = false;
    this.handler.removeCallbacksAndMessages(null);
    sendNextCommand();
  }

  /**
   * Notifications are handled while idle or while the last write was accepted; otherwise they are
   * dropped. A control packet is an acknowledgement: with no chunks left the command is finished,
   * otherwise the next chunk is sent. A data packet is stored, acknowledged and then checked for
   * completeness.
   */
  private void onPacketReceived(byte[] packet) {
    receivedPacket = packet;

    if ((busy == false) || (writeSucceeded == true)) {
      if (isControlPacket()) {
        DotLog.debug("Received Control Packet");

        // An empty queue after an acknowledgement means the last chunk was delivered, so busy is
        // cleared and the timeout cancelled.
        if (dataQueue.isEmpty()) {
          busy = false;
          if (this.handler != null)
            this.handler.removeCallbacksAndMessages(null);
          broadcastAction("com.syvolia.bluetooth.le.ACTION_PACKET_SENDING_FINISH");
        } else {
          prepareNextPacket();
          sendPacket();
        }
      } else {
        DotLog.debug("Received Data Packet");
        if (receivedData == null) {
          allocateReceiveBuffer();
        }
        updateReceiveBuffer();
        prepareAckByte();
        sendPacket();
        processReceivedMessage();
      }
    }
  }

  //receivedPacket is the original data from the watch
  private boolean isControlPacket() {
    // Parsing also updates controlByte as a side effect.
    return parseControlByte();
  }

  //Control Packet parsing
  private boolean parseControlByte() {
    // 0x81 selects control byte 1, and 0x80 or 0xC0 select 0. A 0x20 message counts as control
    // only when byte 2 is 0x5B, which also broadcasts RECEIVED_ACK, or when byte 1 is 0x01 and
    // byte 3 is 0x00. A byte 1 of 0x1F or a byte 2 of 0x90 makes it data. Any other first byte
    // means data.
    switch (receivedPacket[0]) {
      case (byte) 0x81:
        controlByte = 1;
        return true;

      case (byte) 0x80:
      case (byte) 0xC0:
        controlByte = 0;
        return true;

      case 0x20:
        if (receivedPacket[1] == 0x1F) {
          return false;
        }
        if (receivedPacket[2] == (byte) 0x90) {
          return false;
        }

        if (receivedPacket[2] == 0x5B) {
          DotLog.debug("Memo is sent successfully");
          broadcastIntent(new Intent("com.syvolia.bluetooth.le.RECEIVED_ACK"));
          return true;
        } else if (receivedPacket[1] == 0x01 && receivedPacket[3] == 0x00) {
          return true;
        } else {
          return false;
        }

      default:
        break;
    }
    return false;
  }

  // Prepares the one-byte acknowledgement for a received data packet
  private void prepareAckByte() {
    // A chunk starting with 0x00 is answered with 0x81, and any other first byte with 0x80. For a
    // 0x20 message nothing is built; since sendPacket nulls packet after each write, the following
    // sendPacket normally writes nothing.
    if (receivedPacket[0] == 0x20) {
      DotLog.debug();
    } else {
      packet = new byte[1];

      if (receivedPacket[0] == 0x00) {
        DotLog.debug("Next is ONE!");
        packet[0] = (byte) 0x81;
      } else {
        DotLog.debug("Next is ZERO!");
        packet[0] = (byte) 0x80;
      }
    }
  }

  /**
   * For a 40-byte command the packets are [controlByte, 40, 18 bytes], then [controlByte, 19
   * bytes], then [controlByte, 3 bytes]. A single-chunk command goes out as [0x20, chunk]. With an
   * empty queue, packet is left unchanged.
   */
  private void prepareNextPacket() {
    //check if it is empty ( inQueue )
    if (dataQueue.isEmpty()) {
      return;
    }
    // takeFromQueue blocks until a chunk is available; the empty check above keeps this call from
    // blocking.
    byte[] toSend = takeFromQueue();

    if (headerPending) {
      headerPending = false;
      packet = new byte[toSend.length + 1];
      packet[0] = (byte) 0x20;
      System.arraycopy(toSend, 0, packet, 1, toSend.length);
      return;
    } else if (firstPacket) {
      firstPacket = false;
      packet = new byte[toSend.length + 2];
      // Cast to a single byte; the receiving side reads this position back as 0 to 255.
      packet[1] = (byte) totalDataLength;
      System.arraycopy(toSend, 0, packet, 2, toSend.length);
    } else {
      packet = new byte[toSend.length + 1];
      System.arraycopy(toSend, 0, packet, 1, toSend.length);
    }
    packet[0] = controlByte;
  }

  // Copies the payload of the received packet into the receive buffer
  private void updateReceiveBuffer() {
    // A 0x20 message arrives whole, so its payload is everything after the header. For a
    // multi-chunk message with length byte 40, the first 20-byte packet copies 18 bytes (22
    // remaining). The next copies 19 at offset 18 (3 remaining), and a final 4-byte packet copies
    // 3 at offset 37 (0 remaining).
    if (receivedPacket[0] == 0x20) {
      receivedData = new byte[receivedPacket.length - 1];
      System.arraycopy(receivedPacket, 1, receivedData, 0, receivedData.length);
      remainingData = 0;
    } else {
      if (firstChunk) {
        System.arraycopy(receivedPacket, 2, receivedData, 0, receivedPacket.length - 2);
        firstChunk = false;
        remainingData -= receivedPacket.length - 2;
      } else {
        System.arraycopy(receivedPacket, 1, receivedData, receivedData.length - remainingData, receivedPacket.length - 1);
        remainingData -= receivedPacket.length - 1;
      }
    }
    DotLog.debug("Remained data: " + remainingData);
  }

  /**
   * The buffer size comes from the packet length for a 0x20 message, or from the unsigned length
   * byte of a first chunk; remainingData starts at that size.
   */
  private void allocateReceiveBuffer() {
    if (receivedPacket[0] == 0x20) {
      receivedData = new byte[receivedPacket.length - 1];
    } else if (firstChunk) {
      receivedData = new byte[receivedPacket[1] & 0xFF];
    }

    DotLog.debug("Make receive data buffer: " + (receivedData.length));
    remainingData = receivedData.length;
  }

  //for dataQueue
  private byte[] takeFromQueue() {
    // On interruption an empty array is returned, which prepareNextPacket frames as a packet with
    // no payload.
    try {
      return dataQueue.take();
    } catch (InterruptedException ex) {
      ex.printStackTrace();
    }
    return new byte[0];
  }

  /**
   * Writes packet under a lock on the characteristic. If the stack rejects the write, it retries
   * up to 20 times, 400 ms apart, blocking the calling thread for up to about 8 seconds. If every
   * attempt fails, the command is dropped: the queue and busy are cleared, the timeout is
   * cancelled and a sending-fail broadcast goes out.
   */
  private void sendPacket() {
    if (writeCharacteristic == null) {
      DotLog.error("Characteristic is null");
      return;
    }

    synchronized (writeCharacteristic) {
      if (packet == null) {
        DotLog.debug("Packet is null");
        return;
      }

      StringBuilder subDebug = new StringBuilder();

      for (byte b : packet) {
        subDebug.append(String.format("0x%02x ", b & 0xff));
      }

      DotLog.debug("Send Packet: " + subDebug.toString());
      writeCharacteristic.setValue(packet);
      // A true result only means the stack accepted the write; delivery is confirmed by the
      // watch's control-byte reply.
      writeSucceeded = gatt.writeCharacteristic(writeCharacteristic);

      DotLog.debug("Bluetooth send result: " + writeSucceeded + " #### " + writeCharacteristic);

      while (false == writeSucceeded && retryCount < 20) {
        try {
          Thread.sleep(400L);
        } catch (InterruptedException e) {
          e.printStackTrace();
          continue;
        }
        retryCount++;
        writeSucceeded = gatt.writeCharacteristic(writeCharacteristic);

        DotLog.debug("Bluetooth re-send " + retryCount + " result: " + writeSucceeded + " " + writeCharacteristic);

        if (writeSucceeded) {
          retryCount = 0;
          break;
        }
      }

      if (false == writeSucceeded) { //Failed to send...
        retryCount = 0;
        dataQueue.clear();
        busy = false;
        this.handler.removeCallbacksAndMessages(null);
        broadcastAction("com.syvolia.bluetooth.le.ACTION_PACKET_SENDING_FAIL");
      }
      // packet is cleared whether or not the write succeeded.
      packet = null;
    }
  }

  /**
   * Maps the device's bond state to one broadcast. With no bond, it calls createBond and reports
   * bonded when that call returns true, which only means bonding was started. device must be set
   * first.
   */
  private void handleBonding() {

    if (device.getBondState() == BluetoothDevice.BOND_NONE) {
      if (device.createBond() == false) {
        pendingAction = "com.syvolia.bluetooth.le.DEVICE_BONDING_FAILED";
      } else {
        pendingAction = "com.syvolia.bluetooth.le.DEVICE_IS_BONDED";
        DotLog.debug("Device is bonded");
      }

    } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
      pendingAction = "com.syvolia.bluetooth.le.DEVICE_IS_BONDED";
      DotLog.debug("Device is already bonded");
    } else if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
      DotLog.debug("Device BOND_BONDING");
      pendingAction = "com.syvolia.bluetooth.le.DEVICE_IS_BONDING";
    } else {
      pendingAction = "com.syvolia.bluetooth.le.DEVICE_BONDING_FAILED";
      DotLog.debug("Unknown bonding state:" + device.getBondState());

    }
    broadcastAction(pendingAction);
  }

  private void createIntentFilter() {
    intentFilter = new IntentFilter();
    intentFilter.addAction("com.syvolia.bluetooth.le.ACTION_NEW_COMMAND");
  }

  private void createCommandReceiver() {
    // Answers every ACTION_NEW_COMMAND broadcast by trying to start the next command; if one is
    // already in flight, the call only logs.
    commandReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        DotLog.debug("makeBroadcastReceiver - action" + intent.getAction());
        if (action.equals("com.syvolia.bluetooth.le.ACTION_NEW_COMMAND")) {
          sendNextCommand();
        }
      }
    };
  }

  /**
   * Synchronized so that concurrent callers check and set busy together. Polls one command, marks
   * busy, arms a timeout and starts sending; a null poll leaves busy unchanged.
   */
  private synchronized void sendNextCommand() {
    if (busy == false) {
      DotLog.debug("get Command from queue!");
      byte[] nextCommand = MainApplication.getWatchService().pollCommand();

      if (nextCommand == null) {
        return;
      }
      DotLog.debug("isSending is Changed to true");
      busy = true;
      // Commands whose first byte is 0x43 or 0x42 get a 1 s timeout, and all others 5 s. When it
      // fires, it resets all transfer state and broadcasts sending-finish as if the command had
      // completed. A final acknowledgement, a complete reply or a write failure cancels it first.
      if (nextCommand[0] == 0x43 || nextCommand[0] == 0x42) {
        this.handler.postDelayed(new Runnable() {
          public void run() {
            DotLog.debug();
            busy = false;
            receivedData = null;
            firstChunk = true;
            receivedPacket = null;
            packet = null;
            retryCount = 0;
            dataQueue.clear();
            broadcastAction("com.syvolia.bluetooth.le.ACTION_PACKET_SENDING_FINISH");
          }
        }, 1000L);
      } else {
        this.handler.postDelayed(new Runnable() {
          public void run() {
            DotLog.debug();
            busy = false;
            receivedData = null;
            firstChunk = true;
            receivedPacket = null;
            packet = null;
            retryCount = 0;
            dataQueue.clear();
            broadcastAction("com.syvolia.bluetooth.le.ACTION_PACKET_SENDING_FINISH");
          }
        }, 5000L);
      }
      // The timeout is armed before the first packet is written.
      startSending(nextCommand);
    } else {
      DotLog.debug("Already sending. I am busy - GattCB");

    }
  }

}
