package com.ellevik.txaflyer.standin;

import java.util.Arrays;

/**
 * Stands in for the frame layer of the foil's and the handheld's firmware: the device side's own
 * encoder and decoder of the wire frame (PROTOCOL.md), written apart from the app's PacketDataUtil
 * so that the tests cross-check both sides. Frame: 0xA5, payload length N, sequence, sender,
 * receiver, payload, CRC-16/CCITT-FALSE over bytes 1 .. 5+N-1, low byte first.
 */
final class FrameCodec {

    /** A frame that passed the start byte, length and CRC checks. */
    static final class Frame {
        final int receiver;
        final byte[] payload;

        Frame(int receiver, byte[] payload) {
            this.receiver = receiver;
            this.payload = payload;
        }
    }

    static byte[] encode(int seq, int sender, int receiver, byte[] payload) {
        byte[] f = new byte[payload.length + 7];
        f[0] = (byte) 0xA5;
        f[1] = (byte) payload.length;
        f[2] = (byte) seq;
        f[3] = (byte) sender;
        f[4] = (byte) receiver;
        System.arraycopy(payload, 0, f, 5, payload.length);
        int crc = crc16(f, f.length - 2);
        f[f.length - 2] = (byte) crc;
        f[f.length - 1] = (byte) (crc >> 8);
        return f;
    }

    /** Null when the start byte, the total length or the CRC is wrong. */
    static Frame decode(byte[] f) {
        if (f == null || f.length < 7 || (f[0] & 0xFF) != 0xA5 || f.length != (f[1] & 0xFF) + 7) {
            return null;
        }
        int crc = crc16(f, f.length - 2);
        if ((f[f.length - 2] & 0xFF) != (crc & 0xFF) || (f[f.length - 1] & 0xFF) != crc >> 8) {
            return null;
        }
        return new Frame(f[4] & 0xFF, Arrays.copyOfRange(f, 5, f.length - 2));
    }

    /** CRC-16/CCITT-FALSE of bytes 1 .. end-1. */
    private static int crc16(byte[] b, int end) {
        int crc = 0xFFFF;
        for (int i = 1; i < end; i++) {
            crc ^= (b[i] & 0xFF) << 8;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }
}
