/*
 * Builds command packets for the boards and turns their replies into typed beans for callbacks and
 * listeners. Each request registers a callback in the shared TaskManager under an int code, frames
 * a payload through PacketDataUtil, and sends it under that same code. The payload starts with a
 * command byte and a subcommand byte. handleReadData later picks a parser by msgid, and the parser
 * resolves the matching code through executeResult; status broadcasts go to listeners through
 * onDataReceive instead. Firmware upgrade is driven by the device: after startUpdate, each packet
 * index it asks for arrives in handleUpgradePacket, which answers from the UpgradeDevice helper.
 */
package com.ellevik.txaflyer.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.ellevik.txaflyer.bluetooth.bean.FileDateBean;
import com.ellevik.txaflyer.bluetooth.bean.FilePacketBean;
import com.ellevik.txaflyer.bluetooth.bean.FoilBatteryInfo;
import com.ellevik.txaflyer.bluetooth.bean.FoilSystemStatus;
import com.ellevik.txaflyer.bluetooth.bean.GPSData;
import com.ellevik.txaflyer.bluetooth.bean.HandleSystemStatus;
import com.ellevik.txaflyer.bluetooth.bean.Packet;
import com.ellevik.txaflyer.bluetooth.bean.ParamsData;
import com.ellevik.txaflyer.bluetooth.bean.SensorStatus;
import com.ellevik.txaflyer.bluetooth.bean.SignalBean;
import com.ellevik.txaflyer.bluetooth.util.ByteUtil;
import com.ellevik.txaflyer.bluetooth.util.PacketDataUtil;
import com.ellevik.txaflyer.mvvm.model.ExecuteResult;
import com.ellevik.txaflyer.utils.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/** 蓝牙指令工具类 */
public class BluetoothInstructions {

  /**
   * Two-byte codes hold the command byte high and the subcommand low, as command() splits them;
   * the small values 2 to 7 are listener keys equal to the msgid of the broadcast they carry.
   */
  public static final int PARAMS_NUM = 0x3000;
  public static final int SENSOR_STATUS = 2;
  public static final int FOIL_BATTERY_INFO = 3;
  public static final int RSS = 4;
  public static final int HANDLER_SYSTEM_STATUS = 5;
  /**
   * Foil status arrives under the same msgid 5 as the remote's status, so it is keyed by 0x0305
   * rather than 5 to keep the two listener groups apart.
   */
  private static final int FOIL_SYSTEM_STATUS = 0x0305;
  public static final int GPS_DATA = 7;
  public static final int GET_SOFTWARE_INFO = 0x1401;
  /**
   * Upgrade start is command 0x12 0x02; the device's upgrade messages come back under msgid 18,
   * which is 0x12.
   */
  public static final int UPGRADE_DEVICE = 0x1202;

  /**
   * Three-byte codes: shifting right by 8 gives the command pair (0x3001, 0x3002, 0x3003).
   * generateExecution shifts them left by 16, and only the low 0x01, 0x02 or 0x03 byte survives in
   * a 32-bit int, so setting parameter 7 gets the key 0x02000007.
   */
  public static final int GET_PARAMS = 0x300100;
  public static final int SET_PARAMS = 0x300200;
  public static final int RESET_PARAM = 0x300300;
  private static final int RESET_DATA_PART = 0x3007;
  private static final int SAVE_ALL_PARAMS = 0x3004;
  private static final int RESET_ALL_PARAMS = 0x3005;
  private static final int RESET_ACTIVE_TIME = 0x30;

  /**
   * GPS record and file commands use command byte 0x32; all their replies arrive under msgid 50
   * and are split in handleFileData by the first data byte.
   */
  private static final int START_GPS_MEMBER = 0x3201;
  private static final int END_GPS_MEMBER = 0x3202;
  private static final int FILE_DATA = 0x3203;
  private static final int GET_GPS_FILE = 0x3205;

  /**
   * RTC read is command 0x33 0x02; the reply arrives as msgid 51.
   */
  private static final int GET_RTC = 0x3302;

  /**
   * Firmware source for the running upgrade; null when none is running, which turns
   * sendUpgradeData into a no-op.
   */
  private UpgradeDevice mUpgradeHelper;

  /**
   * Last parameter entry parsed from a msgid 48 reply, held until the end-of-transfer message
   * hands it to the getParams callback.
   */
  private ParamsData mCurrentParamsData;

  private OnBreakContinueUpgradeListener onBreakContinueUpgradeListener;
  /**
   * Packet index last requested by the device during an upgrade; -1 means no request has been
   * handled since the upgrade started or ended, which is how a resumed transfer is detected.
   */
  private int mCurrentIndex = -1;

  /**
   * Receives the raw payload of every packet sent by the foil board, before msgid dispatch.
   */
  private TaskManager.OnDataBroadCaseListener<String> onBroadListener;

  /**
   * Scratch buffer for filtering a parameter name; cleared after each use.
   */
  private ArrayList<Byte> mParamNameList = new ArrayList<>();

  public void addOnBroadDataListener(TaskManager.OnDataBroadCaseListener<String> onBroadListener) {
    this.onBroadListener = onBroadListener;
  }

  // 升级是不是可行
  private boolean upgrade_enable;

  /**
   * Address placed in packets for most requests; GPS, file and RTC commands are addressed to
   * Packet.FOIL_ID instead.
   */
  private byte mDataReceiverId;

  /**
   * Only gates whether upgrade data is sent in answer to the device's requests; progress is still
   * reported while disabled.
   */
  public void setUpgradeEnable(boolean enable) {
    upgrade_enable = enable;
  }

  public void setOnBreakContinueUpgradeListener(
      OnBreakContinueUpgradeListener onBreakContinueUpgradeListener) {
    this.onBreakContinueUpgradeListener = onBreakContinueUpgradeListener;
  }

  private OnUpgradeListener mOnUpgradeListener;

  /**
   * One instance is reused and broadcast on every signal message, so each field keeps its last
   * value until a packet for that link updates it.
   */
  private SignalBean mSignalBean;
  private TaskManager mTaskManager;

  /**
   * @param dataReceiverId 数据接收者id
   */
  public BluetoothInstructions(byte dataReceiverId) {
    mDataReceiverId = dataReceiverId;
    mSignalBean = new SignalBean();
    mTaskManager = new TaskManager();
  }

  /**
   * @param characteristic 写特征
   * @param gatt 发送数据gatt
   */
  public void init(BluetoothGattCharacteristic characteristic, BluetoothGatt gatt) {
    // Every later send goes out through this gatt and characteristic via the TaskManager.
    mTaskManager.setGattAndWriteCharacteristic(gatt, characteristic);
  }

  /**
   * 参数列表总数
   *
   * @param callback 返回参数列表总数
   */
  public void getParamNum(TaskManager.ExecuteResultCallbackWithData<Integer> callback) {
    // Payload is {0x30, 0x00}; the count comes back in handleParamSetting case 0, which resolves
    // this same code.
    mTaskManager.addExecuteResultCallback(PARAMS_NUM, callback);
    byte data[] = command(PARAMS_NUM);
    byte[] bytes = PacketDataUtil.packetData(mDataReceiverId, data);
    mTaskManager.sendExecutionData(PARAMS_NUM, bytes);
  }

  public void resetDataPart(TaskManager.ExecuteResultCallback callback) {
    // Uses the overload with a leading long, here 10000L; payload {0x30, 0x07}, resolved by
    // handleParamSetting case 7.
    mTaskManager.addExecuteResultCallback(10000L, RESET_DATA_PART, callback);
    byte data[] = command(RESET_DATA_PART);
    byte[] bytes = PacketDataUtil.packetData(mDataReceiverId, data);
    mTaskManager.sendExecutionData(RESET_DATA_PART, bytes);
  }

  /**
   * 获取某个参数
   *
   * @param index 索引
   * @param callback 返回参数内容
   */
  public void getParams(int index, TaskManager.ExecuteResultCallbackWithData<ParamsData> callback) {

    // Key is 0x01000000 | index, one per index; the callback fires only when the end-of-transfer
    // message (case 3) arrives, carrying the last entry parsed.
    int execute_code = generateExecution(GET_PARAMS, index);
    mTaskManager.addExecuteResultCallback(5000L, execute_code, callback);

    // Payload is four bytes: 0x30, 0x01, then the index low byte first, so index 0x0102 gives 30
    // 01 02 01.
    int command = 0x30;
    int subcommand = 0x01;
    byte[] source = new byte[4];
    source[0] = (byte) command;
    source[1] = (byte) subcommand;
    byte[] bytes = ByteUtil.intToUint16LowInFirst(index);
    System.arraycopy(bytes, 0, source, 2, 2);
    byte[] bytes1 = PacketDataUtil.packetData(mDataReceiverId, source);
    mTaskManager.sendExecutionData(execute_code, bytes1);
  }

  /**
   * 设置参数内容
   *
   * @param index 参数索引
   * @param f 参数值
   * @param callback 设置结果回调
   */
  public void setParams(int index, float f, TaskManager.ExecuteResultCallback callback) {
    LogUtil.i("setParams: " + index);
    // The device echoes the index in its reply (handleParamSetting case 2), which rebuilds this
    // key.
    int execution_code = generateExecution(SET_PARAMS, index);
    mTaskManager.addExecuteResultCallback(execution_code, callback);

    byte[] bytes = ByteUtil.intToUint16LowInFirst(index);
    byte[] bytes1 = ByteUtil.float2byte_LIF(f);
    // Payload: 0x30 0x02, the index low byte first, then the four float bytes from float2byte_LIF.
    byte[] merge = ByteUtil.byteMergers(command(SET_PARAMS >> 8), bytes, bytes1);

    byte[] bytes2 = PacketDataUtil.packetData(mDataReceiverId, merge);

    mTaskManager.sendExecutionData(execution_code, bytes2, false);
  }

  /**
   * 获取a9 (立足版) 中dfu模块的版本
   *
   * @param callback 固件版本返回
   */
  public void getFirmwareVersion(TaskManager.ExecuteResultCallbackWithData<String> callback) {
    // Reply comes back as msgid 6, and handleFirmwareInfo reads its whole data as a string.
    int code = GET_SOFTWARE_INFO;
    mTaskManager.addExecuteResultCallback(code, callback);
    byte[] bytes = PacketDataUtil.packetData(mDataReceiverId, command(GET_SOFTWARE_INFO));

    mTaskManager.sendExecutionData(code, bytes, false);
  }

  /**
   * 重置参数
   *
   * @param index 参数索引
   * @param callback 重置后的新的参数值
   */
  public void resetParam(int index, TaskManager.ExecuteResultCallbackWithData<ParamsData> callback) {
    // Resolved from handleParamSetting case 1 with the freshly parsed entry, which is also kept as
    // mCurrentParamsData.
    int code = generateExecution(RESET_PARAM, index);
    mTaskManager.addExecuteResultCallback(code, callback);
    byte[] bytes = ByteUtil.intToUint16LowInFirst(index);
    // Payload is 0x30 0x03 followed by the index, low byte first.
    byte[] bytes1 = ByteUtil.byteMergers(command(RESET_PARAM >> 8), bytes);
    byte[] bytes2 = PacketDataUtil.packetData(mDataReceiverId, bytes1);
    mTaskManager.sendExecutionData(code, bytes2, false);
  }

  /** 保存所有参数,在改变了所有参数数值之后调用 */
  public void saveAllParams() {
    // Sent under code -1 with no callback registered, so nothing waits on a reply.
    mTaskManager.sendExecutionData(
        -1, PacketDataUtil.packetData(mDataReceiverId, command(SAVE_ALL_PARAMS)), false);
  }

  /** 恢复出厂设置 , 所有参数 */
  public void resetAllParams() {
    // Sent the same way as saveAllParams, with payload 0x30 0x05.
    mTaskManager.sendExecutionData(
        -1, PacketDataUtil.packetData(mDataReceiverId, command(RESET_ALL_PARAMS)), false);
  }

  /**
   * 开始记录gps数据
   *
   * @param callback 返回gps状态回调
   */
  public void startGpsRecord(TaskManager.ExecuteResultCallback callback) {
    // Reply is msgid 50 with data[0] 0x80 and data[1] 1; handleFileData resolves this code and
    // then the FILE_DATA code from the same bytes.
    int code = START_GPS_MEMBER;
    mTaskManager.addExecuteResultCallback(code, callback);
    byte[] packet =
        PacketDataUtil.packetData(Packet.FOIL_ID, command(code)); // 只允许上位机(手机)给立足板发送
    mTaskManager.sendExecutionData(code, packet, false);
  }

  /**
   * 结束gps记录
   *
   * @param callback 返回结束记录的结果
   */
  public void endGpsRecord(TaskManager.ExecuteResultCallback callback) {
    // Acknowledged like the start, but with data[1] 2.
    int code = END_GPS_MEMBER;
    mTaskManager.addExecuteResultCallback(code, callback);
    byte[] packet =
        PacketDataUtil.packetData(Packet.FOIL_ID, command(code)); // 只允许上位机(手机)给立足板发送
    mTaskManager.sendExecutionData(code, packet, false);
  }

  /**
   * 获取存在a9中的文件内容
   *
   * @param callback 返回文件信息
   */
  public void getFileInfo(TaskManager.ExecuteResultCallbackWithData<FileDateBean> callback) {
    // Resolved by handleFileData when data[0] is 4, or after a start or end acknowledgement, with
    // the size and the packed date and time.
    int code = FILE_DATA;
    mTaskManager.addExecuteResultCallback(code, callback);
    byte[] packet =
        PacketDataUtil.packetData(Packet.FOIL_ID, command(code)); // 只允许上位机(手机)给立足板发送
    mTaskManager.sendExecutionData(code, packet, false);
  }

  /**
   * 获取a9中文件的内容
   *
   * @param offsets 开始的位置
   * @param size 获取的文件大小
   * @param callback 返回文件数据
   */
  public void getFile(
      final long offsets,
      final long size,
      TaskManager.ExecuteResultCallbackWithData<FilePacketBean> callback) {

    // Key keeps only the low 16 bits of the offset, so offsets 65536 apart, such as 0 and 0x10000,
    // share one key; receiveFilePackage rebuilds it from the offset the device echoes.
    mTaskManager.addExecuteResultCallback(generateExecution(GET_GPS_FILE, (int) offsets), callback);
    byte[] bytes0 = ByteUtil.longToUint32LowInFirst(offsets);
    byte[] bytes1 = ByteUtil.longToUint32LowInFirst(size);
    // Payload: 0x32 0x05, then offset and size as four bytes each, low byte first, ten bytes in
    // all.
    byte[] mergePart = ByteUtil.byteMergers(command(GET_GPS_FILE), bytes0, bytes1);
    byte[] bytes = PacketDataUtil.packetData(Packet.FOIL_ID, mergePart); // 只允许上位机(手机)给立足板发送
    mTaskManager.sendExecutionData(generateExecution(GET_GPS_FILE, (int) offsets), bytes, true);
  }

  /**
   * 获取RTC时间
   *
   * @param callback 返回RTC时间
   */
  public void getRTCTime(TaskManager.ExecuteResultCallbackWithData<Long> callback) {
    // Six-byte payload: 0x33 0x02 followed by four zero bytes.
    mTaskManager.addExecuteResultCallback(GET_RTC, callback);
    byte[] bytes = new byte[6];
    bytes[0] = 0x33;
    bytes[1] = 0x2;
    byte[] bytes1 = PacketDataUtil.packetData(Packet.FOIL_ID, bytes);
    mTaskManager.sendExecutionData(GET_RTC, bytes1, false);
  }

  /**
   * 开始升级立足板蓝牙模块固件
   *
   * @param file 固件
   * @param callback 升级结果监听器
   */
  public void startUpdate(
      File file, OnUpgradeListener listener, TaskManager.ExecuteResultCallback callback) {
    // Unlike the stream overload, this one leaves upgrade_enable and mCurrentIndex as they are, so
    // data goes out on request only if setUpgradeEnable(true) was called.
    mOnUpgradeListener = listener;
    // 6000000L goes to the overload with a leading long; UPGRADE_DEVICE is resolved only by
    // handleUpgradePacket case 3.
    mTaskManager.addExecuteResultCallback(6000000L, UPGRADE_DEVICE, callback);
    mUpgradeHelper = new UpgradeDevice(file);
    byte[] bytes = PacketDataUtil.packetData(mDataReceiverId, command(UPGRADE_DEVICE));
    mTaskManager.sendExecutionData(UPGRADE_DEVICE, bytes, false);
  }

  /**
   * 断点继传的升级
   *
   * @param stream 固件文件的流
   * @param listener 升级状态监听器
   * @param callback 升级结果监听器
   */
  public void startUpdate(
      InputStream stream, OnUpgradeListener listener, TaskManager.ExecuteResultCallback callback) {
    mOnUpgradeListener = listener;
    mTaskManager.addExecuteResultCallback(6000000L, UPGRADE_DEVICE, callback);
    mUpgradeHelper = new UpgradeDevice(stream);
    // Enabling and resetting the index here lets the device's first request for index 0 start the
    // transfer, while a first request for any other index triggers the resume check.
    setUpgradeEnable(true);
    mCurrentIndex = -1;
    byte[] bytes = PacketDataUtil.packetData(mDataReceiverId, command(UPGRADE_DEVICE));
    mTaskManager.sendExecutionData(UPGRADE_DEVICE, bytes, false);
  }

  /**
   * Index 0 is answered with the file header, 0xFFFF with the CRC packet, and any other index with
   * that chunk of the file. All three go out under code -1, so no callback waits on them.
   */
  private void sendUpgradeData(int index) {
    if (mUpgradeHelper == null) {
      return;
    }
    if (index == 0) {
      sendUpgradeHeaderPacket();
    } else if (index == 0xFFFF) {
      sendCrcPacket();
    } else {
      byte[] bytes = mUpgradeHelper.getCurrentFileBytes(index);
      byte[] packet = PacketDataUtil.packetData(mDataReceiverId, bytes);
      mTaskManager.sendExecutionData(-1, packet, false);
    }
  }

  private void sendCrcPacket() {
    byte[] packet = mUpgradeHelper.getCrcPacket();
    byte[] bytes = PacketDataUtil.packetData(mDataReceiverId, packet);
    mTaskManager.sendExecutionData(-1, bytes, false);
  }

  private void sendUpgradeHeaderPacket() {
    byte[] fileHeader = mUpgradeHelper.getHeaderPacket();
    byte[] packet = PacketDataUtil.packetData(mDataReceiverId, fileHeader);
    mTaskManager.sendExecutionData(-1, packet, false);
  }

  /**
   * 监听立足板通过心跳包主动发送过来的传感器状态
   *
   * @param listener 数据源回调
   */
  public void addHandleSensorStatusListener(
      TaskManager.OnDataBroadCaseListener<SensorStatus> listener) {
    // Listeners are keyed by the same constants the parsers pass to onDataReceive; sensor status
    // comes from msgid 2.
    mTaskManager.addListener(SENSOR_STATUS, listener);
  }

  /**
   * 监听立足板通过心跳包主动发送过来的gps状态
   *
   * @param listener 数据源回调
   */
  public void addGPSDataListener(TaskManager.OnDataBroadCaseListener<GPSData> listener) {
    mTaskManager.addListener(GPS_DATA, listener);
  }

  /**
   * 监听立足板通过心跳包主动发送过来的 板子信息
   *
   * @param listener 数据源回调
   */
  public void addFoilBatteryInfoListener(
      TaskManager.OnDataBroadCaseListener<FoilBatteryInfo> listener) {
    mTaskManager.addListener(FOIL_BATTERY_INFO, listener);
  }

  /**
   * 监听立足板 , 遥控器, 和手机设备的信号强度
   *
   * @param listener 数据源回调
   */
  public void addRSSListener(TaskManager.OnDataBroadCaseListener<SignalBean> listener) {
    mTaskManager.addListener(RSS, listener);
  }

  /**
   * 监听遥控器系统状态
   *
   * @param listener 数据源回调
   */
  public void addHandlerSystemStatusListener(
      TaskManager.OnDataBroadCaseListener<HandleSystemStatus> listener) {
    mTaskManager.addListener(HANDLER_SYSTEM_STATUS, listener);
  }

  /**
   * 监听立足板通过心跳包主动发送过来的 板子信息
   *
   * @param listener 数据源回调
   */
  public void addFoilSystemStatusListener(
      TaskManager.OnDataBroadCaseListener<FoilSystemStatus> listener) {
    // Keyed by 0x0305, the key handleSystemStatus uses for status sent by the foil board.
    mTaskManager.addListener(FOIL_SYSTEM_STATUS, listener);
  }

  /**
   * 移除监听
   *
   * @param listener 数据源回调
   */
  public void removeListener(TaskManager.OnDataBroadCaseListener listener) {
    // Clears the raw-payload listener too when it is the one passed, then removes the listener
    // from the TaskManager.
    if (listener == onBroadListener) {
      onBroadListener = null;
    }
    mTaskManager.removeListener(listener);
  }

  /**
   * 控制程序块
   *
   * @param packet Packet
   */
  public void handleReadData(Packet packet) {
    // Raw payload goes out for every foil packet whatever its msgid, before the typed parsing
    // below.
    if (onBroadListener != null && packet.senderId == Packet.FOIL_ID) {
      onBroadListener.onDataReceive(packet.payload);
    }
    // msgid picks the parser: 2-7 are status broadcasts or the firmware string, 18 the upgrade
    // exchange, 48 parameters, 50 GPS files and 51 the RTC reply; others are dropped.
    switch (packet.msgid) {
      case 2:
        handleSensorStatus(packet.data);
        break;
      case 3:
        LogUtil.i("catch BatteryInfo .....");
        handleBatteryInfo(packet.data);
        break;
      case 4:
        handleSignalInfo(packet);
        break;
      case 5:
        handleSystemStatus(packet);
        break;
      case 6:
        handleFirmwareInfo(packet);
        break;
      case 7:
        handleGPSData(packet);
        break;
      case 18:
        handleUpgradePacket(packet);
        break;

      case 48:
        handleParamSetting(packet.data);
        break;

      case 50:
        handleFileData(packet.data);
        break;
      case 51:
        // data[0] is skipped, and bytes 1 to 4 form the time value as an unsigned 32-bit number,
        // low byte first.
        mTaskManager.executeResult(
            GET_RTC, ExecuteResult.SUCCESS, ByteUtil.byte2u32_LowInFirst(packet.data, 1));
        break;
      default:
        break;
    }
  }

  private void handleFileData(byte[] data) {
    // data[0] is a subcommand; -128 is 0x80 as a signed byte.
    switch (data[0]) {
      case -128:
        // A start (1) or end (2) acknowledgement resolves its command, then falls through to case
        // 4 because the same message also carries the file information.
        if (data[1] == 1) {
          mTaskManager.executeResult(START_GPS_MEMBER, ExecuteResult.SUCCESS);
        } else if (data[1] == 2) {
          mTaskManager.executeResult(END_GPS_MEMBER, ExecuteResult.SUCCESS);
        }
        // fall through: 同样解析文件信息
      case 4:
        // Layout: size at bytes 1-4, packed date at 5-8 and packed time at 9-12, each low byte
        // first, so data must hold at least 13 bytes.
        long size = ByteUtil.byte2u32_LowInFirst(data, 1);
        long date = ByteUtil.byte2u32_LowInFirst(data, 5);
        long time = ByteUtil.byte2u32_LowInFirst(data, 9);
        // Date bits: day 0-4, month 5-8, year since 1980 from bit 9 up.
        int year = (int) ((date >> 9) + 1980);
        int month = (int) ((date >> 5) & 0xF);
        int day = (int) (date & 0x1F);
        // Time bits: minute 5-10, hour from bit 11 up, with the low five bits unused; 0x7A40 gives
        // hour 15 and minute 18.
        int hour = (int) (time >> 11);
        int min = (int) ((time >> 5) & 0x3F);

        FileDateBean fileDateBean = new FileDateBean(size, year, month, day, hour, min);
        mTaskManager.executeResult(FILE_DATA, ExecuteResult.SUCCESS, fileDateBean);
        break;
      case 6:
        receiveFilePackage(data);
        break;
      case 3:
        break;
      default:
        break;
    }
  }

  /**
   * Layout: byte 0 subcommand 6, bytes 1-4 offset low byte first, byte 5 chunk length (0-255),
   * then the chunk.
   */
  private void receiveFilePackage(byte[] data) {
    if (data.length < 6) {
      return;
    }
    long offsets = ByteUtil.byte2u32_LowInFirst(data, 1);
    int length = data[5] & 0xff;
    // A chunk must fit in the array: 206 bytes with byte 5 = 200 pass, but byte 5 = 201 exceeds
    // data.length - 6, and the packet is dropped silently.
    if (length > data.length - 6) {
      return;
    }
    LogUtil.i("receiveFile", offsets + " length " + length);
    byte[] bytes = new byte[length];
    System.arraycopy(data, 6, bytes, 0, length);
    // The offset narrowed to int becomes the bean code and, through its low 16 bits, the key that
    // getFile registered.
    int code = (int) offsets;

    FilePacketBean filePacketBean = new FilePacketBean(code, length, bytes);

    mTaskManager.executeResult(
        generateExecution(GET_GPS_FILE, code), ExecuteResult.SUCCESS, filePacketBean);
  }

  /**
   * Fixed layout: hour, minute, milliseconds (2 bytes), latitude and longitude doubles at 4 and
   * 12, altitude float at 20, satellites at 24, status at 25, speed float at 26; 30 bytes are
   * read.
   */
  private void handleGPSData(Packet packet) {
    byte[] data = packet.data;

    byte hour = data[0];
    byte min = data[1];
    int msec = ByteUtil.byte2UInt16_LowBitInFirst(data, 2);
    double latitude = ByteUtil.byte2double(data, 4);
    double longitude = ByteUtil.byte2double(data, 12);
    float altitude = ByteUtil.byte2float(data, 20);
    byte nr_satellite = data[24];
    byte gps_status = data[25];
    float speed = ByteUtil.byte2float(data, 26);
    GPSData gpsData = new GPSData();
    gpsData.setHour(hour);
    gpsData.setMin(min);
    gpsData.setMsec(msec);
    gpsData.setLatitude(latitude);
    gpsData.setLongitude(longitude);
    gpsData.setAltitude(altitude);
    gpsData.setNr_satellites(nr_satellite);
    gpsData.setGps_status(gps_status);
    gpsData.setSpeed(speed);
    mTaskManager.onDataReceive(GPS_DATA, gpsData);
  }

  private void handleFirmwareInfo(Packet packet) {
    // Decodes with the platform default charset and keeps any padding bytes inside the string.
    String s = new String(packet.data);
    mTaskManager.executeResult(GET_SOFTWARE_INFO, ExecuteResult.SUCCESS, s);
  }

  private void handleSystemStatus(Packet packet) {
    if (packet.receiverId != Packet.APP_ID) { // 只处理发给手机的消息
      return;
    }
    byte[] data = packet.data;
    // The remote and the foil both send msgid 5; the sender id picks the layout, and other senders
    // are ignored.
    if (packet.senderId == Packet.HANDLED_ID) { // 遥控器信息
      long ticks = ByteUtil.byte2u32_LowInFirst(data, 0); // 从上电到目前的时间, 单位ms
      int time_cost = ByteUtil.byte2UInt16_LowBitInFirst(data, 4); // 上一个loop花费的时间
      // data[6] is a bit field: bit 0 power, bit 1 calibration, bits 2-3 control point record, bit
      // 4 aux1.
      boolean flight_mode = (data[6] & 0x1) == 1; // false 动力系统下电, true 动力系统上电
      boolean calibration_status = ((data[6] >> 1) & 0x1) == 1; // 是否处于校正中
      int control_point_use_status = (data[6] >> 2) & 0x3; // 控制点使用记录
      boolean aux1_status = ((data[6] >> 4) & 0x1) == 1;
      int kill_switch_status = data[7] & 0xFF;
      long manufactuary_use_time_minute = ByteUtil.byte2u32_LowInFirst(data, 8);
      StringBuilder serial = new StringBuilder();
      // Serial bytes 12-23 become three groups of four hex pairs, separated by two spaces.
      for (int i = 0; i < 3; i++) {
        for (int j = 0; j < 4; j++) {
          byte[] bytes = {data[12 + i * 4 + j]};
          String hexString = ByteUtil.byte2HexStringNoBank(bytes, 1, j < 3);
          serial.append(hexString);
        }
        if (i < 2) {
          serial.append("  ");
        }
      }
      String serial_number = serial.toString(); // 12 ~ 23 序列号
      byte software_version_temp = data[24];
      // Version is stored in tenths, so a raw 23 reads as 2.3.
      float software_version = software_version_temp / 10.0f;
      byte compile_option = data[25];

      HandleSystemStatus handleSystemStatus =
          new HandleSystemStatus(
              ticks,
              time_cost,
              flight_mode,
              calibration_status,
              kill_switch_status,
              manufactuary_use_time_minute,
              control_point_use_status,
              aux1_status,
              serial_number,
              software_version,
              compile_option);

      mTaskManager.onDataReceive(HANDLER_SYSTEM_STATUS, handleSystemStatus);
    } else if (packet.senderId == Packet.FOIL_ID) { // 打火板
      long ticks = ByteUtil.byte2u32_LowInFirst(data, 0);
      // data[4]: bit 0 EEPROM check, bit 1 battery type, bit 2 CAN bus status.
      boolean eeprom_check_ok = (data[4] & 0x1) == 1;
      int battery_type = (data[4] >> 1) & 0x1;
      int can_bus_status = 1 & (data[4] >> 2);
      long use_time_minute = ByteUtil.byte2u32_LowInFirst(data, 5);
      long free_heap_size = ByteUtil.byte2u32_LowInFirst(data, 9);
      StringBuilder serial = new StringBuilder();
      // 24 hex digits from bytes 13-24, high nibble first and in lower case, so byte 0xA7 gives
      // "a7".
      for (int i = 0; i < 24; i++) {
        int b = data[13 + i / 2] & 0xFF;
        int temp = i % 2 == 0 ? (b & 0xF0) >> 4 : b & 0x0F;
        serial.append(Integer.toHexString(temp));
      }
      String serial_number = serial.toString(); // 13 ~ 24 序列号
      byte software_version_temp = data[25] ;
      float software_version = software_version_temp / 10.0f;
      // Usage count at 26-27 and activation time at 28-29, both low byte first, so foil data needs
      // at least 30 bytes.
      int usage_count = ByteUtil.byte2UInt16_LowBitInFirst(data, 26);
      int activation_time = ByteUtil.byte2UInt16_LowBitInFirst(data, 28);

      FoilSystemStatus foilSystemStatus = new FoilSystemStatus();
      foilSystemStatus.setTicks(ticks);
      foilSystemStatus.setEeprom_check_ok(eeprom_check_ok);
      foilSystemStatus.setBattery_type(battery_type);
      foilSystemStatus.setCan_bus_status(can_bus_status);
      foilSystemStatus.setUse_time_minute(use_time_minute);
      foilSystemStatus.setFree_heap_size(free_heap_size);
      foilSystemStatus.setSoftware_version(software_version);
      foilSystemStatus.setSerial_number(serial_number);
      foilSystemStatus.setUsage_count(usage_count);
      foilSystemStatus.setActivation_time(activation_time);

      mTaskManager.onDataReceive(FOIL_SYSTEM_STATUS, foilSystemStatus);
    }
  }

  private void handleUpgradePacket(Packet packet) {
    byte[] data = packet.data;
    // data[0] 2 is a request for a packet index, 3 the end of the upgrade.
    switch (packet.data[0]) {
      case 2: // 设备请求下一包数据
        // The index is big-endian in bytes 1-2, unlike the low-byte-first fields elsewhere; 0x01
        // 0x2C gives 300.
        int state = ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
        int index = state & 0xffff;
        // A first request for a non-zero index means the device wants to resume an earlier
        // transfer; the resume listener is told and nothing is sent.
        if (mCurrentIndex == -1 && index != 0) {
          if (onBreakContinueUpgradeListener != null) {
            onBreakContinueUpgradeListener.onCheckListener();
          }
          return;
        }
        // Progress is reported only when the index changes, so repeated requests for the same
        // index do not repeat it; the masked index is never negative.
        if (index != mCurrentIndex && index >= 0) {
          mCurrentIndex = index;
          float v = mCurrentIndex / mUpgradeHelper.getTotalIndex();
          // Rounded up and capped at 100, since a ratio above 1, such as from the 0xFFFF CRC
          // request, would go past it.
          int progress = (int) Math.ceil(v * 100);
          if (mOnUpgradeListener != null) {
            LogUtil.i("upgrade progress = " + progress);
            mOnUpgradeListener.onProgress(progress > 100 ? 100 : progress);
          }
        }
        if (upgrade_enable) {
          sendUpgradeData(index);
        }
        break;
      case 3: // 升级结束
        // The helper and index are cleared whatever the result; 0x10 reports failure, 0xF1 (241)
        // success, and any other code resolves nothing.
        mCurrentIndex = -1;
        mUpgradeHelper = null;
        if (data[1] == 0x10) {
          LogUtil.i("收到升级失败");
          mTaskManager.executeResult(UPGRADE_DEVICE, ExecuteResult.UPGRADE_FAIL);
        } else if ((data[1] & 0xFF) == 241) {
          LogUtil.i("收到升级成功");
          mTaskManager.executeResult(UPGRADE_DEVICE, ExecuteResult.UPGRADE_SUCCESS);
        }
        break;
      default:
        break;
    }
  }

  private void handleSignalInfo(Packet packet) {

    // One signed strength byte per message; the sender and receiver pair names the link it
    // measures.
    byte source = packet.data[0];
    boolean foilSignalSource = packet.senderId == Packet.FOIL_ID;
    if (foilSignalSource) {
      if (packet.receiverId == Packet.APP_ID) {
        mSignalBean.foilAppRss = source;
      } else if (packet.receiverId == Packet.HANDLED_ID) {
        mSignalBean.handleFoilRss = source;
      }
    } else if (packet.senderId == Packet.HANDLED_ID) {
      mSignalBean.handleAppRss = source;
    }
    // Broadcast even when no field matched, carrying the previous values.
    mTaskManager.onDataReceive(RSS, mSignalBean);
  }

  private void handleBatteryInfo(byte[] data) {
    // The last field read ends at byte 97, so shorter data is dropped.
    if (data == null || data.length < 98) {
      return;
    }
    FoilBatteryInfo info = new FoilBatteryInfo();
    byte[] bytes1 = new byte[16];
    System.arraycopy(data, 0, bytes1, 0, bytes1.length);
    // Each name is 16 raw bytes decoded with the default charset; trailing padding stays in the
    // string.
    info.manufacturer_name = new String(bytes1);
    byte[] bytes2 = new byte[16];
    System.arraycopy(data, 16, bytes2, 0, bytes2.length);
    info.device_name = new String(bytes2);

    // Packed date, low byte first: bits 0-4 day, 5-8 month, 9-15 year since 1980. Each mask below
    // picks those bits one at a time, so each result equals a plain shift and mask.
    final int manufacture_date = ByteUtil.byte2UInt16_LowBitInFirst(data, 32);
    info.date =
        manufacture_date & (1)
            | manufacture_date & (1 << 1)
            | manufacture_date & (1 << 2)
            | manufacture_date & (1 << 3)
            | manufacture_date & (1 << 4) & 0x3F;
    info.month =
        (manufacture_date & (1 << 5)
                | manufacture_date & (1 << 6)
                | manufacture_date & (1 << 7)
                | manufacture_date & (1 << 8))
            >> 5
            & 0xFF;
    info.year =
        (((manufacture_date & 1 << 15)
                | manufacture_date & (1 << 9)
                | manufacture_date & (1 << 10)
                | manufacture_date & (1 << 11)
                | manufacture_date & (1 << 12)
                | manufacture_date & (1 << 13)
                | manufacture_date & (1 << 14))
            >> 9)
            + 1980;

    info.serial_number = ByteUtil.byte2UInt16_LowBitInFirst(data, 34); // 序列号
    info.pack_voltage = ByteUtil.byte2u32_LowInFirst(data, 36); // 电池包电压
    info.full_charge_capacity = ByteUtil.byte2u32_LowInFirst(data, 40); // 满电容量_MAH
    info.cycle_count = ByteUtil.byte2UInt16_LowBitInFirst(data, 44); // 循环次数
    info.battery_status = ByteUtil.byte2UInt16_LowBitInFirst(data, 46); // 电池状态
    info.cell_temperature = ByteUtil.byte2u32_LowInFirst(data, 48); // 电池单元温度
    info.current = ByteUtil.byte2u32_LowInFirst(data, 52); // 电流
    info.remaining_capacity = ByteUtil.byte2u32_LowInFirst(data, 56); // 剩余容量
    info.cells = data[92]; // 电池单元数
    // Cell voltages take two bytes each from 60 and must end by 88, so at most 14 cells are
    // accepted: 14 ends at 88, while 15 ends at 90 and drops the whole message.
    if (info.cells < 0 || 60 + 2 * info.cells > 88) {
      return;
    }
    info.cell_voltage = new Integer[info.cells];
    for (int i = 0; i < info.cells; i++) { // 电池单元电压
      info.cell_voltage[i] = ByteUtil.byte2UInt16_LowBitInFirst(data, 60 + 2 * i);
    }
    info.charging_current = ByteUtil.byte2UInt16_LowBitInFirst(data, 88); // 当前流充电电流
    info.charging_voltage = ByteUtil.byte2UInt16_LowBitInFirst(data, 90); // 当前流充电电压
    info.battery_type = data[93]; // 电池类型
    info.volatage = ByteUtil.byte2u32_LowInFirst(data, 94); // 电压
    LogUtil.i(
        "FoilBoard",
        "foil board info:"
            + "\nserialNumber:"
            + info.serial_number
            + "\n");
    mTaskManager.onDataReceive(FOIL_BATTERY_INFO, info);
  }

  private void handleSensorStatus(byte[] data) {
    // Layout: CPU and ESC temperature floats at 0 and 4, loop time and motor connection state as
    // 16-bit values at 8 and 10.
    float cpu_temperature = ByteUtil.byte2float(data, 0);
    float esc_temperature = ByteUtil.byte2float(data, 4);
    long avg_loop_time = ByteUtil.byte2UInt16_LowBitInFirst(data, 8);
    int motor_connection_state = ByteUtil.byte2UInt16_LowBitInFirst(data, 10);

    SensorStatus status =
        new SensorStatus(cpu_temperature, esc_temperature, avg_loop_time, motor_connection_state);

    mTaskManager.onDataReceive(SENSOR_STATUS, status);
  }

  /** 设备参数列表交互 */
  private void handleParamSetting(byte[] data) {
    // data[0] names the reply type; parameter values arrive one message per entry.
    switch (data[0]) {
      case 0: // 参数总数
        int num = ByteUtil.byte2UInt16_LowBitInFirst(data, 1);
        mTaskManager.executeResult(PARAMS_NUM, ExecuteResult.SUCCESS, num);
        break;
      case 1: // 参数内容
        // Entry layout after data[3]: value 0-3, total count 4-5, index 6-7, 32-byte name 8-39,
        // type at 40; data must hold at least 44 bytes.
        byte[] srcBytes = new byte[41];
        byte[] name = new byte[32];
        System.arraycopy(data, 3, srcBytes, 0, srcBytes.length);
        float value = 0.0f;
        byte type = srcBytes[40];
        // Type 0 is read as an unsigned integer and type 1 as a float; any other type leaves value
        // at 0.
        if (type == 0) {
          value = ByteUtil.byte2u32_LowInFirst(srcBytes, 0); // 参数值
        } else if (type == 1) {
          value = ByteUtil.byte2float(srcBytes, 0); // 参数值
        }
        int paramsNum = ByteUtil.byte2UInt16_LowBitInFirst(srcBytes, 4);
        int paramIndex = ByteUtil.byte2UInt16_LowBitInFirst(srcBytes, 6);
        System.arraycopy(srcBytes, 8, name, 0, name.length);

        // 参数的名称
        for (byte b : name) {
          // Bytes are signed, so this drops control characters and also every byte of 0x80 and
          // above.
          if (b >= 32) { // 去除不可见字符
            mParamNameList.add(b);
          }
        }
        byte[] nameBytes = new byte[mParamNameList.size()];
        for (int i = 0; i < mParamNameList.size(); i++) {
          nameBytes[i] = mParamNameList.get(i);
        }
        String param_name = new String(nameBytes); // 参数的名称
        mParamNameList.clear();

        // Kept so the end-of-transfer message can deliver it to getParams; resolving the
        // RESET_PARAM key right away is what answers resetParam.
        mCurrentParamsData = new ParamsData(paramIndex, value, paramsNum, param_name, type);

        mTaskManager.executeResult(
            generateExecution(RESET_PARAM, mCurrentParamsData.index),
            ExecuteResult.SUCCESS,
            mCurrentParamsData);
        break;
      case 2: // 设置参数结果
        int index = ByteUtil.byte2UInt16_LowBitInFirst(data, 1);
        LogUtil.i("receiverIndex: " + index);

        // The echoed index rebuilds the SET_PARAMS key of the matching setParams call.
        mTaskManager.executeResult(generateExecution(SET_PARAMS, index), ExecuteResult.SUCCESS);

        break;

      case 3: // 参数传输结束
        // Only the most recent entry is delivered, under the GET_PARAMS key of its own index, then
        // cleared so a second end message does nothing.
        if (mCurrentParamsData != null) {
          LogUtil.i(String.format("receiverIndex: %02x", mCurrentParamsData.index));
          mTaskManager.executeResult(
              generateExecution(GET_PARAMS, mCurrentParamsData.index),
              ExecuteResult.SUCCESS,
              mCurrentParamsData);
          mCurrentParamsData = null;
        }
        break;
      case 7: // 数据分区重置完成
        mTaskManager.executeResult(RESET_DATA_PART, ExecuteResult.SUCCESS);
        break;
      default:
        break;
    }
  }

  /** 指令的命令字和子命令字 */
  private static byte[] command(int code) {
    // High byte first: 0x3205 gives {0x32, 0x05}; only the low 16 bits of code matter.
    return new byte[] {(byte) (code >> 8), (byte) code};
  }

  private int generateExecution(int code, int index) {
    // The code keeps only its low 16 bits after the shift, and the index only its low 16 bits;
    // (0x3205, 3) gives 0x32050003.
    return (code << 16) | (index & 0xffff);
  }

  /** 用于立足版固件升级 */
  public interface OnUpgradeListener {
    /**
     * Receives 0-100 upgrade progress each time the requested index changes.
     */
    void onProgress(int progress);
  }

  /** 用于断点续传固件升级 */
  public interface OnBreakContinueUpgradeListener {
    /**
     * Called when the device's first upgrade request asks for a non-zero index.
     */
    void onCheckListener();
  }

  public void destroy() {
    mTaskManager.destroyCallback();
  }
}
