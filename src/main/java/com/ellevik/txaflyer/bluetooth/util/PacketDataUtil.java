package com.ellevik.txaflyer.bluetooth.util;

import com.ellevik.txaflyer.bluetooth.bean.Packet;

/**
 * Frames of the Bluetooth link: 0xA5, payload length N, sequence, sender id, receiver id, the N
 * payload bytes, then CRC-16/CCITT-FALSE over bytes 1 .. 4+N, low byte first.
 */
public class PacketDataUtil {
    private static final int START = 0xA5;
    private static final int HEADER = 5;

    private static int sSequence;

    /** Frames data from the app (Packet.APP_ID) to receiverId. */
    public static synchronized byte[] packetData(byte receiverId, byte[] data) {
        byte[] frame = new byte[HEADER + data.length + 2];
        frame[0] = (byte) START;
        frame[1] = (byte) data.length;
        frame[2] = (byte) sSequence++;
        frame[3] = Packet.APP_ID;
        frame[4] = receiverId;
        System.arraycopy(data, 0, frame, HEADER, data.length);
        int crc = crc16(frame, HEADER + data.length);
        frame[HEADER + data.length] = (byte) crc;
        frame[HEADER + data.length + 1] = (byte) (crc >> 8);
        return frame;
    }

    /** The packet in frame, or null when its start byte, length or CRC is wrong. */
    public static Packet parsePacket(byte[] frame) {
        if (frame == null || frame.length < HEADER + 2 || (frame[0] & 0xFF) != START) {
            return null;
        }
        int length = frame[1] & 0xFF;
        if (length == 0 || frame.length != HEADER + length + 2
                || crc16(frame, HEADER + length) != ByteUtil.byte2UInt16_LowBitInFirst(frame, HEADER + length)) {
            return null;
        }
        Packet packet = new Packet();
        packet.length = length;
        packet.senderId = frame[3] & 0xFF;
        packet.receiverId = frame[4] & 0xFF;
        packet.msgid = frame[HEADER] & 0xFF;
        packet.data = new byte[length - 1];
        System.arraycopy(frame, HEADER + 1, packet.data, 0, length - 1);
        byte[] payload = new byte[length];
        System.arraycopy(frame, HEADER, payload, 0, length);
        packet.payload = ByteUtil.byte2HexStringNoBank(payload, length, false);
        return packet;
    }

    /** CRC-16/CCITT-FALSE of frame[1 .. end-1]. */
    private static int crc16(byte[] frame, int end) {
        int crc = 0xFFFF;
        for (int i = 1; i < end; i++) {
            crc ^= (frame[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
