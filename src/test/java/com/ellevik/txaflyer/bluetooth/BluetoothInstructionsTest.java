/*
 * Drives BluetoothInstructions the way a device would. Each test encodes a frame with the test's
 * own CRC-16 encoder and passes it through PacketDataUtil.parsePacket into handleReadData, then
 * idles the main looper so listeners and callbacks have run before the asserts. Outgoing requests
 * are checked against the bytes the shadow GATT records on the write characteristic, rebuilt with
 * the same encoder. As the tests use them, node 1 is the app, 2 the handheld and 3 the foil. got
 * collects listener values and callback results in arrival order.
 */
package com.ellevik.txaflyer.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import com.ellevik.txaflyer.Constant;
import com.ellevik.txaflyer.bluetooth.bean.FileDateBean;
import com.ellevik.txaflyer.bluetooth.bean.FilePacketBean;
import com.ellevik.txaflyer.bluetooth.bean.FoilBatteryInfo;
import com.ellevik.txaflyer.bluetooth.bean.FoilSystemStatus;
import com.ellevik.txaflyer.bluetooth.bean.GPSData;
import com.ellevik.txaflyer.bluetooth.bean.HandleSystemStatus;
import com.ellevik.txaflyer.bluetooth.bean.ParamsData;
import com.ellevik.txaflyer.bluetooth.bean.SensorStatus;
import com.ellevik.txaflyer.bluetooth.bean.SignalBean;
import com.ellevik.txaflyer.bluetooth.util.PacketDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** Frames from the device through PacketDataUtil into BluetoothInstructions, and requests out. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothInstructionsTest {
  private BluetoothGatt gatt;
  /** The handheld's link: requests go to receiver 2, the foil's GPS log and clock to 3. */
  private BluetoothInstructions instructions = new BluetoothInstructions((byte) 2);
  /**
   * Shared sink for listener values and callback results; tests clear it before each request whose
   * results they count.
   */
  private final List<Object> got = new ArrayList<>();

  @Before
  public void setUp() {
    // A shadow GATT on a set address, given an empty callback, takes the place of a connected
    // device, so nothing leaves the test.
    gatt = ShadowBluetoothGatt.newInstance(
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
    shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {});
    BluetoothGattService service = new BluetoothGattService(
        UUID.fromString(Constant.BLE_SERVICE_UUID), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(
        UUID.fromString(Constant.BLE_WRITE_CHARACTERISTIC_UUID),
        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    service.addCharacteristic(write);
    // The service is made discoverable before discoverServices, so the discovery call has it to
    // report.
    shadowOf(gatt).addDiscoverableService(service);
    gatt.discoverServices();
    // Every request below is written through this characteristic and GATT; assertSent reads back
    // the last bytes written to it.
    instructions.init(write, gatt);
  }

  /** The test's own encoder of PROTOCOL.md's frame. */
  private static byte[] frame(int seq, int sender, int receiver, byte[] payload) {
    int n = payload.length;
    // Seven bytes surround the payload: start byte, length, sequence, sender and receiver before
    // it, and a two-byte CRC after it, so a 2-byte payload makes a 9-byte frame.
    byte[] f = new byte[n + 7];
    f[0] = (byte) 0xA5;
    // The cast keeps only the low 8 bits of the payload length; every payload in these tests fits.
    f[1] = (byte) n;
    f[2] = (byte) seq;
    f[3] = (byte) sender;
    f[4] = (byte) receiver;
    System.arraycopy(payload, 0, f, 5, n);
    // CRC-16 with polynomial 0x1021, starting from 0xFFFF and taking each byte high bit first. It
    // runs over bytes 1 to n+4 (length, sequence, ids and payload) but not over the 0xA5 start
    // byte.
    int crc = 0xFFFF;
    for (int i = 1; i < n + 5; i++) {
      crc ^= (f[i] & 0xFF) << 8;
      for (int b = 0; b < 8; b++) {
        crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
      }
    }
    // The CRC is stored low byte first.
    f[n + 5] = (byte) crc;
    f[n + 6] = (byte) (crc >> 8);
    return f;
  }

  /**
   * Narrows each int to its low byte, so values such as 0xA5 or -60 can be written as plain int
   * literals.
   */
  private static byte[] bytes(int... values) {
    byte[] b = new byte[values.length];
    for (int i = 0; i < values.length; i++) {
      b[i] = (byte) values[i];
    }
    return b;
  }

  /**
   * Device fields are little-endian. Callers fill this buffer with put calls and take array(), so
   * any byte they never write stays zero.
   */
  private static ByteBuffer le(int size) {
    return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
  }

  /** A device message (msgid, data) from sender to receiver, parsed and handled. */
  private void deliver(int sender, int receiver, int msgid, byte[] data) {
    // The message id comes first in the payload, followed by its data.
    byte[] payload = new byte[data.length + 1];
    payload[0] = (byte) msgid;
    System.arraycopy(data, 0, payload, 1, data.length);
    // Every delivered frame carries sequence 7.
    instructions.handleReadData(PacketDataUtil.parsePacket(frame(7, sender, receiver, payload)));
    // Runs whatever the handler posted to the main looper, so listeners and callbacks have fired
    // before the caller's asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void reply(int msgid, int... data) {
    // Replies to the app's requests come from the handheld (2) to the app (1).
    deliver(2, 1, msgid, bytes(data));
  }

  /** The latest frame written to the characteristic carries this payload from the app. */
  private void assertSent(int receiver, byte[] payload) {
    // Only the sequence byte is taken from the written frame, because the test does not set the
    // app's counter. Sender 1, the receiver, the length, the payload and the CRC must all match.
    byte[] written = shadowOf(gatt).getLatestWrittenBytes();
    assertArrayEquals(frame(written[2], 1, receiver, payload), written);
  }

  private <T> TaskManager.ExecuteResultCallbackWithData<T> withData() {
    // Records both the result code and the data in got, in arrival order, so a list such as [1,
    // 300] means code 1 followed by data 300.
    return new TaskManager.ExecuteResultCallbackWithData<T>() {
      @Override public void onExecuteResult(int result) {
        got.add(result);
      }

      @Override public void onDataResult(T data) {
        got.add(data);
      }
    };
  }

  /**
   * On an empty got, get(-1) throws and the test fails.
   */
  private Object last() {
    return got.get(got.size() - 1);
  }

  @Test
  public void broadcastsReachTheirListeners() {
    instructions.addHandleSensorStatusListener(got::add);
    instructions.addFoilBatteryInfoListener(got::add);
    instructions.addRSSListener(got::add);
    instructions.addHandlerSystemStatusListener(got::add);
    instructions.addFoilSystemStatusListener(got::add);
    instructions.addGPSDataListener(got::add);
    List<String> fromFoil = new ArrayList<>();
    // Receives the payload of each packet as hex text, message id included.
    instructions.addOnBroadDataListener(fromFoil::add);

    // Message 2 from the foil is 12 bytes: angle and initial angle as floats, then sensor voltage
    // and voltage as shorts.
    deliver(3, 1, 2, le(12).putFloat(31.5f).putFloat(40.25f).putShort((short) 7).putShort((short) 1).array());
    SensorStatus sensor = (SensorStatus) last();
    assertEquals(31.5f, sensor.angle, 0);
    assertEquals(40.25f, sensor.initialAngle, 0);
    assertEquals(7, sensor.sensorVoltage);
    assertEquals(1, sensor.voltage);

    // The 98-byte battery record holds the name at 0 and a date at 32 packed like a FAT date:
    // (2021 − 1980) << 9 | 4 << 5 | 19. It continues with the serial at 34, pack voltage at 36,
    // cycle count at 44, remaining capacity at 56, cell shorts from 64, the cell count at 92 and a
    // last int at 94. Unwritten bytes stay zero.
    ByteBuffer battery = le(98).put("TXA".getBytes());
    battery.putShort(32, (short) ((41 << 9) | (4 << 5) | 19)).putShort(34, (short) 1234)
        .putInt(36, 50400).putShort(44, (short) 12).putInt(56, 9000)
        .putShort(64, (short) 4200).put(92, (byte) 3).putInt(94, 50380);
    deliver(3, 1, 3, battery.array());
    FoilBatteryInfo info = (FoilBatteryInfo) last();
    assertEquals("TXA", info.getManufacturer_name().trim());
    assertEquals(Arrays.asList(2021, 4, 19, 1234), Arrays.asList(info.year, info.month, info.date, info.serial_number));
    assertEquals(Arrays.asList(50400L, 9000L, 50380L), Arrays.asList(info.pack_voltage, info.remaining_capacity, info.volatage));
    assertEquals(12, info.cycle_count);
    // With three cells counted, the third cell is the short at offset 64, which reads 4200.
    assertEquals(3, info.cell_voltage.length);
    assertEquals(4200, (int) info.cell_voltage[2]);

    // Message 4 carries one signed byte per link: foil to app, foil to handheld and handheld to
    // app. Each delivery notifies the listener, and the bean after the third delivery holds all
    // three values.
    deliver(3, 1, 4, bytes(-60));
    deliver(3, 2, 4, bytes(-70));
    deliver(2, 1, 4, bytes(-80));
    SignalBean signal = (SignalBean) last();
    assertEquals(Arrays.asList(-60, -70, -80), Arrays.asList(signal.foilAppRss, signal.handleFoilRss, signal.handleAppRss));

    // Handheld status starts with ticks, then fields this test leaves unchecked, then 12 serial
    // bytes and a version byte. A version byte of 21 reads as 2.1.
    ByteBuffer handheld = le(26).putInt(123456).putShort((short) 20).put((byte) 0x13).put((byte) 1).putInt(600);
    for (int i = 1; i <= 12; i++) {
      handheld.put((byte) i);
    }
    deliver(2, 1, 5, handheld.put((byte) 21).array());
    HandleSystemStatus remote = (HandleSystemStatus) last();
    assertEquals(123456, remote.getTicks());
    // The handheld serial is upper-case hex in groups of four bytes, with the groups split by two
    // spaces.
    assertEquals("01 02 03 04  05 06 07 08  09 0A 0B 0C", remote.getSerial_number());
    assertEquals(2.1f, remote.getSoftware_version(), 1e-6);

    // Foil status is 30 bytes: ticks, a byte, use time, free heap, 12 serial bytes, a byte, usage
    // count and activation time (4+1+4+4+12+1+2+2).
    ByteBuffer foil = le(30).putInt(99).put((byte) 1).putInt(300).putInt(2048);
    for (int i = 0; i < 12; i++) {
      foil.put((byte) (0xA0 + i));
    }
    deliver(3, 1, 5, foil.put((byte) 12).putShort((short) 5).putShort((short) 77).array());
    FoilSystemStatus board = (FoilSystemStatus) last();
    assertEquals(Arrays.asList(99L, 300L, 2048L), Arrays.asList(board.getTicks(), board.getUse_time_minute(), board.getFree_heap_size()));
    // Unlike the handheld's, the foil serial is lower-case hex with no separators.
    assertEquals("a0a1a2a3a4a5a6a7a8a9aaab", board.getSerial_number());
    assertEquals(Arrays.asList(5, 77), Arrays.asList(board.getUsage_count(), board.getActivation_time()));

    int before = got.size();
    deliver(3, 2, 5, foil.array()); // system status not sent to the app: dropped
    assertEquals(before, got.size());

    // GPS data: hour 14, minute 5, a short of 30250 that prints as 30.250 seconds, latitude and
    // longitude as doubles, altitude as a float, then satellites, status and speed.
    deliver(3, 1, 7, le(30).put((byte) 14).put((byte) 5).putShort((short) 30250).putDouble(59.913868)
        .putDouble(10.752245).putFloat(12.5f).put((byte) 9).put((byte) 1).putFloat(23.4f).array());
    GPSData gps = (GPSData) last();
    assertEquals(59.913868, gps.getLatitude(), 0);
    assertEquals(10.752245, gps.getLongitude(), 0);
    assertEquals("14:05:30.250  59.913868, 10.752245  alt 12.5 m  sat 9  status 1  speed 23.4", gps.getGpsData());

    // Only packets sent by the foil reach the broad listener, as payload text.
    assertEquals(7, fromFoil.size());
    // Entries 2 and 3 are the two foil signal packets: id 04 followed by -60 as C4 and by -70 as
    // BA. The handheld's -80 is not among them because it was not sent by the foil.
    assertEquals(Arrays.asList("04C4", "04BA"), fromFoil.subList(2, 4));
    // The GPS payload text begins with id 07, then hour 0E and minute 05.
    assertTrue(fromFoil.get(6).startsWith("070E05"));
    // Eight values in all: sensor 1, battery 1, signal 3, handheld 1, foil 1 and GPS 1, while the
    // dropped status adds none.
    assertEquals(8, got.size());
  }

  @Test
  public void parameterRequestsAndReplies() {
    // Parameter requests go to the handheld under message 0x30, and their replies arrive as
    // message 48, the same id in decimal.
    instructions.getParamNum(withData());
    assertSent(2, bytes(0x30, 0x00));
    // Sub-byte 0 answers the count request. 0x2C, 0x01 read little-endian is 300, which is
    // reported after result code 1.
    reply(48, 0, 0x2C, 0x01);
    assertEquals(Arrays.asList(1, 300), got);

    // The parameter content is a byte, index 5 as a short, value 2.5 as a float, 300 as the
    // parameter count, another short, the name from offset 11 and the type byte at 43.
    byte[] content = le(44).put((byte) 1).putShort((short) 5).putFloat(2.5f).putShort((short) 300)
        .putShort((short) 5).put("foil_system.speed_unit".getBytes()).put(43, (byte) 1).array();
    got.clear();
    instructions.getParams(5, withData());
    // Index 5 follows the sub-command as a little-endian short.
    assertSent(2, bytes(0x30, 0x01, 5, 0));
    deliver(2, 1, 48, content);
    assertEquals(0, got.size()); // the content alone answers a reset, not a get
    // A get completes only when the content is followed by a sub-byte 3 reply. The last value
    // recorded is then the parsed ParamsData.
    reply(48, 3);
    ParamsData param = (ParamsData) last();
    assertEquals(Arrays.asList(5, 300, "foil_system.speed_unit"), Arrays.asList(param.index, param.paramsNum, param.paramName));
    assertEquals(2.5f, param.data, 0);
    assertEquals(1, param.paramType);

    got.clear();
    instructions.resetParam(5, withData());
    assertSent(2, bytes(0x30, 0x03, 5, 0));
    deliver(2, 1, 48, content);
    // For a reset, the same content alone is enough, and the reset reports the parameter at index
    // 5.
    assertEquals(5, ((ParamsData) last()).index);

    got.clear();
    // A plain callback receives only the result code.
    instructions.setParams(5, 1.5f, got::add);
    // Sub-command 2 carries the index as a short and the new value as a float, 8 bytes with the
    // ids.
    assertSent(2, le(8).put((byte) 0x30).put((byte) 0x02).putShort((short) 5).putFloat(1.5f).array());
    reply(48, 2, 6, 0); // another index: not this request's result
    assertEquals(0, got.size());
    reply(48, 2, 5, 0);
    assertEquals(Arrays.asList(1), got);

    // Save-all and reset-all take no callback, so only the written bytes are checked.
    instructions.saveAllParams();
    assertSent(2, bytes(0x30, 0x04));
    instructions.resetAllParams();
    assertSent(2, bytes(0x30, 0x05));

    got.clear();
    instructions.resetDataPart(got::add);
    assertSent(2, bytes(0x30, 0x07));
    // Sub-byte 7 answers the data-part reset and gives result 1.
    reply(48, 7);
    assertEquals(Arrays.asList(1), got);

    got.clear();
    instructions.getFirmwareVersion(withData());
    // The version request goes out as message 0x14, but its answer arrives as message 6 carrying
    // the text. It is reported as code 1, then the string.
    assertSent(2, bytes(0x14, 0x01));
    deliver(2, 1, 6, "V2.0 2021-04-19 17:59:30".getBytes());
    assertEquals(Arrays.asList(1, "V2.0 2021-04-19 17:59:30"), got);
  }

  @Test
  public void resultsReachPlainCallbacksAndDestroyEndsTheResends() {
    // A separate TaskManager whose callback for task 5 is a plain one.
    TaskManager tasks = new TaskManager();
    tasks.addExecuteResultCallback(5, got::add);
    // Result 1 sent with data reaches the plain callback as the code alone.
    tasks.executeResult(5, 1, "data");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7)); // and no time-out after it
    assertEquals(Arrays.asList(1), got);

    instructions.getParamNum(withData()); // resent every 500 ms until answered
    // destroy drops the pending request: its resends stop and its callback never sees the later
    // reply. As a result, got ends with exactly one code and one count.
    instructions.destroy();
    got.clear();
    instructions.getParamNum(withData());
    reply(48, 0, 3, 0);
    assertEquals(Arrays.asList(1, 3), got);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // A zero next-task time means the looper holds nothing further: the answered request left no
    // resend and no time-out behind.
    assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
  }

  @Test
  public void gpsLogRecordingAndClock() {
    // Recording commands go to the foil (receiver 3) under message 0x32, even though this instance
    // was built for receiver 2.
    instructions.startGpsRecord(got::add);
    assertSent(3, bytes(0x32, 0x01));
    // The answer comes as message 50 (0x32) with 12 bytes after the id, and its second byte
    // matches the sub-command.
    deliver(3, 1, 50, bytes(0x80, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
    instructions.endGpsRecord(got::add);
    assertSent(3, bytes(0x32, 0x02));
    deliver(3, 1, 50, bytes(0x80, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
    // Each plain callback receives code 1.
    assertEquals(Arrays.asList(1, 1), got);

    got.clear();
    instructions.getFileInfo(withData());
    assertSent(3, bytes(0x32, 0x03));
    // File info is a byte, size 300, a FAT-style date giving 2021, 4, 19, and a time whose fields
    // give hour 17 and minute 59.
    deliver(3, 1, 50, le(13).put((byte) 4).putInt(300).putInt((41 << 9) | (4 << 5) | 19)
        .putInt((17 << 11) | (59 << 5) | 15).array());
    FileDateBean file = (FileDateBean) last();
    assertEquals(300, file.getSize());
    assertEquals(Arrays.asList(2021, 4, 19, 17, 59),
        Arrays.asList(file.getYear(), file.getMonth(), file.getDay(), file.getHour(), file.getMin()));

    instructions.getFile(256, 44, withData());
    // Both arguments, 256 and 44, follow sub-command 5 as little-endian ints.
    assertSent(3, le(10).put((byte) 0x32).put((byte) 0x05).putInt(256).putInt(44).array());
    // The block reply is a byte, then 0, 1, 0, 0, which reads as 256 little-endian, then a length
    // of 3 and that many bytes.
    deliver(3, 1, 50, bytes(6, 0, 1, 0, 0, 3, 7, 8, 9));
    FilePacketBean block = (FilePacketBean) last();
    assertEquals(Arrays.asList(256, 3), Arrays.asList(block.getCode(), block.getLength()));
    assertArrayEquals(bytes(7, 8, 9), block.getBytes());

    got.clear();
    instructions.getRTCTime(withData());
    // The clock read sends sub-command 2 and four zero bytes to the foil under message 0x33.
    assertSent(3, bytes(0x33, 0x02, 0, 0, 0, 0));
    deliver(3, 1, 51, le(5).put((byte) 2).putInt(1618855170).array());
    // The int in message 51 comes back as a long, after code 1.
    assertEquals(Arrays.asList(1, 1618855170L), got);
  }

  @Test
  public void upgradeSendsTheAskedPacketsUntilTheEnd() {
    List<Integer> progress = new ArrayList<>();
    // A 300-byte image in 128-byte packets makes three packets: 128, 128 and 44 bytes.
    instructions.startUpdate(new ByteArrayInputStream(new byte[300]), progress::add, got::add);
    // Upgrade messages go to the handheld under 0x12, and replies arrive as message 18.
    assertSent(2, bytes(0x12, 0x02));
    // When the device asks for index 0, the app answers with index 0, total size 300 and packet
    // count 3.
    reply(18, 2, 0, 0);
    assertSent(2, le(10).put((byte) 0x12).put((byte) 0x03).putShort((short) 0).putInt(300).putShort((short) 3).array());
    // Asking for index 1 brings the first data packet. Its 132-byte payload is the 4-byte head
    // (0x12, 0x03, index 1 as a short) plus 128 image bytes.
    reply(18, 2, 0, 1);
    byte[] first = shadowOf(gatt).getLatestWrittenBytes();
    assertEquals(4 + 128, first[1] & 0xFF);
    assertArrayEquals(bytes(0x12, 0x03, 1, 0), Arrays.copyOfRange(first, 5, 9));
    assertEquals(Arrays.asList(0, 34), progress);
    // Sub-byte 3 ends the upgrade; with 0xF1 after it, the result is 4.
    reply(18, 3, 0xF1);
    assertEquals(Arrays.asList(4), got);

    // A device that stopped mid-upgrade asks for its index first: the app asks the user instead.
    List<String> prompts = new ArrayList<>();
    instructions.setOnBreakContinueUpgradeListener(() -> prompts.add("restart"));
    // A second upgrade on the same instance, whose first reply asks for index 2 instead of 0.
    instructions.startUpdate(new ByteArrayInputStream(new byte[300]), progress::add, got::add);
    // That reply fires the break-continue listener, and the app sends the start request 0x12 0x02
    // again.
    reply(18, 2, 0, 2);
    assertEquals(Arrays.asList("restart"), prompts);
    assertSent(2, bytes(0x12, 0x02));
    // An end reply carrying 0x10 gives result 3 to the second callback.
    reply(18, 3, 0x10);
    assertEquals(Arrays.asList(4, 3), got);
  }

  @Test
  public void corruptedFramesAreDropped() {
    // A valid 9-byte frame from the foil; each copy below breaks exactly one thing in it.
    byte[] good = frame(1, 3, 1, bytes(4, -60));
    assertNotNull(PacketDataUtil.parsePacket(good));
    byte[] badCrc = good.clone();
    badCrc[good.length - 1] ^= 1;
    byte[] badPayload = good.clone();
    badPayload[6] = -61;
    byte[] badStart = good.clone();
    badStart[0] = 0x5A;
    byte[] badLength = good.clone();
    // A length byte of 3 claims one more payload byte than this 9-byte frame holds.
    badLength[1] = 3;
    // A frame one byte short or one byte long also fails, so its size must be exactly the length
    // byte plus 7.
    for (byte[] bad : Arrays.asList(badCrc, badPayload, badStart, badLength,
        Arrays.copyOf(good, good.length - 1), Arrays.copyOf(good, good.length + 1))) {
      assertNull(PacketDataUtil.parsePacket(bad));
    }
  }
}
