/*
 * Models one message exchanged between the app, the handle and the foil, addressed by the ID
 * constants through senderId and receiverId, and copied through clone.
 */
package com.ellevik.txaflyer.bluetooth.bean;

import java.io.Serializable;

public class Packet implements Serializable, Cloneable {
    public static final byte APP_ID = 0x01;  //app
    public static final byte BROADCAST_ID = 0x00;
    public static final byte HANDLED_ID = 0x02; //类似遥控器
    public static final byte FOIL_ID = 0x03;

    public int msgid = 0;
    public int length = 0;
    public int receiverId;
    public int senderId;
    public String payload = "";
    public byte[] data;

    @Override
    protected Object clone() {
        return this.deepCopy();
    }

    /**
     * super.clone copies every field, then data gets its own array so copies share no bytes; data
     * must be non-null or this throws NullPointerException.
     */
    protected Packet deepCopy() {
        try {
            Packet packet = (Packet) super.clone();

            packet.msgid = this.msgid;
            packet.length = this.length;
            packet.payload = this.payload;
            packet.data = this.data.clone();

            return packet;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return null;
    }
}
