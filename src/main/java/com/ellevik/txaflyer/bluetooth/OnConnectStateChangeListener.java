package com.ellevik.txaflyer.bluetooth;

/**
 * Connection events of a ConnectBluetoothHelper. They may arrive on a Bluetooth binder thread.
 */
public interface OnConnectStateChangeListener {
    /** connectDevice was called. */
    void startConnect();

    /** true: the link is ready for commands; false: it failed before that. */
    void connectEnd(boolean success);

    /** A ready link dropped. */
    void disConnect();
}
