package com.ellevik.txaflyer.bluetooth.util;

/**
 * Little-endian (low byte first) conversions between numbers and the bytes of a Bluetooth packet.
 */
public class ByteUtil {

    public static int byte2UInt16_LowBitInFirst(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
    }

    public static long byte2u32_LowInFirst(byte[] data, int offset) {
        return byte2UInt16_LowBitInFirst(data, offset)
                | (long) byte2UInt16_LowBitInFirst(data, offset + 2) << 16;
    }

    /** IEEE 754 single, low byte first. */
    public static float byte2float(byte[] data, int offset) {
        return Float.intBitsToFloat((int) byte2u32_LowInFirst(data, offset));
    }

    /** IEEE 754 double, low byte first. */
    public static double byte2double(byte[] data, int offset) {
        return Double.longBitsToDouble(
                byte2u32_LowInFirst(data, offset) | byte2u32_LowInFirst(data, offset + 4) << 32);
    }

    public static byte[] intToUint16LowInFirst(int value) {
        return new byte[] {(byte) value, (byte) (value >> 8)};
    }

    public static byte[] longToUint32LowInFirst(long value) {
        return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] float2byte_LIF(float f) {
        return longToUint32LowInFirst(Float.floatToIntBits(f));
    }

    /** The arrays joined in order. */
    public static byte[] byteMergers(byte[]... arrays) {
        int length = 0;
        for (byte[] array : arrays) {
            length += array.length;
        }
        byte[] merged = new byte[length];
        int position = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, merged, position, array.length);
            position += array.length;
        }
        return merged;
    }

    /**
     * The first length bytes as upper-case hex with no blank between them; spaceAfter appends one
     * blank at the end.
     */
    public static String byte2HexStringNoBank(byte[] bytes, int length, boolean spaceAfter) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return spaceAfter ? builder.append(' ').toString() : builder.toString();
    }
}
