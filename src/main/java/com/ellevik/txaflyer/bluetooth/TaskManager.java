/*
 * Sends command bytes to a BLE device through a GATT write characteristic, and resends each queued
 * command every mSendDelayed ms until a reply or a timeout for its key stops it. Replies are
 * matched to waiting result callbacks by an integer key. One main-looper Handler drives both
 * timers: a message whose obj is an ExecuteResultCallback is a timeout, and one whose obj is a
 * byte array is a resend. Per-key FIFO queues hold the pending resend messages and the waiting
 * callbacks, and executeResult or a timeout takes the oldest of each for that key. Separately,
 * addListener and onDataReceive hand out data to listeners registered per code.
 */
package com.ellevik.txaflyer.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ellevik.txaflyer.Constant;
import com.ellevik.txaflyer.mvvm.model.ExecuteResult;
import com.ellevik.txaflyer.utils.LogUtil;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TaskManager {


    private static final String HANDLE = "handle";
    private static final String PARAM = "Param";
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    /**
     * Default wait, 6000 ms, before a result callback is called with TIME_OUT.
     */
    private long mWaitingTime = 6 * 1000L;
    /**
     * Interval in ms between resends of a queued command; the first resend also waits this long
     * after the first write.
     */
    private long mSendDelayed = 500L;

    /**
     * Must be called before sendExecutionData, which throws while either value is null.
     */
    public void setGattAndWriteCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic writeCharacteristic) {
        this.mGatt = gatt;
        this.mWriteCharacteristic = writeCharacteristic;
    }

    /**
     * Runs on the main thread, so timeouts, resends and the callbacks posted by executeResult all
     * run there, one at a time.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            int key = msg.what;
            Object value = msg.obj;
            if (value instanceof ExecuteResultCallback) {
                // no result arrived within the waiting time
                ExecuteResultCallback callback = (ExecuteResultCallback) value;
                Deque<Message> deque = mResultCallbackQueue.get(key);
                if (deque != null) {
                    // The looper recycles msg after this method returns, so it must leave the
                    // deque now. The oldest command for this key also stops resending before
                    // TIME_OUT is reported.
                    deque.remove(msg);
                    removeExecuteMessage(key);
                }
                // Called directly rather than posted, since this already runs on the main looper.
                callback.onExecuteResult(ExecuteResult.TIME_OUT);
            } else {
                // resend pending data and schedule the next retry
                LinkedList<Message> linkedList = mExecuteQueue.get(key);
                // A message no longer in the list was taken out by removeExecuteMessage or
                // destroyCallback; dropping it here is what ends that command's resending.
                if (linkedList != null && linkedList.contains(msg)) {
                    // The replacement goes back at this position so the command keeps its place in
                    // the FIFO order that removeExecuteMessage polls.
                    int index = linkedList.indexOf(msg);
                    if (index > linkedList.size()) {
                        index = linkedList.size();
                    }
                    linkedList.remove(msg);
                    byte[] valueBytes = (byte[]) value;
                    int count = msg.arg1;
                    // false keeps this write from queuing a second copy; the replacement message
                    // below takes this one's place.
                    sendExecutionData(key, valueBytes, false);
                    // A fresh Message is needed because the looper recycles msg after
                    // handleMessage returns. arg1 counts writes so far: the first resend sets it
                    // to 2, the next to 3, and so on.
                    Message newMsg = Message.obtain();
                    newMsg.what = key;
                    newMsg.obj = valueBytes;
                    newMsg.arg1 = ++count;
                    if (newMsg.what == 0) {
                        LogUtil.i("" + newMsg.what);
                    }
                    sendMessageDelayed(newMsg, mSendDelayed);
                    linkedList.add(index, newMsg);
                }
            }
        }
    };
    /**
     * Per key, the timeout messages of waiting result callbacks, oldest first.
     */
    private ConcurrentHashMap<Integer, Deque<Message>> mResultCallbackQueue = new ConcurrentHashMap<>();
    /**
     * Per code, the pending resend message of each queued command, oldest first; an entry stays
     * until a result or timeout for its code polls it.
     */
    private ConcurrentHashMap<Integer, LinkedList<Message>> mExecuteQueue = new ConcurrentHashMap<>();

    /**
     * Listeners per code, fed only by onDataReceive and separate from the result callbacks.
     */
    private ConcurrentHashMap<Integer, List<OnDataBroadCaseListener>> mListenerMap = new ConcurrentHashMap<>();

    /**
     * Adding the same listener again under one code does nothing, but one listener may be
     * registered under several codes.
     */
    public <T> void addListener(int code, OnDataBroadCaseListener<T> onDataBroadCaseListener) {
        List<OnDataBroadCaseListener> listeners = mListenerMap.get(code);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mListenerMap.put(code, listeners);
        }

        if (!listeners.contains(onDataBroadCaseListener)) {
            listeners.add(onDataBroadCaseListener);
        }
    }

    /**
     * Writes the bytes and queues them for resending.
     */
    public void sendExecutionData(int code, byte[] bytes) {
        sendExecutionData(code, bytes, true);

    }

    /**
     * Writes the bytes once; with putIntoQueue true it also schedules resends under code until
     * executeResult or a timeout for that code removes them.
     */
    public void sendExecutionData(int code, byte []bytes, boolean putIntoQueue) {
        int length = bytes.length;

        // Reads indexes 5 to 8, so only arrays of nine or more bytes are logged.
        if (length > 8) {
            LogUtil.i(String.format("sendData: %02x %02x %02x %02x length %s",
                    bytes[5],
                    bytes[6],
                    bytes[7],
                    bytes[8],
                    "" + length));
        }

        if (mWriteCharacteristic == null || mGatt == null) {
            throw new IllegalStateException("gatt is null");
        }
        // The characteristic is looked up again by service and characteristic UUID on every write,
        // replacing the stored one, which only has to be non-null to pass the check above.
        mWriteCharacteristic = mGatt.getService(UUID.fromString(Constant.BLE_SERVICE_UUID)).getCharacteristic(UUID.fromString(Constant.BLE_WRITE_CHARACTERISTIC_UUID));
        mWriteCharacteristic.setValue(bytes);
        mGatt.writeCharacteristic(mWriteCharacteristic);
        if (putIntoQueue) {
            Message message = Message.obtain();
            message.what = code;
            message.obj = bytes;
            // 1 means the bytes have been written once so far.
            message.arg1 = 1;
            if (message.what == 0) {
                LogUtil.i("" + message.what);
            }
            mHandler.sendMessageDelayed(message, mSendDelayed);
            LinkedList<Message> linkedList = mExecuteQueue.get(code);
            if (linkedList == null) {
                linkedList = new LinkedList<>();
                mExecuteQueue.putIfAbsent(code, linkedList);
            }
            // Commands with the same code queue in send order and are stopped oldest first.
            linkedList.offerLast(message);
        }
    }

    /**
     * Listeners run synchronously on the caller's thread, in registration order; a key with no
     * listeners does nothing.
     */
    public <T> void onDataReceive(int key, T value) {
        List<OnDataBroadCaseListener> listeners = mListenerMap.get(key);
        if (listeners != null) {
            for (OnDataBroadCaseListener listener : listeners) {
                listener.onDataReceive(value);
            }
        }
    }

    public void removeListener(int key, OnDataBroadCaseListener onDataBroadCaseListener) {
        List<OnDataBroadCaseListener> listeners = mListenerMap.get(key);
        if (listeners != null) {
            // A null listener drops every listener for the key.
            if (onDataBroadCaseListener == null) {
                mListenerMap.remove(key);
            } else {
                if (listeners.contains(onDataBroadCaseListener)) {
                    listeners.remove(onDataBroadCaseListener);
                }
            }
        }
    }

    /**
     * Stops at the first code whose list holds the listener, so a listener registered under
     * several codes stays registered under the others.
     */
    public void removeListener(OnDataBroadCaseListener listener) {
        for (List<OnDataBroadCaseListener> listeners : mListenerMap.values()) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
                break;
            }
        }
    }

    public interface OnDataBroadCaseListener<T> {
        void onDataReceive(T data);
    }

    /**
     * Times out after mWaitingTime, 6000 ms unless changed.
     */
    public void addExecuteResultCallback(int key, ExecuteResultCallback executeResultCallback) {
        addExecuteResultCallback(mWaitingTime, key, executeResultCallback);
    }

    /**
     * Callbacks for a key are answered in registration order, and each result or timeout consumes
     * the oldest one. time is the ms before it gets TIME_OUT.
     */
    public void addExecuteResultCallback(long time, int key, ExecuteResultCallback executeResultCallback) {
        // The message is both the timeout timer and the queue entry; its callback obj is what
        // makes handleMessage treat it as a timeout rather than a resend.
        Message message = Message.obtain();
        message.what = key;
        message.obj = executeResultCallback;
        if (message.what == 0) {
            LogUtil.i("" + message.what);
        }

        Deque<Message> dequeue = mResultCallbackQueue.get(key);
        if (dequeue == null) {
            dequeue = new LinkedList<>();
            mResultCallbackQueue.putIfAbsent(key, dequeue);
        }
        dequeue.offerLast(message);
        LogUtil.i("addExecute " + key);
        // Example: callbacks A then B are added for key 3; the first executeResult(3, r) reaches
        // A, and B waits for the next result or its own timeout.
        mHandler.sendMessageDelayed(message, time);
    }

    public void executeResult(int code, int result) {
        Deque<Message> dequeue = mResultCallbackQueue.get(code);
        // The oldest resend for code stops even when no callback is waiting.
        removeExecuteMessage(code);
        if (dequeue != null) {
            Message msg = dequeue.pollFirst();
            if (msg != null) {
                ExecuteResultCallback executeResultCallback = (ExecuteResultCallback) msg.obj;
                // Posted rather than called, so the callback runs later on the main thread even
                // when executeResult is already called there.
                mHandler.post(() -> {
                    executeResultCallback.onExecuteResult(result);
                });
                // Cancels the timeout by matching key and callback object; any other pending
                // timeout with the same key and the same callback object is cancelled too.
                mHandler.removeMessages(msg.what, msg.obj);
            }
        }
    }

    /**
     * A callback implementing ExecuteResultCallbackWithData gets onExecuteResult, then
     * onDataResult. A plain ExecuteResultCallback gets onExecuteResult only.
     */
    public <T> void executeResult(int code, int result, T data) {
        Deque<Message> dequeue = mResultCallbackQueue.get(code);
        removeExecuteMessage(code);
        if (dequeue != null) {
            Message msg = dequeue.pollFirst();
            if (msg != null && msg.getTarget() == null) {
                LogUtil.i("handler is null");
            }
            if (msg != null) {
                Object object = msg.obj;
                if (object instanceof ExecuteResultCallbackWithData) {
                    ExecuteResultCallbackWithData executeResultCallback = (ExecuteResultCallbackWithData) object;
                    mHandler.post(() -> {
                        executeResultCallback.onExecuteResult(result);
                        executeResultCallback.onDataResult(data);
                    });
                    mHandler.removeMessages(msg.what, object);
                } else {
                    ExecuteResultCallback executeResultCallback = (ExecuteResultCallback) object;
                    mHandler.post(() -> executeResultCallback.onExecuteResult(result));
                    mHandler.removeMessages(msg.what, object);
                }
            }
        }
    }

    /**
     * Takes the oldest pending resend for key out of mExecuteQueue; once it is out of the list,
     * handleMessage ignores it when it fires, so the bytes are not written again.
     */
    private void removeExecuteMessage(int key) {
        LinkedList<Message> linkedList = mExecuteQueue.get(key);
        if (linkedList != null) {
            Message message = linkedList.pollFirst();
            if (message != null) {
                mHandler.removeMessages(message.what, message);
            }
        }
    }

    /**
     * Waiting callbacks are dropped without being called, and queued commands stop resending.
     */
    public void destroyCallback() {
        // Also drops result callbacks already posted by executeResult but not yet run.
        mHandler.removeCallbacksAndMessages(null);
        mResultCallbackQueue.clear();
        mExecuteQueue.clear();
    }

    public interface ExecuteResultCallback {
        /**
         * This class passes TIME_OUT when no result arrived in time. Other values come from
         * executeResult callers.
         */
        void onExecuteResult(int result);
    }

    public interface ExecuteResultCallbackWithData<T> extends ExecuteResultCallback {
        void onDataResult(T data);
    }

    public interface OnFileReceiveListener {
        void startReceive();

        void receiveFilePackage(long currentSize, long totalSize, byte[] packageData);

        void endFileReceive(boolean success);
    }
}
