package com.ellevik.txaflyer.bluetooth;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;

/**
 * A firmware image cut into the upgrade packets: the header (index 0), data packets 1..n of 128
 * image bytes each, and the CRC packet (index 0xFFFF) the device checks the image against.
 */
public class UpgradeDevice {
    private static final int PACKET_SIZE = 128;

    private final byte[] mImage;

    public UpgradeDevice(File file) {
        this(open(file));
    }

    /** Reads the whole stream and closes it. */
    public UpgradeDevice(InputStream stream) {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            for (int n; (n = stream.read(buffer)) > 0; ) {
                image.write(buffer, 0, n);
            }
            stream.close();
        } catch (IOException e) {
            throw new IllegalArgumentException("firmware image unreadable", e);
        }
        mImage = image.toByteArray();
    }

    private static InputStream open(File file) {
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            throw new IllegalArgumentException("firmware image unreadable", e);
        }
    }

    /** Command, index 0, image size, packet count. */
    public byte[] getHeaderPacket() {
        return packet(0, 6).putInt(mImage.length).putShort((short) getTotalIndex()).array();
    }

    /** Command, index, the image bytes (index-1)*128 onwards, at most 128. */
    public byte[] getCurrentFileBytes(int index) {
        int from = (index - 1) * PACKET_SIZE;
        int length = Math.min(PACKET_SIZE, mImage.length - from);
        return packet(index, length).put(mImage, from, length).array();
    }

    /** Command, index 0xFFFF, CRC32 of the whole image. */
    public byte[] getCrcPacket() {
        CRC32 crc = new CRC32();
        crc.update(mImage);
        return packet(0xFFFF, 4).putInt((int) crc.getValue()).array();
    }

    /** Number of data packets. */
    public float getTotalIndex() {
        return (mImage.length + PACKET_SIZE - 1) / PACKET_SIZE;
    }

    private static ByteBuffer packet(int index, int length) {
        return ByteBuffer.allocate(4 + length).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) 0x12).put((byte) 0x03).putShort((short) index);
    }
}
