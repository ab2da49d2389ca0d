package com.ellevik.txaflyer.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ellevik.txaflyer.Constant;
import com.ellevik.txaflyer.bluetooth.bean.ParamsData;

import java.io.ByteArrayOutputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.zip.CRC32;

import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * Stands in for the two Bluetooth LE devices the app talks to, which cannot be had here: the
 * Flyer Foil (board, id 3) and the Flyer Handheld (remote, id 2). Driven through Robolectric's
 * Bluetooth shadows: it advertises its name to scans, accepts the app's connectGatt with the UART
 * service of Constant, reads each frame the app writes with its own FrameCodec and answers every
 * request of PROTOCOL.md from its own state (parameter table, firmware string, upgrade with CRC
 * check and resume point, partition reset, GPS log file, clock), always later on the main looper.
 * A request it cannot parse gets no answer. Telemetry and GPS reports go out when a test or the
 * start runner calls for them; a handheld whose foil is on relays the foil's packets (sender 3).
 */
public class StandInDevice {
    public static final int HANDHELD = 2;
    public static final int FOIL = 3;
    private static final int APP = 1;
    private static final int BLOCK = 128;
    private static final int CELLS = 12;
    private static final UUID SERVICE = UUID.fromString(Constant.BLE_SERVICE_UUID);
    private static final UUID WRITE = UUID.fromString(Constant.BLE_WRITE_CHARACTERISTIC_UUID);
    private static final UUID NOTIFY = UUID.fromString(Constant.BLE_NOTIFY_CHARACTERISTIC_UUID);
    private static final UUID CCCD = UUID.fromString(Constant.CLIENT_CHARACTERISTIC_CONFIG);
    private static final String[] PARAM_NAMES = {ParamsData.ctrl_lost_thr, ParamsData.ble_lost_thr,
            ParamsData.battery_type, ParamsData.thr_lv1_max_out, ParamsData.thr_lv2_max_out,
            ParamsData.speed_unit, ParamsData.LOCK_TIME, ParamsData.DEAD_ZONE_ANGLE};
    /** 0: whole number (u32 on the wire), 1: float. */
    private static final byte[] PARAM_TYPES = {0, 0, 0, 1, 1, 0, 0, 1};
    private static final float[] PARAM_DEFAULTS = {3, 5, 0, 12.5f, 25, 0, 60, 2.5f};

    public final int id;
    private final String name;
    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Telemetry state, sent as it stands by sendTelemetry and sendBattery. */
    public float cpuTemp = 41.5f;
    public int rss = -61;
    public long packVoltage = 50400;
    public long remaining = 8800;

    private Link link;
    private boolean refuse;
    private boolean silent;
    private int seq;
    private String firmware;
    private StandInDevice foil;
    private float[] values = PARAM_DEFAULTS.clone();
    private float[] saved = PARAM_DEFAULTS.clone();
    private int upNext;
    private int upStopAt = -1;
    private int upCount;
    private byte[] upImage;
    private byte[] installed;
    private boolean corrupt;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private long logStart;
    private boolean recording;

    public static StandInDevice foil() {
        return new StandInDevice(FOIL, "Flyer Foil A9F3", "C4:7F:51:0A:9F:03");
    }

    public static StandInDevice handheld() {
        return new StandInDevice(HANDHELD, "Flyer Handheld 5E21", "C4:7F:51:05:E2:02");
    }

    /** id 3 foil or 2 handheld. The foil starts with a recorded GPS log of ten points. */
    public StandInDevice(int id, String name, String address) {
        this.id = id;
        this.name = name;
        firmware = id == FOIL ? "V1.5 2021-03-10 08:20:33" : "V1.3 2021-02-23 14:30:20";
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        logStart = clock() - 10;
        writeTrack();
    }

    public BluetoothDevice device() { return device; }

    public String name() { return name; }

    /** Shows up in running scans now and in scans started later. */
    public void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadowAdapter = shadowOf(adapter);
        boolean enabled = adapter.isEnabled();
        shadowAdapter.setEnabled(true); // the adapter hands out its scanner only while on
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        shadowAdapter.setEnabled(enabled);
        ShadowBluetoothLeScanner shadowScanner = shadowOf(scanner);
        ScanResult result = new ScanResult(device, null, rss, SystemClock.elapsedRealtimeNanos());
        shadowScanner.addScanResult(result);
        for (ScanCallback callback : shadowScanner.getScanCallbacks()) {
            main.post(() -> callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result));
        }
    }

    /** True while the app holds a link with notifications on. */
    public boolean isLinked() {
        return link != null && link.up && link.notifying;
    }

    /** The radio link breaks off (out of range, switched off). */
    public void dropLink() {
        if (link != null && link.up) {
            link.gatt.disconnect();
        }
    }

    /** Later connection attempts fail (GATT error 133). */
    public void setRefuseConnection(boolean refuse) { this.refuse = refuse; }

    /** A silent device keeps its link but answers no request. */
    public void setSilent(boolean silent) { this.silent = silent; }

    public String firmware() { return firmware; }

    public void setFirmware(String firmware) { this.firmware = firmware; }

    /** Handheld: the foil it hears while that foil is on (null: off). Its packets are relayed. */
    public void setFoil(StandInDevice foil) { this.foil = foil; }

    /** Foil: battery report; handheld: sensor status; both: system status and signal. */
    public void sendTelemetry() {
        if (id == FOIL) {
            sendBattery();
        } else {
            send(id, APP, out(2).putFloat(cpuTemp).putFloat(36.25f).putShort((short) 1000).putShort((short) 1));
        }
        send(id, APP, system());
        send(id, APP, out(4).put((byte) rss));
        if (foil != null) {
            send(FOIL, APP, foil.system());
            send(FOIL, HANDHELD, out(4).put((byte) foil.rss));
        }
    }

    /** One battery report (98 bytes); each report draws 1 mAh from the remaining capacity. */
    public void sendBattery() {
        remaining = Math.max(0, remaining - 1);
        ByteBuffer b = out(3).put(Arrays.copyOf("Flyer Power".getBytes(), 16)) // maker, model, made 2021-03-08, serial
                .put(Arrays.copyOf("FP-50V10".getBytes(), 16)).putShort((short) (41 << 9 | 3 << 5 | 8)).putShort((short) 4711)
                .putInt((int) packVoltage).putInt(10000).putShort((short) 37).putShort((short) 0) // full capacity, cycles, status
                .putInt(29).putInt(12500).putInt((int) remaining); // cell temperature, current, remaining
        for (int i = 0; i < 14; i++) {
            b.putShort((short) (i < CELLS ? packVoltage / CELLS : 0));
        }
        send(id, APP, b.putShort((short) 0).putShort((short) 0).put((byte) CELLS).put((byte) 1).putInt((int) packVoltage));
    }

    /** A GPS report at the device's clock time. */
    public void sendGps(double latitude, double longitude) {
        Calendar c = utc(clock());
        send(id, APP, out(7).put((byte) c.get(Calendar.HOUR_OF_DAY)).put((byte) c.get(Calendar.MINUTE))
                .putShort((short) (c.get(Calendar.SECOND) * 1000)).putDouble(latitude).putDouble(longitude)
                .putFloat(2.5f).put((byte) 11).put((byte) 1).putFloat(18.4f)); // altitude, satellites, fix, speed
    }

    public int paramCount() { return PARAM_NAMES.length; }

    public String paramName(int index) { return PARAM_NAMES[index]; }

    public float paramValue(int index) { return values[index]; }

    /** The value kept by the last save-all. */
    public float savedValue(int index) { return saved[index]; }

    /** The next upgrade breaks off when the device is about to ask for this packet index. */
    public void interruptUpgradeAt(int index) { upStopAt = index; }

    /** One byte of the next received image packet gets damaged, so the CRC check fails. */
    public void corruptNextUpgrade() { corrupt = true; }

    /** Switched off and on: the link drops and an interrupted upgrade is forgotten. */
    public void restart() {
        dropLink();
        upNext = 0;
        upStopAt = -1;
    }

    /** The image of the last upgrade that passed the CRC check, null if none. */
    public byte[] installedImage() { return installed; }

    public byte[] gpsLog() { return log.toByteArray(); }

    public boolean isRecording() { return recording; }

    /** Seconds since 1970 on the board's clock, running with the (Robolectric) uptime clock. */
    public long clock() { return 1618826370L + SystemClock.uptimeMillis() / 1000; }

    // ---- link ----

    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattCallback app = shadow.getGattCallback();
        if (refuse) {
            main.post(() -> app.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED));
            return;
        }
        link = new Link(gatt, app);
        shadow.addDiscoverableService(link.notify.getService());
        shadow.allowCharacteristicNotification(link.notify);
        shadow.setGattCallback(link);
        main.post(gatt::connect); // the shadow marks it connected and reports through the link
    }

    /** One GATT connection the app opened: sees each call of the app and answers through its callback. */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic notify;
        boolean up;
        boolean notifying;
        int mtu = 23;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ);
            notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ
                    | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(notify);
        }

        /** Calls the app's callback later on the main looper, unless the app has closed the gatt. */
        void later(Consumer<BluetoothGattCallback> call) {
            main.post(() -> {
                if (!shadowOf(gatt).isClosed()) {
                    call.accept(app);
                }
            });
        }

        void send(byte[] frame) {
            if (up && notifying) {
                byte[] value = Arrays.copyOf(frame, Math.min(frame.length, mtu - 3));
                later(c -> {
                    notify.setValue(value);
                    c.onCharacteristicChanged(gatt, notify, value);
                });
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
            up = state == BluetoothProfile.STATE_CONNECTED;
            notifying &= up;
            later(c -> c.onConnectionStateChange(g, status, state));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            later(c -> c.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (CCCD.equals(d.getUuid())) {
                notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            later(c -> c.onDescriptorWrite(g, d, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
            mtu = newMtu;
            later(c -> c.onMtuChanged(g, newMtu, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            byte[] frame = Arrays.copyOf(ch.getValue(), Math.min(ch.getValue().length, mtu - 3));
            later(c -> c.onCharacteristicWrite(g, ch, status));
            main.post(() -> receive(frame));
        }
    }

    private void send(int sender, int receiver, ByteBuffer payload) {
        if (link != null) {
            link.send(FrameCodec.encode(seq++, sender, receiver, Arrays.copyOf(payload.array(), payload.position())));
        }
    }

    private static ByteBuffer out(int msgid) {
        return ByteBuffer.allocate(240).order(ByteOrder.LITTLE_ENDIAN).put((byte) msgid);
    }

    // ---- requests ----

    private void receive(byte[] frame) {
        FrameCodec.Frame f = FrameCodec.decode(frame);
        if (f == null || silent) {
            return;
        }
        // a handheld passes requests for the foil on to its foil while that one is on
        StandInDevice target = f.receiver == id ? this : f.receiver == FOIL ? foil : null;
        try {
            if (target != null) {
                target.answer(ByteBuffer.wrap(f.payload).order(ByteOrder.LITTLE_ENDIAN), this);
            }
        } catch (BufferUnderflowException | IndexOutOfBoundsException e) {
            // a request it cannot parse gets no answer
        }
    }

    /** Answers one request; the answers leave through the link of via (this device or its handheld). */
    private void answer(ByteBuffer in, StandInDevice via) {
        int command = (in.get() & 0xFF) << 8 | in.get() & 0xFF;
        switch (command) {
            case 0x3000: // parameter count
                via.send(id, APP, out(48).put((byte) 0).putShort((short) PARAM_NAMES.length));
                break;
            case 0x3001: { // get one
                int i = param(in.getShort());
                via.send(id, APP, content(i));
                via.send(id, APP, out(48).put((byte) 3));
                break;
            }
            case 0x3002: { // set one
                int i = param(in.getShort());
                float value = in.getFloat();
                values[i] = PARAM_TYPES[i] == 0 ? Math.round(value) : value;
                via.send(id, APP, out(48).put((byte) 2).putShort((short) i));
                break;
            }
            case 0x3003: { // reset one
                int i = param(in.getShort());
                values[i] = PARAM_DEFAULTS[i];
                via.send(id, APP, content(i));
                break;
            }
            case 0x3004:
                saved = values.clone();
                break;
            case 0x3005:
                values = PARAM_DEFAULTS.clone();
                break;
            case 0x3007: // the data partition holds the GPS log
                log.reset();
                via.send(id, APP, out(48).put((byte) 7));
                break;
            case 0x1401:
                via.send(id, APP, out(6).put(firmware.getBytes()));
                break;
            case 0x1202:
                askPacket(via);
                break;
            case 0x1203:
                upgradePacket(in, via);
                break;
            case 0x3201:
            case 0x3202:
                recording = command == 0x3201;
                if (recording) {
                    logStart = clock();
                    log.reset();
                } else {
                    writeTrack();
                }
                via.send(id, APP, out(50).put((byte) 0x80).put((byte) (command & 0xFF)).put(new byte[11]));
                break;
            case 0x3203: {
                Calendar c = utc(logStart);
                int date = (c.get(Calendar.YEAR) - 1980) << 9 | (c.get(Calendar.MONTH) + 1) << 5 | c.get(Calendar.DAY_OF_MONTH);
                int time = c.get(Calendar.HOUR_OF_DAY) << 11 | c.get(Calendar.MINUTE) << 5 | c.get(Calendar.SECOND) / 2;
                via.send(id, APP, out(50).put((byte) 4).putInt(log.size()).putInt(date).putInt(time));
                break;
            }
            case 0x3205: {
                int offset = in.getInt();
                int size = in.getInt();
                byte[] data = log.toByteArray();
                int n = Math.max(0, Math.min(Math.min(size, BLOCK), data.length - offset));
                via.send(id, APP, out(50).put((byte) 6).putInt(offset).put((byte) n).put(data, offset, n));
                break;
            }
            case 0x3302:
                via.send(id, APP, out(51).put((byte) 2).putInt((int) clock()));
                break;
            default:
                break;
        }
    }

    /** The log of a recording: one line (time, latitude, longitude) per second since its start. */
    private void writeTrack() {
        for (long t = logStart; t < clock(); t++) {
            byte[] line = String.format(Locale.US, "%d,%.7f,%.7f\n", t, 33.6882195 + (t - logStart) * 1e-4, 117.2343618).getBytes();
            log.write(line, 0, line.length);
        }
    }

    private int param(short index) {
        if (index < 0 || index >= PARAM_NAMES.length) {
            throw new IndexOutOfBoundsException("no parameter " + index); // unknown: no answer
        }
        return index;
    }

    private ByteBuffer content(int i) {
        ByteBuffer b = out(48).put((byte) 1).putShort((short) i);
        if (PARAM_TYPES[i] == 0) {
            b.putInt(Math.round(values[i]));
        } else {
            b.putFloat(values[i]);
        }
        return b.putShort((short) PARAM_NAMES.length).putShort((short) i)
                .put(Arrays.copyOf(PARAM_NAMES[i].getBytes(), 32)).put(PARAM_TYPES[i]);
    }

    private void upgradePacket(ByteBuffer in, StandInDevice via) {
        int index = in.getShort() & 0xFFFF;
        if (index != upNext) {
            return; // not the packet it asked for
        }
        if (index == 0) {
            upImage = new byte[in.getInt()];
            upCount = in.getShort() & 0xFFFF;
            upNext = upCount == 0 ? 0xFFFF : 1;
        } else if (index == 0xFFFF) {
            CRC32 crc = new CRC32();
            crc.update(upImage);
            boolean ok = (int) crc.getValue() == in.getInt();
            installed = ok ? upImage : installed;
            upNext = 0;
            via.send(id, APP, out(18).put((byte) 3).put((byte) (ok ? 0xF1 : 0x10)));
            return;
        } else {
            int at = (index - 1) * BLOCK;
            in.get(upImage, at, in.remaining());
            if (corrupt) {
                upImage[at] ^= 0x5A;
                corrupt = false;
            }
            upNext = index < upCount ? index + 1 : 0xFFFF;
        }
        askPacket(via);
    }

    /** Asks for packet upNext; 0 on a fresh upgrade, else where the last one stopped. */
    private void askPacket(StandInDevice via) {
        if (upNext == upStopAt) {
            upStopAt = -1; // the transfer breaks off here and upNext is remembered
            return;
        }
        via.send(id, APP, out(18).put((byte) 2).put((byte) (upNext >> 8)).put((byte) upNext));
    }

    // ---- broadcasts ----

    private ByteBuffer system() {
        ByteBuffer b = out(5).putInt((int) SystemClock.uptimeMillis());
        byte[] serial = new byte[12];
        for (int i = 0; i < serial.length; i++) {
            serial[i] = (byte) (id << 4 | i);
        }
        if (id == HANDHELD) { // time cost, flags (powered), kill switch, use minutes, serial, version, option
            return b.putShort((short) 1000).put((byte) 1).put((byte) 1).putInt(1234).put(serial).put((byte) 20).put((byte) 0);
        }
        // flags (eeprom ok, battery type from its parameter, CAN ok), use minutes, free heap, serial,
        // version, usage count, activation day
        return b.put((byte) (1 | Math.round(values[2]) << 1 | 4)).putInt(4321).putInt(65536).put(serial)
                .put((byte) 20).putShort((short) 88).putShort((short) 800);
    }

    private static Calendar utc(long seconds) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(seconds * 1000);
        return c;
    }
}
