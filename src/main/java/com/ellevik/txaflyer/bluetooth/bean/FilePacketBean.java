package com.ellevik.txaflyer.bluetooth.bean;

/**
 * One block of the foil board's GPS log file: code is the block's byte offset in the file.
 */
public class FilePacketBean {
    private int code;
    private int length;
    private byte[] bytes;

    public FilePacketBean(int code, int length, byte[] bytes) {
        this.code = code;
        this.length = length;
        this.bytes = bytes;
    }

    public int getCode() {
        return code;
    }

    public int getLength() {
        return length;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
